package invader.nomi.geek.toyotafsd;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import invader.nomi.geek.toyotafsd.OtherFragments.TestDriveFirstFragment;

/**
 * Hosts the test-drive booking, starting with TestDriveFirstFragment in test_drive_layout, where
 * the first step later puts the second. The Sales list and a catalogue card both start it.
 */
public class TestDrive extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_drive);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Test Drive");
        // The platform FragmentManager, as the steps are android.app.Fragment subclasses.
        // On a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.test_drive_layout, new TestDriveFirstFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

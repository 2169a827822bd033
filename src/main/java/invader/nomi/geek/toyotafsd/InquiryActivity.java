/*
 * Hosts the parts inquiry screen: it sets the action bar title and up arrow, and on first creation
 * places an InquiryFirstFragment into the inquiry_layout container.
 */
package invader.nomi.geek.toyotafsd;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import invader.nomi.geek.toyotafsd.OtherFragments.InquiryFirstFragment;

public class InquiryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Parts Inquiry");

        // This is the framework FragmentManager, so the fragment must be an android.app.Fragment.
        // On a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentManager mFragmentManager = getFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            InquiryFirstFragment mFragment = new InquiryFirstFragment();
            mFragmentTransaction.add(R.id.inquiry_layout, mFragment);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button, returning to the previous screen rather than to
        // a declared parent activity.
        onBackPressed();
        return true;
    }
}

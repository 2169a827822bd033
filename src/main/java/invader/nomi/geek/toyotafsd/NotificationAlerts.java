/*
 * Hosts the alert-type picker. On first creation it places a NotificationFragment into the
 * inner_notification_layout container, which that fragment later replaces with a
 * MaintenanceFragment.
 */
package invader.nomi.geek.toyotafsd;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotificationAlerts extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alerts);
        getSupportActionBar().setTitle("Notification Alerts");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            NotificationFragment fragment = new NotificationFragment();
            transaction.add(R.id.inner_notification_layout,fragment);
            transaction.commit();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back and returns to the previous screen.
        onBackPressed();
        return true;
    }
}

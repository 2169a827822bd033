package invader.nomi.geek.toyotafsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily maintenance alarm MaintenanceFragment sets and starts MyServiceClass, which
 * works out the due date and posts the alert.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyServiceClass.class));
    }
}

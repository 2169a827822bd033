/*
 * Reminds the user about maintenance, using values in a preference file: the last maintenance
 * date, an average daily mileage and a maintenance type. All the work runs in onStartCommand, on
 * the main thread, before control passes to IntentService, and onHandleIntent does nothing. It
 * counts whole days since the stored date and projects mileage as the average times those days. It
 * posts a one-time due-date notification, or, when the projection reaches 5000 or exactly 88 days
 * have passed, a due-now notification that also resets the stored date to today. The
 * NOTIFICATION_PUSH flag makes the first kind post only once until that reset.
 */
package invader.nomi.geek.toyotafsd;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyServiceClass extends IntentService {

    /**
     * Both are parsed from the dd-M-yyyy format with no time of day, so their difference is a
     * whole number of days.
     */
    Date currentDate, maintenanceDate;

    /**
     * Holds the maintenance state and the TICKER, Name and CONTENT texts written below. The other
     * file is only read here, for UserName.
     */
    public String  MY_SHARED_PREF = "TOYOTA SHARED PREF";
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    public MyServiceClass() {
        super("My_Worker_Thread");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Formatting and then parsing today's date drops the time of day, so currentDate is
        // midnight today, like the parsed maintenance date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        String date = sdf.format(new Date());

        try {
            currentDate = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Toast.makeText(this,"Notifications alerts Enabled on this device",Toast.LENGTH_SHORT).show();

        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE);
        String lastMaintenanceDate = sharedPreferences.getString("MAINTENANCE_DATE","");
        String maintenanceType = sharedPreferences.getString("NOTIFICATION_TYPE","");
        // 0 when never saved. The division below guards against it.
        int average = sharedPreferences.getInt("AVERAGE_MILEAGE",0);
        try {
            // If the stored date is empty or unparsable, maintenanceDate keeps its previous value.
            // While it is null, getDateDiffInDays returns 0.
            maintenanceDate = sdf.parse(lastMaintenanceDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Whole days between the two dates, in either order. A date 30 days back gives 30, and a
        // missing date gives 0.
        int numberOfDays = (int) getDateDiffInDays(maintenanceDate,currentDate);
        // Projected distance since the last maintenance. For example, 50 a day for 30 days gives
        // 1500.
        int mileageCurrent =  average * numberOfDays;
        // Integer division. For example, 5000 / 50 = 100, minus 30 days elapsed leaves 70. An
        // average under 1 a day (0, also before any is saved) counts as 1.
        int totalDaysLeft = (5000 / Math.max(average, 1)) - numberOfDays;
        long nowMillis = new Date().getTime();
        // 24L makes the multiplication long, so a large day count cannot overflow int. A negative
        // totalDaysLeft puts the date in the past.
        long dueMillis = nowMillis + (totalDaysLeft * 24L * 60 * 60 * 1000);

        Date newDate = new Date(dueMillis);
        // Shown with slashes and a two-digit month, unlike the stored dd-M-yyyy format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String suggestedMaintenanceDate = dateFormat.format(newDate);

        // With 50 a day and 30 days, 1500 is under 5000 and the count is not 88, so this branch
        // runs. At 100 days (5000) or at exactly 88 days, the due-now branch runs instead.
        if((numberOfDays != 88) && mileageCurrent < 5000) {

            SharedPreferences sharedPreferences1 = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE);
            String push = sharedPreferences1.getString("NOTIFICATION_PUSH","");
            // Already notified in this cycle, so return without posting again.
            if(push.equals("TRUE")) {
                return super.onStartCommand(intent,flags,startId);
            } else {

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                Intent notificationIntent = new Intent(getApplicationContext(), noficationManager.class);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                stackBuilder.addParentStack(noficationManager.class);
                stackBuilder.addNextIntent(notificationIntent);
                // A tap opens noficationManager with its declared parent stack behind it.
                // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with this intent.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                final Notification notification = builder.setContentTitle("New " + maintenanceType + " Alert!")
                        .setContentText("Your " + maintenanceType + " is Due on " + suggestedMaintenanceDate)
                        .setTicker("Kindly Take Appointment for " + maintenanceType)
                        .setSmallIcon(R.mipmap.icon_launch)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent).build();

                SharedPreferences namePreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                final String name = namePreferences.getString("UserName","");

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // Id 0 is shared with the due-now branch, so either notification replaces the
                // other.
                notificationManager.notify(0, notification);

                SharedPreferences.Editor editor = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE).edit();
                // Marks this cycle as notified, so later starts take the early return above.
                editor.putString("NOTIFICATION_PUSH", "TRUE");
                editor.putString("TICKER", "We at Sample Auto Dealers are waiting to welcome you. Your Vehicle " + maintenanceType + " due Date : " + suggestedMaintenanceDate + ".");
                editor.putString("Name",name);
                editor.putString("CONTENT", "Kindly Take Appointment for " + maintenanceType + ".");
                // commit writes synchronously, so the flag is stored before the method returns.
                editor.commit();
            }

        } else {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            Intent notificationIntent = new Intent(getApplicationContext(), noficationManager.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(noficationManager.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            final Notification notification = builder.setContentTitle("New " + maintenanceType + " Alert!")
                    .setContentText("Your " + maintenanceType + " is Due now")
                    .setTicker("Kindly Take Appointment for " + maintenanceType)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent).build();

            final SharedPreferences.Editor edit = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE).edit();
            SimpleDateFormat newformat = new SimpleDateFormat("dd-M-yyyy");

            SharedPreferences namePreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
            final String name = namePreferences.getString("UserName","");

            edit.putString("TICKER", "We at Sample Auto Dealers are waiting to welcome you. Your Vehicle " + maintenanceType + " due Date : " + suggestedMaintenanceDate + ".");
            edit.putString("Name",name);
            edit.putString("CONTENT", "Kindly Take Appointment for " + maintenanceType);

            // Today becomes the new maintenance date and the flag is cleared. The next start then
            // counts zero days, projects 0, and may post the due-date reminder again.
            String newMaintananceDate = newformat.format(new Date());
            edit.putString("MAINTENANCE_DATE", newMaintananceDate);
            edit.remove("NOTIFICATION_PUSH");
            edit.commit();

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Subtracts the times in milliseconds, divides by one day (86,400,000, which fits an int)
     * truncating toward zero, and returns the absolute value. If either date is null, the
     * NullPointerException is caught and 0 is returned.
     */
    public long getDateDiffInDays(Date dateOne, Date dateTwo) {
        long diff = 0;
        try {
            long timeOne =  dateOne.getTime();
            long timeTwo = dateTwo.getTime();
            long oneDay = 1000 * 60 * 60 * 24;

            diff = (timeTwo - timeOne) / oneDay;

            if(diff <= 0){
                diff *= -1;
            }
        } catch (NullPointerException e) {
        }
        return diff;
    }
}

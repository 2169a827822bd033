/*
 * Tests the maintenance alert under Robolectric, from the Services button on MainActivity through
 * NotificationAlerts to the scheduled daily alarm. It continues to MyServiceClass's notification
 * and the screen its tap opens. fillForm sets the two mileages and a last-maintenance date a given
 * number of days back. The expected due date is recomputed in each test from the daily average the
 * form stores. The tests also cover leaving right after enabling, an average below one kilometre a
 * day, and refused inputs that set no alarm.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** Maintenance alerts: from the Services button through the form and the daily alarm to the notification's screen. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceAlertTest {
    /**
     * Milliseconds in a day, used to compute the expected due date from today.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive the activity's lifecycle itself, as the leaving test does with
     * pause, stop and destroy.
     */
    private ActivityController<NotificationAlerts> alerts;

    @Before
    public void server() {
        TestSupport.startServer();
        // The stored user name is expected back as "Name" both on the return to MainActivity and
        // on the intent that opens MyVehicles.
        context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("UserName", "Bilal Ahmed").commit();
    }

    /** NotificationAlerts as the Services home's button opens it. */
    private NotificationAlerts openAlerts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.notifications).performClick();
        alerts = Robolectric.buildActivity(NotificationAlerts.class, shadowOf(main).getNextStartedActivity()).setup();
        return alerts.get();
    }

    /** Chooses Maintenance and fills the form with the two mileages and a last date daysAgo days back. */
    private NotificationAlerts fillForm(String last, String current, int daysAgo) {
        NotificationAlerts activity = openAlerts();
        ((RadioButton) activity.findViewById(R.id.maintenance_alerts)).setChecked(true);
        // getNotify confirms the chosen category; idling lets the maintenance form appear before
        // it is filled.
        activity.findViewById(R.id.getNotify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maintenance Alert", ((TextView) activity.findViewById(R.id.text_maintenance)).getText().toString());
        ((EditText) activity.findViewById(R.id.maintenance_mileage)).setText(last);
        ((EditText) activity.findViewById(R.id.current_mileage)).setText(current);
        activity.findViewById(R.id.maintenance_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Moves today back by daysAgo, e.g. 30, so the average is taken over that many days.
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // start_notification submits the form: it stores the values and schedules the alarm.
        activity.findViewById(R.id.start_notification).performClick();
        return activity;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void maintenanceAlertRunsFromTheFormThroughTheAlarmToTheNotificationScreen() throws Exception {
        NotificationAlerts activity = fillForm("12000", "15000", 30);
        SharedPreferences stored = context.getSharedPreferences("TOYOTA SHARED PREF", Context.MODE_PRIVATE);
        assertEquals("Maintenance", stored.getString("NOTIFICATION_TYPE", null));
        // (15000 − 12000) / 30 days = 100 km a day.
        assertEquals(100, stored.getInt("AVERAGE_MILEAGE", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A daily repeating alarm whose operation targets MyAlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Bilal Ahmed", home.getStringExtra("Name"));

        // Firing the alarm should start MyServiceClass. Robolectric only records started services,
        // so the service is then built and started by hand.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyServiceClass.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyServiceClass.class, service).create().startCommand(0, 1);
        // 3000 km over 30 days is 100 a day: 5000 km come 50 days after the last maintenance, 20 from today
        String due = new SimpleDateFormat("dd/MM/yyyy").format(new Date(new Date().getTime() + 20 * DAY));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Your Maintenance is Due on " + due, shadowOf(notification).getContentText().toString());

        // The screen the notification opens is taken as the last of the saved intents.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        noficationManager screen = Robolectric.buildActivity(noficationManager.class, tap[tap.length - 1]).setup().get();
        assertEquals("We at Sample Auto Dealers are waiting to welcome you. Your Vehicle Maintenance due Date : " + due
                + ".\nKindly Take Appointment for Maintenance.", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        screen.findViewById(R.id.getNotify).performClick();
        Intent vehicles = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyVehicles.class.getName(), vehicles.getComponent().getClassName());
        assertEquals("Bilal Ahmed", vehicles.getStringExtra("Name"));
    }

    @Test
    public void fewerThanOneKilometreADaySinceTheLastMaintenanceStillGivesADueDate() {
        fillForm("12000", "12010", 30);
        // 10 km over 30 days truncates to an average of 0, stored as such.
        assertEquals(0, context.getSharedPreferences("TOYOTA SHARED PREF", Context.MODE_PRIVATE).getInt("AVERAGE_MILEAGE", -1));
        Intent service = new Intent(context, MyServiceClass.class);
        // The service is started directly, without the alarm.
        Robolectric.buildService(MyServiceClass.class, service).create().startCommand(0, 1);
        // counted as 1 a day: 5000 days after the last maintenance, 4970 from today
        String due = new SimpleDateFormat("dd/MM/yyyy").format(new Date(new Date().getTime() + 4970 * DAY));
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Your Maintenance is Due on " + due, shadowOf(notification).getContentText().toString());
    }

    @Test
    public void leavingRightAfterEnablingTheAlertKeepsItAndOpensNothing() {
        NotificationAlerts activity = fillForm("12000", "15000", 30);
        // The activity is destroyed within the 1.5-second delay, so no return may be started, but
        // the stored average must survive.
        alerts.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(100, context.getSharedPreferences("TOYOTA SHARED PREF", Context.MODE_PRIVATE).getInt("AVERAGE_MILEAGE", 0));
    }

    @Test
    public void refusedChoicesAndMileagesShowTheirSnackbarsAndSetNoAlarm() {
        NotificationAlerts chooser = openAlerts();
        chooser.findViewById(R.id.getNotify).performClick();
        // Confirming with no category chosen is refused.
        assertEquals("Select One Category must", awaitSnackbar(chooser));

        NotificationAlerts form = fillForm("15000", "12000", 10);
        // A current mileage below the last one is refused, and no alarm is set.
        assertEquals("Current Mileage cannot be less than Previous Mileage", awaitSnackbar(form));
        assertNull(alarms().getNextScheduledAlarm());
    }
}

/*
 * Sets up a daily maintenance reminder from the last maintenance mileage and date and the current
 * mileage. The date picker stores the chosen date both as the selectedDate text and as
 * maintenanceDate. The start button compares that date with today to get the average distance per
 * day, saves it and the date under "TOYOTA SHARED PREF", and schedules a repeating daily broadcast
 * to MyAlarmReceiver. After 1.5 seconds it opens MainActivity with the stored user name. The
 * fragment's arguments must hold a "HEADER" string for its title.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.MainActivity;
import invader.nomi.geek.toyotafsd.MyAlarmReceiver;
import invader.nomi.geek.toyotafsd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MaintenanceFragment extends Fragment {
    EditText lastMileage, currentMileage;
    TextView lastDate, header;
    Button start;
    /**
     * maintenanceDate is set only by the date picker callback; currentDate is today at midnight,
     * set once in onCreateView.
     */
    Date maintenanceDate, currentDate;
    ProgressDialog dialog;
    /**
     * Hold today's date at the moment the picker opens and serve only as its initial selection.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Day-month-year text without zero padding, with a 1-based month; saved as MAINTENANCE_DATE.
     */
    private String selectedDate;

    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";

    /**
     * A different file from the login preferences, holding MAINTENANCE_DATE and AVERAGE_MILEAGE.
     */
    public String MY_SHARED_PREF = "TOYOTA SHARED PREF";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.maintenance_layout, container, false);
        CoordinatorLayout coordinatorLayout=(CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);
        lastMileage = (EditText) rootView.findViewById(R.id.maintenance_mileage);
        currentMileage = (EditText) rootView.findViewById(R.id.current_mileage);
        lastDate = (TextView) rootView.findViewById(R.id.maintenance_date);
        start = (Button) rootView.findViewById(R.id.start_notification);
        header = (TextView) rootView.findViewById(R.id.text_maintenance);
        // Arguments must be set before the view is created, because b is dereferenced without a
        // null check.
        Bundle b = getArguments();
        header.setText(b.getString("HEADER") + " Alert");
        // Formatting today and parsing it back drops the time of day, so currentDate is midnight,
        // like maintenanceDate from the picker, and the day difference below comes out whole.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        String date = sdf.format(new Date());
        try {
            currentDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before validation, and every branch below dismisses it.
                dialog = new ProgressDialog(getActivity());
                dialog.setTitle("Please Wait");
                dialog.setMessage("Enabling Notifications");
                dialog.show();

                if (!lastMileage.getText().toString().equals("") && !currentMileage.getText().toString().equals("") && !lastDate.getText().toString().equals("")) {
                    int lastMaintenanceMileage = Integer.parseInt(lastMileage.getText().toString());
                    int current = Integer.parseInt(currentMileage.getText().toString());

                    // Equal readings are rejected too, so the mileage difference used for the
                    // average is at least 1.
                    if (current <= lastMaintenanceMileage) {
                        Snackbar snackbar=Snackbar.make(coordinatorLayout,"Current Mileage cannot be less than Previous Mileage",Snackbar.LENGTH_LONG);
                        View view=snackbar.getView();
                        TextView text=(TextView)view.findViewById(R.id.snackbar_text);
                        text.setTextColor(Color.RED);
                        snackbar.show();
                        dialog.dismiss();
                    } else {
                        Snackbar snackbar1=Snackbar.make(coordinatorLayout,"Enabling Notification Alerts",Snackbar.LENGTH_LONG);
                        View viewshow=snackbar1.getView();
                        TextView textview=(TextView)viewshow.findViewById(R.id.snackbar_text);
                        textview.setTextColor(Color.RED);
                        snackbar1.show();
                        SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("MAINTENANCE_DATE", selectedDate);
                        // The day count is absolute, so argument order does not matter; a date
                        // picked 30 days ago with readings 10000 and 11500 gives 30 days and an
                        // average of 50. A date of today gives 0 days, clamped to 1, so the
                        // average is 1500; integer division truncates, so 100 over 30 days gives
                        // 3.
                        long days = getDateDiffInDays(maintenanceDate, currentDate);
                        int numberOfDays = (int) days;
                        if (numberOfDays <= 0) {
                            numberOfDays = 1;
                        }
                        // mileage driven per day since the last maintenance
                        int average = ((current - lastMaintenanceMileage) / numberOfDays);
                        edit.putInt("AVERAGE_MILEAGE", average);
                        // commit writes synchronously, so the values are stored before the alarm
                        // is scheduled.
                        edit.commit();
                        lastMileage.setText("");
                        currentMileage.setText("");
                        lastDate.setText("");
                        Intent intent = new Intent(getActivity().getApplicationContext(), MyAlarmReceiver.class);
                        // A fixed request code with FLAG_UPDATE_CURRENT yields the same
                        // PendingIntent on every press, so scheduling again replaces the earlier
                        // alarm instead of adding a second one.
                        PendingIntent pIntent = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        long firstMillis = System.currentTimeMillis();
                        AlarmManager alarm = (AlarmManager) getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        // The first broadcast is due immediately and then roughly once a day;
                        // inexact repeating lets the system batch it, and RTC_WAKEUP wakes the
                        // device for it.
                        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_DAY, pIntent);
                        dialog.dismiss();
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                        final String userName = sharedPreferences.getString("UserName", "");

                        // The handler is created on the UI thread inside the click callback, and
                        // the 1500 ms delay leaves the snackbar visible before navigating away.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can run after the fragment is detached, when
                                // getActivity would return null.
                                if (!isAdded()) {
                                    return;
                                }
                                Intent mainDashBoard = new Intent(getActivity(), MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("Name", userName);
                                mainDashBoard.putExtras(bundle);
                                // If MainActivity is already in the task, the activities above it
                                // are finished rather than stacking a new copy on top.
                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainDashBoard);
                            }
                        }, 1500);
                    }
                } else {
                    Snackbar snackbar2=Snackbar.make(coordinatorLayout,"Fill all fields",Snackbar.LENGTH_LONG);
                    View view=snackbar2.getView();
                    TextView snackbarText=(TextView)view.findViewById(R.id.snackbar_text);
                    snackbarText.setTextColor(Color.RED);
                    snackbar2.show();
                    dialog.dismiss();
                }
            }
        });

        lastDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on a previously chosen date.
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = "";
                        Date month = new Date(year, monthOfYear, dayOfMonth);
                        // monthOfYear from the picker is zero-based, hence the +1 for the stored
                        // text.
                        selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        // Numeric fields parse with fewer digits than the pattern, so an unpadded
                        // day or month such as "5-3-" still parses.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            maintenanceDate = sdf.parse(selectedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only the month abbreviation is taken from month; the day and year in the
                        // shown text come straight from the picker values, and the name follows
                        // the default locale.
                        SimpleDateFormat sdfmonth = new SimpleDateFormat("MMM");
                        String monthName = sdfmonth.format(month);
                        String dateSelect = dayOfMonth + "-" + monthName + "-" + year;
                        lastDate.setText(dateSelect);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        return rootView;

    }

    /**
     * Returns the absolute number of days between the two dates, rounded to the nearest whole day;
     * for example a gap of 29.96 days in milliseconds gives 30.
     */
    public long getDateDiffInDays(Date dateOne, Date dateTwo) {
        long timeOne = dateOne.getTime();
        long timeTwo = dateTwo.getTime();
        final long oneDay = 1000 * 60 * 60 * 24;
        // rounded, as a span over a daylight-saving change is an hour off whole days
        long delta = Math.round((timeTwo - timeOne) / (double) oneDay);

        // Zero falls into the else branch and is returned as 0.
        if (delta > 0) {
            return delta;
        } else {
            delta *= -1;
            return delta;
        }
    }
}

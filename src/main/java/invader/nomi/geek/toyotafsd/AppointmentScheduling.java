/*
 * Reads the car, service, adviser and package choices from the starting intent's extras and shows
 * them. Two pickers fill selectedDate and selectedTime. The book button checks that both are set
 * and that the network is up, then posts everything with the stored device id in one Volley form
 * request. A positive numeric reply shows the appointment id and, after a short delay, returns to
 * MainActivity with the owner's name; a reply of -1 or a failure leaves the user on this screen.
 */
package invader.nomi.geek.toyotafsd;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The last step of booking a service: shows the car, the service and the packages chosen on
 * Appointment, takes a date and a time, and books them with the dealer.
 */
public class AppointmentScheduling extends AppCompatActivity {

    /** The package keys Appointment may send, in the order they are shown and posted. */
    private static final String[] PACKAGES = {"BASIC", "LIGHT", "ESSENTIAL", "ACTIVE", "VITAL", "FIRST_FREE",
            "BATTERY", "ENGINE", "GENERAL", "OIL_FILTER", "WHEEL", "BRAKE", "OTHER"};
    /**
     * The booking endpoint; bookAppointment posts its form fields here.
     */
    private String APPOINTMENT_URL = "https://app.dealer.example/app/api/appointment_api.php";
    /**
     * The preferences file the device id is read from.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Stays "" when no DEVICE_ID was stored, and is posted as dev_id either way.
     */
    private String DEVICE_ID = "";
    /** Both stay "" until their picker sets them; booking refuses either one empty. */
    private String selectedDate = "", selectedTime = "";
    TextView appointmentDate, appointmentTime;
    Button book;
    ProgressDialog progress;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_scheduling);
        getSupportActionBar().setTitle("Appointment Schedule");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        appointmentDate = (TextView) findViewById(R.id.appointment_date);
        appointmentTime = (TextView) findViewById(R.id.appointment_time);
        book = (Button) findViewById(R.id.book_appointment);
        progress = new ProgressDialog(this);
        // Not cancellable, so it stays up until the response or error listener dismisses it.
        progress.setCancelable(false);
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        DEVICE_ID = sharedPreferences.getString("DEVICE_ID", "");

        // Captured as final because the click listener hands it to bookAppointment, which reads
        // the extras again for the form and for the owner's name.
        final Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.car_details)).setText(b.getString("CarBrand") + " " + b.getString("CarVersion")
                + " (" + b.getString("carYear") + ")\nRegistration Number: " + b.getString("carRegistration")
                + "\nFrame Number: " + b.getString("carFrame"));
        ((TextView) findViewById(R.id.service_details)).setText("Service: " + b.getString("carRepairOption")
                + "\nAdviser: " + b.getString("Adviser"));
        // Only package keys present in the extras are listed, one per line in PACKAGES order; with
        // none, the text is just "Packages:".
        StringBuilder packages = new StringBuilder("Packages:");
        for (String key : PACKAGES) {
            if (b.getString(key) != null) {
                packages.append("\n").append(b.getString(key));
            }
        }
        ((TextView) findViewById(R.id.packages_details)).setText(packages);

        // Both only attach click listeners; the pickers open when the date or time text is tapped.
        setDate();
        setTime();
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the network, so an unfinished form never reaches the server.
                if (selectedDate.equals("") || selectedTime.equals("")) {
                    SafetyActivity.showSnackbar(coordinatorLayout, "Select Date and Time of Appointment");
                } else if (SafetyActivity.isNetworkStatusAvialable(getApplicationContext())) {
                    progress.setTitle("Please Wait");
                    progress.setMessage("Booking Your Appointment");
                    progress.show();
                    bookAppointment(b);
                } else {
                    SafetyActivity.showSnackbar(coordinatorLayout, "No Internet Connection");
                }
            }
        });
    }

    /** Posts the booking; the reply is the new appointment id, or -1 when the slot is taken. */
    private void bookAppointment(final Bundle b) {
        // Volley delivers both listeners on the main thread, so they can touch the dialog and the
        // snackbar directly.
        StringRequest request = new StringRequest(Request.Method.POST, APPOINTMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                // The reply is plain text. "-1" means the slot is taken. A run of digits with a
                // value of at least 1 is the new id, so "42" shows TFSD.42. Anything else, such as
                // "0" or an error page, counts as a server problem.
                if (response.equals("-1")) {
                    SafetyActivity.showSnackbar(coordinatorLayout, "Someone already availed this Date and Time");
                } else if (response.matches("[0-9]+") && Integer.parseInt(response) >= 1) {
                    SafetyActivity.showSnackbar(coordinatorLayout, "Your Appointment is Booked, Appointment Id is TFSD." + response);
                    // The delay keeps the snackbar visible before leaving. FLAG_ACTIVITY_CLEAR_TOP
                    // returns to an existing MainActivity and finishes the screens above it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The owner's name goes back to MainActivity under "Name".
                            Intent mainDashBoard = new Intent(AppointmentScheduling.this, MainActivity.class);
                            Bundle userData = new Bundle();
                            userData.putString("Name", b.getString("CarOwner"));
                            mainDashBoard.putExtras(userData);
                            mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainDashBoard);
                        }
                    }, 1600);
                } else {
                    SafetyActivity.showSnackbar(coordinatorLayout, "Problem Connecting to Server");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                SafetyActivity.showSnackbar(coordinatorLayout, "Network Connection Problem");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the date and time sent are
                // the ones selected at that moment; missing car extras are sent as "".
                Map<String, String> params = new HashMap<>();
                params.put("dev_id", DEVICE_ID);
                params.put("owner", b.getString("CarOwner", ""));
                params.put("brand", b.getString("CarBrand", ""));
                params.put("version", b.getString("CarVersion", ""));
                params.put("registration", b.getString("carRegistration", ""));
                params.put("year", b.getString("carYear", ""));
                params.put("service", b.getString("carRepairOption", ""));
                params.put("frame", b.getString("carFrame", ""));
                params.put("adviser", b.getString("Adviser", ""));
                for (String key : PACKAGES) {
                    if (b.getString(key) != null) {
                        // Package fields are posted under the lowercased key, so OIL_FILTER
                        // becomes oil_filter; Locale.US keeps the lowercasing the same in every
                        // device language.
                        params.put(key.toLowerCase(Locale.US), b.getString(key));
                    }
                }
                params.put("date", selectedDate);
                params.put("time", selectedTime);
                return params;
            }
        };
        // A new queue for each booking; newRequestQueue starts it, so the request is sent at once.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /** Opens a date picker on today's date; the date is kept as "d-M-yyyy". */
    public void setDate() {
        appointmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on an earlier choice.
                Calendar c = Calendar.getInstance();
                // Month and day are not zero-padded: picking day 7 of the first month (monthOfYear
                // 0) in year Y gives "7-1-Y".
                new DatePickerDialog(AppointmentScheduling.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based
                        selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        appointmentDate.setText(selectedDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /** Opens a time picker on the current time; the time is kept as "H:mm" on a 24-hour clock. */
    public void setTime() {
        appointmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The false flag gives the picker a 12-hour face, but onTimeSet still reports
                // hourOfDay from 0 to 23.
                new TimePickerDialog(AppointmentScheduling.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Minutes are padded to two digits and hours are not: 9 and 5 give "9:05",
                        // and 14 and 30 give "14:30".
                        selectedTime = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
                        appointmentTime.setText(selectedTime);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the action bar's up arrow like the back key and returns true to report it
        // handled.
        onBackPressed();
        return true;
    }
}

/*
 * Collects the service, an optional adviser and the current mileage for an appointment, then hands
 * them with the vehicle details to the Appointment screen. onCreate fills the two spinners one
 * after the other. When a network is up, each list comes from a Volley request whose JSON rows are
 * arrays read at index 0. When offline or on a request error, it comes from the string sets saved
 * under SERVICES and ADVISERS in the login preferences. Every list has a placeholder at index 0,
 * and the spinner listeners copy the chosen text into the service and adviser fields, which the
 * Next button reads and checks.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Mileage extends AppCompatActivity {

    Spinner adviserSpinner, serviceSpinner;
    EditText currentMileage;
    Button gotToNext;
    ProgressDialog progress;
    /**
     * Hold the current spinner text. Both "" before any selection and the placeholder string at
     * index 0 count as nothing chosen when Next is tapped.
     */
    String adviser = "";
    String service = "";
    /**
     * Rebuilt each time a list is loaded, with the placeholder first and the entries after it.
     */
    String []advisersArray,serviceArray;
    ArrayAdapter<CharSequence> adviserAdapter, serviceAdapter;

    /**
     * The same preference file holds UserName and the fallback SERVICES and ADVISERS sets.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Both endpoints must answer with a JSON array of arrays. Only the first element of each inner
     * array becomes a spinner label.
     */
    private String SERVICE_URL = "http://app.dealer.example/app/services_api.php";
    private String ADVISOR_URL = "http://app.dealer.example/app/advisor_api.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mileage_layout);

        getSupportActionBar().setTitle("Get Appointment");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        adviserSpinner = (Spinner)findViewById(R.id.adviser_selection);
        serviceSpinner = (Spinner)findViewById(R.id.service_selection);
        currentMileage = (EditText)findViewById(R.id.current_exact_mileage);
        progress = new ProgressDialog(this);
        // Not cancelable, so the user cannot close the dialog before the adviser list has been
        // set.
        progress.setCancelable(false);
        gotToNext = (Button)findViewById(R.id.next);

        // Shown before both loads. Only the adviser callbacks or the offline adviser branch
        // dismiss it.
        progress.show();
        // Connectivity is checked separately for each list, so the service and adviser loads can
        // take different paths if it changes between the two checks.
        if(isNetworkStatusAvialable(getApplicationContext())) {
            JsonArrayRequest request = new JsonArrayRequest(SERVICE_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // One extra slot for the placeholder. A response of 3 rows gives 4 entries,
                    // with rows going to indexes 1 to 3. A row that throws JSONException leaves
                    // its slot null.
                    serviceArray = new String[response.length()+1];
                    serviceArray[0] = "Select Service";

                    for(int i = 0; i<response.length();i++) {
                        try {
                            JSONArray serviceRow = response.getJSONArray(i);
                            serviceArray[i+1] = serviceRow.getString(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    serviceAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, serviceArray);
                    serviceSpinner.setAdapter(serviceAdapter);

                    // Each branch attaches the listener after setting the adapter, replacing any
                    // earlier listener on this spinner.
                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            service = parent.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any Volley error the cached set is used instead, so a failed request
                    // still gives a list when the set was saved earlier. The order follows the
                    // set's iteration, not any saved order.
                    ArrayList<String> services = getServicesArray();

                    // An empty or missing set leaves just the placeholder, so Next refuses until
                    // some service exists.
                    if(services.size() <= 0) {
                        serviceArray = new String[1];
                        serviceArray[0] = "Select Service";
                    } else {
                        serviceArray = new String[services.size()+1];
                        serviceArray[0] = "Select Service";
                        for(int i= 0; i<services.size();i++) {
                            serviceArray[i+1] = services.get(i).toString();
                        }
                    }
                    serviceAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, serviceArray);
                    serviceSpinner.setAdapter(serviceAdapter);

                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            service = parent.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });

            // Each load builds its own queue. Volley posts the listener callbacks back to the main
            // thread, which is why they can update the spinners directly.
            RequestQueue myQueue = Volley.newRequestQueue(this);
            myQueue.add(request);

        } else {
            // Offline: warn in red, then build the list from the cache right away, since no
            // callback will run.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            ArrayList<String> services = getServicesArray();
            Log.e("Services : ", services.size() + " " );

            if(services.size() <= 0) {
                serviceArray = new String[1];
                serviceArray[0] = "Select Service";
            } else {
                serviceArray = new String[services.size()+1];
                serviceArray[0] = "Select Service";
                for(int i= 0; i<services.size();i++) {
                    serviceArray[i+1] = services.get(i).toString();
                }
            }
            serviceAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, serviceArray);
            serviceSpinner.setAdapter(serviceAdapter);

            serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    service = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        if(isNetworkStatusAvialable(getApplicationContext())) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ADVISOR_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Same layout as the service list: placeholder at 0 and row i at i+1. For
                    // example, 2 advisers give a 3-entry array.
                    advisersArray = new String[response.length()+1];
                    advisersArray[0] = "Select Adviser";
                    for(int i = 0; i<response.length();i++) {
                        try {
                            JSONArray array = response.getJSONArray(i);
                            advisersArray[i+1] = array.getString(0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The service callbacks never dismiss the dialog. If the service request is
                    // slower, the dialog closes here before the service list arrives.
                    progress.dismiss();
                    adviserAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, advisersArray);
                    adviserSpinner.setAdapter(adviserAdapter);

                    adviserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            adviser = parent.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This error fallback mirrors the service one, reading the ADVISERS set
                    // instead.
                    ArrayList<String> advisers = getAdvisorsArray();

                    if(advisers.size() <= 0) {
                        advisersArray = new String[1];
                        advisersArray[0] = "Select Adviser";
                    } else {
                        advisersArray = new String[advisers.size()+1];
                        advisersArray[0] = "Select Adviser";
                        for(int i= 0; i<advisers.size();i++) {
                            advisersArray[i+1] = advisers.get(i).toString();
                        }
                    }
                    progress.dismiss();
                    adviserAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, advisersArray);
                    adviserSpinner.setAdapter(adviserAdapter);

                    adviserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            adviser = parent.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });

            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(jsonArrayRequest);
        } else {
            // The offline adviser path also dismisses the dialog, because no callback will do it.
            ArrayList<String> advisers = getAdvisorsArray();
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

            if(advisers.size() <= 0) {
                advisersArray = new String[1];
                advisersArray[0] = "Select Adviser";
            } else {
                advisersArray = new String[advisers.size()+1];
                advisersArray[0] = "Select Adviser";
                for(int i= 0; i<advisers.size();i++) {
                    advisersArray[i+1] = advisers.get(i).toString();
                }
            }
            progress.dismiss();
            adviserAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, advisersArray);
            adviserSpinner.setAdapter(adviserAdapter);

            adviserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    adviser = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // UserName falls back to "" when not stored. It is forwarded as CarOwner.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        final String ownerName = sharedPreferences.getString("UserName","");

        // The launching screen must supply these extras. If it passed none, b is null and the
        // reads below throw. A missing key only yields null, which is forwarded as is.
        Bundle b = getIntent().getExtras();
        final String carBrand = b.getString("CarBrand");
        final String carVersion = b.getString("CarVersion");
        final String carYear = b.getString("CarYear");
        final String carRegistration = b.getString("CarRegistration");
        final String carFrame = b.getString("CarFrame");


        gotToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A service and a non-empty mileage are required, and the adviser is optional. The
                // mileage text is forwarded without parsing.
                if(service.equals("Select Service") || service.equals("") || currentMileage.getText().toString().equals("")) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill All Fields", Snackbar.LENGTH_LONG);
                    TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();

                } else {
                    Intent appointment = new Intent(Mileage.this,Appointment.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("CarBrand", carBrand);
                    bundle.putString("CarVersion", carVersion);
                    bundle.putString("CarYear", carYear);
                    bundle.putString("CarOwner", ownerName);
                    bundle.putString("CarRegistration", carRegistration);
                    bundle.putString("CarFrame", carFrame);
                    bundle.putString("Repair Option", service);

                    // This overwrites the field itself, so later taps also see the replacement
                    // text unless the spinner sets a new value.
                    if(adviser.equals("Select Adviser") || adviser.equals("")) {
                        adviser = "Not Selected By User";
                    }
                    bundle.putString("Adviser",adviser);
                    bundle.putString("Mileage",currentMileage.getText().toString());

                    appointment.putExtras(bundle);
                    startActivity(appointment);
                }
            }
        });
    }

    /**
     * True only when a connectivity manager exists and reports an active network that is
     * connected. A missing manager, no active network or a network not yet connected all give
     * false.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if(netInfo != null)
                if(netInfo.isConnected())
                    return true;
        }
        return false;
    }

    /**
     * Returns a new list copied from the SERVICES string set. The list is empty when that key was
     * never saved.
     */
    public ArrayList<String> getServicesArray() {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet("SERVICES", new HashSet<String>());
        return new ArrayList<>(set);
    }

    /**
     * Works like getServicesArray, but reads the ADVISERS set.
     */
    public ArrayList<String> getAdvisorsArray() {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet("ADVISERS", new HashSet<String>());
        return new ArrayList<>(set);
    }

    /**
     * Makes the action-bar up arrow act like Back, closing this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Second step of a test-drive booking. It takes the customer details passed in the fragment
 * arguments and lets the user pick a make, model and variant from three chained spinners, plus a
 * date and a time. It checks the slot against opening-hour rules and posts everything to a mail
 * endpoint. Two GET requests fill the lists and are cached as string sets in SharedPreferences,
 * which are read back when offline or on error. Spinner listeners write the selection fields that
 * the book button's handler reads, and once both lists are in, listIn and select preselect a car
 * named by the host activity's intent extras.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.MainActivity;
import invader.nomi.geek.toyotafsd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestDriveSecondFragment extends Fragment
{
    /**
     * Every Snackbar in this fragment is anchored to this layout.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * One dialog serves two uses: loading the variant list when the view is built, and waiting for
     * the booking reply. onCreateView makes it non-cancelable, so each path that shows it must
     * dismiss it.
     */
    private ProgressDialog progress;
    /**
     * Backing arrays for the make, model and variant spinners. Each is rebuilt whenever its list
     * changes and always holds a placeholder text at index 0, with data from index 1, which is why
     * select starts its search at 1.
     */
    private String[] makeArray,carModelArray,carVariantArray;
    /**
     * carMakeArray collects make names from the make response and is appended to, not replaced.
     * variantsList is refilled by the variant response and later reassigned by the model listeners
     * to the cached variants of the chosen model. Locals named modelsArray in the listeners shadow
     * the field of that name.
     */
    ArrayList<String> carMakeArray,modelsArray,variantsList;
    Spinner make,model,version;
    Button goToNext ;
    EditText driverLicense, existingVehicle;
    /**
     * Hold the current date and time only so that the pickers open at now; the picked values go
     * into the selection fields below.
     */
    private int mYear, mMonth, mDay,mHour, mMinute;
    TextView driveDate , driveTime ;
    /**
     * Written by the spinner listeners on every selection, placeholder texts included, and read by
     * bookDrive. They stay null until each spinner's first selection callback.
     */
    String makeSelected, modelSelected, versionSelected;
    ArrayAdapter<CharSequence> makeAdapter, versionAdapter, modelAdapter;
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor editor ;
    /**
     * Endpoints: makes with their model arrays, models with their variant arrays, and the booking
     * POST.
     */
    private String CARMAKE_URL = "https://app.dealer.example/toyata/car_model_api.php";
    private String CARVARIANT_URL ="https://app.dealer.example/toyata/car_varient_api.php";
    private String mailUrl = "https://app.dealer.example/toyata/api/test_drive_email.php";
    /**
     * Preferences file that holds DEVICE_ID and the list caches: one string set per make name, the
     * make names under CAR_MAKE_SET, and one set per model under VARIANT followed by the model
     * name.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * selectedDate is day-month-year and selectedTime is hour:minute, both without zero padding.
     * For example, day 5 of month index 3 gives "5-4-" followed by the year, and 9:05 gives "9:5".
     * An empty string means not picked yet, which bookDrive rejects.
     */
    String selectedDate ="" ,selectedTime ="" ;
    /**
     * Weekday name of the picked date, set in setDate and compared in bookDrive with Friday and
     * Sunday.
     */
    private String dayOfWeek ="";
    /**
     * selectedHour is the picked hour as text, used by the break checks. DEVICE_ID is read from
     * preferences, defaults to an empty string, and is sent as dev_id.
     */
    private String selectedHour ="",selectedMinutes,DEVICE_ID ="";
    /**
     * Picked hour (0 to 23) and minute. As int fields they are 0 until a time is chosen.
     */
    private int hourSelect, minutesSelect;
    /**
     * The first six come from the fragment arguments. License and owner name are read from the
     * form on each click, and selectedDateTime is rebuilt on each click as date, colon, time.
     */
    String customerName, customerPhone, customerAddress,customerMail,customerCNIC,customerLicense,customerOccupation,carOwnerName, selectedDateTime;
    /**
     * Builds the form and wires it in a fixed order: button and picker listeners, then the variant
     * request, then placeholder lists for model and variant, then the make list from the network
     * or the cache. Each of the three make paths ends in exactly one listIn call, and
     * getBookingVariants makes the other, so preselection waits for both lists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_drive_second_layout,container,false);
        coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.coordinatorLayout);
        make = (Spinner) view.findViewById(R.id.make_spinner);
        model = (Spinner)view.findViewById(R.id.model_spinner);
        version = (Spinner)view.findViewById(R.id.varient_spinner);
        driverLicense = (EditText)view.findViewById(R.id.driver_license);
        existingVehicle = (EditText)view.findViewById(R.id.car_ownership);
        driveDate = (TextView)view.findViewById(R.id.drive_date);
        driveTime = (TextView)view.findViewById(R.id.drive_time);
        goToNext = (Button)view.findViewById(R.id.move_in);
        variantsList = new ArrayList<>();
        progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        // The arguments must be set. Every key below is read as a String, and DriverCnic is
        // compared with equals, so it must be present. An empty CNIC is replaced by a fixed text,
        // and that text is what the booking later sends.
        Bundle arguments = this.getArguments();
        customerName = arguments.getString("DriverName");
        customerPhone = arguments.getString("DriverPhone");
        customerAddress = arguments.getString("DriverAddress");
        customerCNIC = arguments.getString("DriverCnic");
        if(customerCNIC.equals(""))
        {
            customerCNIC = "Not Provided Yet" ;
        }
        customerMail = arguments.getString("DriverEmail");
        customerOccupation = arguments.getString("DriverOccupation");
        // This is the same preferences file that holds the list caches. The field editor is later
        // used by the variant response.
        sharedPreferences= this.getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        DEVICE_ID =sharedPreferences.getString("DEVICE_ID", "");
        // The click listeners are attached before the spinner data arrives.
        setDate();
        setTime();
        bookDrive();
        // The dialog is not cancelable. It is shown before the variants are asked for, since
        // getBookingVariants dismisses it, at once when offline.
        progress.show();
        getBookingVariants();
        // Created before the make request is queued, so the response appends to an empty list. The
        // make response's loop relies on that.
        carMakeArray = new ArrayList<>();
        modelsArray = new ArrayList<>();
        // Until a make is chosen, the model spinner shows only its placeholder. Its listener just
        // records the text.
        modelArray = new String[1];
        modelArray[0] = "Select Car Model";
        modelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                R.layout.spinner_style,modelArray);
        model.setAdapter(modelAdapter);
        model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

                modelSelected = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Likewise for the variant spinner until a model is chosen.
        carVariantArray = new String[1];
        carVariantArray[0] = "Select Variant";
        versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                R.layout.spinner_style,carVariantArray);
        version.setAdapter(versionAdapter);
        version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                versionSelected = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // When online, the make list comes from the server and the cache is refreshed, with the
        // error listener falling back to the cache. When offline, it comes straight from the
        // cache.
        if(isNetworkStatusAvialable(getActivity().getApplicationContext()))
        {
            // A local editor on the same file as the field editor. Context.getSharedPreferences
            // returns one instance per name, so both write to the same store.
            SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE );
            SharedPreferences.Editor editor= pref.edit();
            Set<String> carMakeSet = new HashSet<>() ;
            Set<String> carModelSet = new HashSet<>();
            carModelSet.clear();
            carMakeSet.clear();
            // Volley delivers responses on the main thread, so the cache writes and spinner
            // updates in both listeners run there.
            StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)
                {
                    try {

                        // The body is a JSON object keyed by make name, with arrays of model
                        // names. For example, {"A":["M1","M2"],"B":["M3"]} stores A as {M1,M2}, B
                        // as {M3} and CAR_MAKE_SET as {A,B}. An empty object has length 0, so the
                        // loop never runs.
                        JSONObject arrayObject = new JSONObject(response);
                        JSONArray jsonArray = arrayObject.names();
                        // x indexes both names() and carMakeArray. So carMakeArray.get(x) is the
                        // name just added only because the list starts empty.
                        for (int x = 0; x < arrayObject.length(); x++)
                        {
                            carMakeArray.add(jsonArray.getString(x));
                            Log.e("Maker Name", carMakeArray.get(x));
                            JSONArray perMaker = arrayObject.getJSONArray(jsonArray.get(x).toString());
                            Log.e("Array", perMaker.toString());
                            ArrayList<String> modelsArray = new ArrayList<>();
                            // Each make gets a fresh set, committed under that make's own key
                            // before the next make is read.
                            Set<String> carModelSet = new HashSet<>() ;
                            carModelSet.clear();
                            for (int y = 0; y < perMaker.length(); y++) {
                                modelsArray.add(perMaker.getString(y));
                                Log.e("Model Name", modelsArray.get(y));
                            }
                            Log.e("Size of ", jsonArray.get(x) + "is " + modelsArray.size());
                            carModelSet.addAll(modelsArray);
                            // Stored as a set, so duplicate model names collapse and the server's
                            // order is not kept when the set is read back.
                            editor.putStringSet(jsonArray.get(x).toString(), carModelSet);
                            // commit writes synchronously before returning, once for each make.
                            editor.commit();
                        }
                        carMakeSet.addAll(carMakeArray);
                        editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Built after the catch, so a parse failure partway through still shows the
                    // makes added so far, and with none only the placeholder. With makes A and B
                    // the array is {"Select Car Make","A","B"}.
                    makeArray = new String[carMakeArray.size() + 1];
                    makeArray[0] = "Select Car Make";
                    for (int count = 0; count < carMakeArray.size(); count++)
                    {
                        makeArray[count + 1] = carMakeArray.get(count).toString();
                    }
                    makeAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),
                            R.layout.spinner_style, makeArray);
                    make.setAdapter(makeAdapter);
                    // Choosing a make rebuilds the model list from that make's cached set. The
                    // model listener is installed before select runs, so a preselected model
                    // reaches it. Choosing the placeholder leaves the model and variant spinners
                    // as they were.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            makeSelected = adapterView.getItemAtPosition(i).toString();
                            if (!makeSelected.equals("Select Car Make"))
                            {
                                // Reads from the cache just written, not from the response, so
                                // this path behaves the same as the offline one.
                                ArrayList<String> modelsArray =  getModelsArray(makeSelected) ;
                                carModelArray = new String[modelsArray.size() + 1];
                                carModelArray[0] = "Select Car Model";
                                for (int count = 0; count < modelsArray.size(); count++)
                                {
                                    carModelArray[count + 1] = modelsArray.get(count).toString();
                                }
                                modelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                                        , R.layout.spinner_style, carModelArray);
                                model.setAdapter(modelAdapter);
                                model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                                    {
                                        // Every model selection replaces the whole variant
                                        // spinner, adapter and listener.
                                        modelSelected = adapterView.getItemAtPosition(i).toString();
                                        if(modelSelected.equals("Select Model"))
                                        {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                                    R.layout.spinner_style,carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    versionSelected = adapterView.getItemAtPosition(i).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                        }
                                        else
                                        {
                                            // Variants come from the cache key VARIANT plus the
                                            // model name, which getBookingVariants writes. A model
                                            // with no cached set gets only the placeholder row, so
                                            // nothing can be picked.
                                            variantsList = getModelsArray("VARIANT" + modelSelected);
                                            carVariantArray = new String[variantsList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int count = 0; count < variantsList.size(); count++) {
                                                carVariantArray[count + 1] = variantsList.get(count).toString();
                                            }
                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                                    R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    versionSelected = adapterView.getItemAtPosition(i).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                            // Selects the row equal to the activity's VARIANT
                                            // extra, if there is one. Because the listener above
                                            // is already installed, it records that choice.
                                            select(version, carVariantArray, "VARIANT");
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                                // Selects the model named by the MODEL extra. That selection
                                // reaches the model listener above, which in turn preselects the
                                // variant.
                                select(model, carModelArray, "MODEL");
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // The make list's one listIn call on this path; the other call comes from
                    // getBookingVariants.
                    listIn();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the makes come from the cache of an earlier
                    // successful load. With nothing cached only the placeholder shows, so no make
                    // can be chosen.
                    ArrayList<String> savedMakers = getCarMakeArray();
                    if( savedMakers.size() <= 0)
                    {
                        makeArray = new String[1];
                        makeArray[0] = "Select Car Make";
                    }
                    else
                    {
                        makeArray = new String[savedMakers.size()+1];
                        makeArray[0] = "Select Car Make";
                        for(int count = 0 ;count < savedMakers.size(); count++)
                        {
                            makeArray[count+1] = savedMakers.get(count).toString();
                        }
                    }
                    makeAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),
                            R.layout.spinner_style, makeArray);
                    make.setAdapter(makeAdapter);
                    // The same make, model and variant chain as in the response listener, here fed
                    // only by cached sets.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {

                            makeSelected = adapterView.getItemAtPosition(i).toString();
                            if (!makeSelected.equals("Select Car Make"))

                            {
                                ArrayList<String> modelsArray =  getModelsArray(makeSelected) ;
                                carModelArray = new String[modelsArray.size() + 1];
                                carModelArray[0] = "Select Car Model";
                                for (int count = 0; count < modelsArray.size(); count++) {
                                    carModelArray[count + 1] = modelsArray.get(count).toString();
                                }
                                modelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                                        , R.layout.spinner_style, carModelArray);
                                model.setAdapter(modelAdapter);
                                model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        modelSelected = adapterView.getItemAtPosition(i).toString();
                                        if(modelSelected.equals("Select Model"))
                                        {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                                    R.layout.spinner_style,carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    versionSelected = adapterView.getItemAtPosition(i).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                        }
                                        else
                                           {
                                            variantsList = getModelsArray("VARIANT" + modelSelected);
                                            carVariantArray = new String[variantsList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int count = 0; count < variantsList.size(); count++) {
                                                carVariantArray[count + 1] = variantsList.get(count).toString();
                                            }
                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                                    R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    versionSelected = adapterView.getItemAtPosition(i).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                            select(version, carVariantArray, "VARIANT");
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                                select(model, carModelArray, "MODEL");
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Counts as the make list's arrival, just as a successful response does.
                    listIn();
                }
            });
            // A new queue per request. The request runs asynchronously, and onCreateView returns
            // before either listener fires.
            RequestQueue carMakeQueue = Volley.newRequestQueue(getActivity());
            carMakeQueue.add(carMakeRequest);
        }
        else
        {
            // Offline, the makes come from the cache only. An empty cache gives a one-row array
            // with just the placeholder, the same result as the error path's explicit check.
            ArrayList<String> savedMakers = getCarMakeArray();
            makeArray = new String[savedMakers.size()+1];
            makeArray[0] = "Select Car Make";
            for(int count = 0 ;count < savedMakers.size(); count++)
            {
                makeArray[count+1] = savedMakers.get(count).toString();
            }
            makeAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),
                    R.layout.spinner_style, makeArray);
            make.setAdapter(makeAdapter);
            // The same chain again, built from cached data.
            make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {

                    makeSelected = adapterView.getItemAtPosition(i).toString();
                    if (!makeSelected.equals("Select Car Make"))

                    {
                        ArrayList<String> modelsArray =  getModelsArray(makeSelected) ;
                        carModelArray = new String[modelsArray.size() + 1];
                        carModelArray[0] = "Select Car Model";
                        for (int count = 0; count < modelsArray.size(); count++) {
                            carModelArray[count + 1] = modelsArray.get(count);
                        }
                        modelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext()
                                , R.layout.spinner_style, carModelArray);
                        model.setAdapter(modelAdapter);
                        model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                modelSelected = adapterView.getItemAtPosition(i).toString();
                                if(modelSelected.equals("Select Model"))
                                {
                                    carVariantArray = new String[1];
                                    carVariantArray[0] = "Select Variant";
                                    versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                            R.layout.spinner_style,carVariantArray);
                                    version.setAdapter(versionAdapter);
                                    version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            versionSelected = adapterView.getItemAtPosition(i).toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                                else
                                {
                                    variantsList = getModelsArray("VARIANT" + modelSelected);
                                    carVariantArray = new String[variantsList.size() + 1];
                                    carVariantArray[0] = "Select Variant";
                                    for (int count = 0; count < variantsList.size(); count++) {
                                        carVariantArray[count + 1] = variantsList.get(count).toString();
                                    }
                                    versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                                            R.layout.spinner_style, carVariantArray);
                                    version.setAdapter(versionAdapter);
                                    version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            versionSelected = adapterView.getItemAtPosition(i).toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                    select(version, carVariantArray, "VARIANT");
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        select(model, carModelArray, "MODEL");
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Offline, both listIn calls happen inside onCreateView, this one and the earlier one
            // from getBookingVariants. So the make preselection is requested before the view is
            // returned.
            listIn();
        }
        return view;
    }

    /**
     * The model spinner's first one-row list, used until a make is chosen.
     */
    private String[] modelArray;
    /**
     * Fetches every model's variants and caches them under VARIANT plus the model name, so the
     * model listeners can read them later, whichever source the make list came from. Each path
     * dismisses the progress dialog shown in onCreateView and calls listIn exactly once.
     */
    public void getBookingVariants() {
        if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response", response.toString());
                        Set<String> variantSet = new HashSet<>();
                        // The body is a JSON object keyed by model name, with arrays of variant
                        // names. For example, {"M1":["V1","V2"]} is stored as VARIANTM1 holding
                        // {V1,V2}. The prefix keeps these keys apart from the make keys in the
                        // same file.
                        JSONObject arrayObject = new JSONObject(response);
                        JSONArray arrayNames = arrayObject.names();
                        Log.e("Array Names", String.valueOf(arrayNames));
                        for (int count = 0; count < arrayObject.length(); count++)
                        {
                            // variantsList and variantSet are reused for every model and emptied at
                            // the top of each pass. The commit at the end of the pass writes the
                            // current contents before the next clear. After the loop the field
                            // variantsList holds the last model's variants.
                            variantsList.clear();
                            variantSet.clear();
                            Log.e("Current Model", arrayNames.getString(count));
                            JSONArray variants = arrayObject.getJSONArray(arrayNames.getString(count));
                            for (int x = 0; x < variants.length(); x++) {
                                Log.e("Variant", variants.getString(x));
                                variantsList.add(variants.getString(x));
                            }
                            variantSet.addAll(variantsList);
                            Log.e("VARIANT" + arrayNames.getString(count), variantsList.toString());
                            editor.putStringSet("VARIANT" + arrayNames.getString(count), variantSet);
                            editor.commit();

                        }
                        progress.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                    }
                    // Runs after both the try and the catch, so even an unparsable body counts as
                    // the variant list's arrival.
                    listIn();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error leaves the cache of an earlier run as it was, and still counts as
                    // arrival for listIn.
                    progress.dismiss();
                    listIn();


                }
            });
            RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
            queue.add(request);
        }
        else
        {
            // Offline, the variant spinner is filled at once from the cache under VARIANT plus
            // modelSelected as it is at this moment. When called from onCreateView, no model
            // listener has fired yet.
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"No Internet Connection" , Snackbar.LENGTH_LONG) ;
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            ArrayList<String> savedVariants =  getModelsArray("VARIANT"+modelSelected) ;

            if(savedVariants.size() <= 0)
            {
                carVariantArray = new String[1];
                carVariantArray[0] = "Select Variant";
            }
            else
            {
                carVariantArray = new String[savedVariants.size()+1];
                carVariantArray[0] = "Select Variant";
                for(int count = 0 ; count < savedVariants.size(); count++)
                {
                    carVariantArray[count+1] = savedVariants.get(count).toString() ;
                }
            }
            progress.dismiss();
            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
                    R.layout.spinner_style,carVariantArray);
            version.setAdapter(versionAdapter);
            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    versionSelected = adapterView.getItemAtPosition(i).toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Counts as the variant list's arrival.
            listIn();
        }
    }

    /**
     * Installs the book button's handler. Each click reads the form and the selection fields, then
     * checks in order: every field filled, hour 9 to 17, a future slot, the Friday and daily
     * breaks, Sunday, and quarter-hour minutes. The first failing check shows a red Snackbar and
     * stops the click, and only a slot that passes all of them is posted.
     */
    public void bookDrive()
    {
        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Read at click time, so corrections made after a failed click are picked up by
                // the next one.
                customerLicense = driverLicense.getText().toString() ;
                carOwnerName = existingVehicle.getText().toString();
                selectedDateTime = selectedDate+":"+selectedTime;
                // equals is called on makeSelected, modelSelected and versionSelected, so each
                // spinner's listener must have fired before the first click. Each value must be
                // non-empty and differ from the placeholder texts listed here.
                if( !makeSelected.equals("") && !makeSelected.equals("Select Car Make") &&
                        !modelSelected.equals("") && !modelSelected.equals("Select Model") &&
                        !versionSelected.equals("") && !versionSelected.equals("Select Variant") &&
                        !selectedDate.equals("") && !selectedTime.equals("") && !customerLicense.equals("") &&
                        !carOwnerName.equals("") )
                {

                    // Whole hours 9 through 17 pass here. For example, 17:30 passes and 18:00 is
                    // refused; limits inside hour 17 come from the minute check further down.
                    if(hourSelect < 9 || hourSelect > 17)
                        {

                            Snackbar snackbar = Snackbar.make(coordinatorLayout,"Sorry, Office Timings are 9am to 5:30pm" , Snackbar.LENGTH_LONG) ;
                            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.RED);
                            snackbar.show();
                        }
                        else
                        {
                            // Joined with a space for parsing, for example "5-4-" plus the year,
                            // then " 9:5". When parsing, SimpleDateFormat's numeric fields accept
                            // the unpadded one-digit day, month, hour and minute.
                            String dateTime = selectedDate + " "+selectedTime;
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            Date date = new Date();
                            try {
                                Date chosenDate = sdf.parse(dateTime);
                                // cmpD is negative when now is before the chosen moment, that is,
                                // for a future slot, and positive for a past one. Zero needs now
                                // to equal the parsed minute to the millisecond, and that case
                                // shows nothing.
                                int cmpD = date.compareTo(chosenDate);
                                if(cmpD < 0)
                                {
                                    // dayOfWeek is formatted in the default locale, while these
                                    // checks compare English names, so they match only under an
                                    // English locale. On Fridays, hours 13 and 14 are refused (for
                                    // example 14:45); on other days only hour 13 is.
                                    if (dayOfWeek.equals("Friday") && (selectedHour.equals("13") || selectedHour.equals("14")))

                                    {
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Friday Prayer Break from 1pm to 3pm", Snackbar.LENGTH_LONG);
                                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                    else if (!dayOfWeek.equals("Friday") && selectedHour.equals("13"))
                                    {

                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Staff Break from 1pm to 1:30pm", Snackbar.LENGTH_LONG);
                                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                    else if(dayOfWeek.equals("Sunday"))
                                    {
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Sorry sir, we are off on Sunday", Snackbar.LENGTH_LONG);
                                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                    else  if ( minutesSelect == 15 || minutesSelect == 30 || minutesSelect == 45 && hourSelect != 17|| minutesSelect == 0)
                                    {
                                        // The same dialog used for loading, now with a booking
                                        // message. Each outcome below dismisses it.
                                        progress.setMessage("Booking Your Test Drive");
                                        progress.setTitle("Please Wait");
                                        progress.show();
                                        // Connectivity is checked again here, since it may have
                                        // dropped after the form opened.
                                        if(isNetworkStatusAvialable(getActivity().getApplicationContext()))
                                        {
                                            StringRequest mailRequest = new StringRequest(Request.Method.POST, mailUrl, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response)

                                                {

                                                    // The server answers with a plain code: -1 for a
                                                    // slot already taken, 1 for booked, 2 for a server
                                                    // problem, or the text Access Denied. Any other body
                                                    // shows nothing and only closes the dialog.
                                                    if(response.equals("-1"))
                                                    {
                                                        Snackbar snackbar = Snackbar.make(coordinatorLayout,"Someone already availed this Time", Snackbar.LENGTH_LONG) ;
                                                        View snakbarView = snackbar.getView();
                                                        TextView textView = (TextView) snakbarView.findViewById(R.id.snackbar_text);
                                                        textView.setTextColor(Color.RED);
                                                        snackbar.show();

                                                    }
                                                    else if(response.equals("1"))
                                                    {

                                                        // LENGTH_INDEFINITE keeps this confirmation up until
                                                        // it is dismissed, instead of timing out like the
                                                        // error messages.
                                                        Snackbar sent = Snackbar.make(coordinatorLayout, "Your Test Drive is Booked,Swipe to dismiss", Snackbar.LENGTH_INDEFINITE);
                                                        View snackbarView = sent.getView();
                                                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                                        textView.setTextColor(Color.RED);
                                                        sent.show();
                                                        progress.dismiss();
                                                        // The 1200 ms delay leaves the confirmation visible
                                                        // before MainActivity starts. Handler() binds to the
                                                        // current thread's looper, the main one here, since
                                                        // Volley callbacks run there.
                                                        Handler myHandler = new Handler();
                                                        myHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run()

                                                            {
                                                                // The fragment can be removed during the delay, and
                                                                // then getActivity() can be null. Returning early
                                                                // skips the Intent in that case.
                                                                if (!isAdded()) {
                                                                    return;
                                                                }
                                                                Intent mainDashBoard = new Intent(getActivity(), MainActivity.class);
                                                                Bundle userData = new Bundle();
                                                                userData.putString("Name",customerName);
                                                                mainDashBoard.putExtras(userData);
                                                                // FLAG_ACTIVITY_CLEAR_TOP closes the activities
                                                                // above an existing MainActivity in the task, so
                                                                // Back does not lead back to this form. The
                                                                // customer's name is passed as the Name extra.
                                                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(mainDashBoard);
                                                            }
                                                        }, 1200);
                                                    }
                                                    else if (response.equals("2"))
                                                    {
                                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to Server", Snackbar.LENGTH_LONG);
                                                        View snackbarView = snackbar.getView();
                                                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                                        textView.setTextColor(Color.RED);
                                                        snackbar.show();
                                                    }
                                                    else if(response.equals("Access Denied")) {
                                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Access Denied to Server", Snackbar.LENGTH_LONG);
                                                        View snackbarView = snackbar.getView();
                                                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                                        textView.setTextColor(Color.RED);
                                                        snackbar.show();

                                                    }
                                                    // Runs for every response code; for 1 the dialog was
                                                    // already dismissed above.
                                                    progress.dismiss();
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Snackbar snackbar = Snackbar.make(coordinatorLayout,"Network Connection Problem" , Snackbar.LENGTH_LONG) ;
                                                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.RED);
                                                    snackbar.show();
                                                    progress.dismiss();
                                                }
                                            })

                                            {
                                                // Volley calls getParams when it builds the body, so
                                                // the selection and customer fields are read then
                                                // rather than at click time. dateTime is the local
                                                // string built for this click. The pairs are sent
                                                // form-encoded.
                                                @Override
                                                protected Map<String, String> getParams()
                                                {
                                                    Map<String, String> parameters = new HashMap<>();
                                                    parameters.put("dev_id",DEVICE_ID);
                                                    parameters.put("name",customerName);
                                                    parameters.put("email",customerMail);
                                                    parameters.put("phone",customerPhone);
                                                    parameters.put("address",customerAddress);
                                                    // This is the fixed text set in onCreateView when
                                                    // the argument was empty.
                                                    parameters.put("cnic",customerCNIC);
                                                    parameters.put("occupation",customerOccupation);
                                                    parameters.put("make",makeSelected);
                                                    parameters.put("model",modelSelected);
                                                    parameters.put("variant",versionSelected);
                                                    parameters.put("license",customerLicense);
                                                    parameters.put("car_owned",carOwnerName);
                                                    // The joined date and time, for example "5-4-" plus
                                                    // the year and " 9:5", not the colon-joined
                                                    // selectedDateTime.
                                                    parameters.put("date",dateTime);
                                                    return parameters;

                                                }
                                            };
                                            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                                            requestQueue.add(mailRequest);
                                        }
                                        else
                                        {
                                            progress.dismiss();
                                            Snackbar snackbar = Snackbar.make(coordinatorLayout,"No Internet Connection" , Snackbar.LENGTH_LONG) ;
                                            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.RED);
                                            snackbar.show();

                                        }
                                        // Cleared as soon as the request is queued, before any
                                        // reply. selectedDate and selectedTime keep their values,
                                        // so another click sends the same slot unless new ones are
                                        // picked.
                                        driveDate.setText("");
                                        driveTime.setText("");
                                    }
                                    else if (hourSelect == 17 && minutesSelect == 45)
                                    {
                                        progress.dismiss();
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Sorry, office timings are from 9am to 5:30pm ", Snackbar.LENGTH_LONG);
                                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackbar.show();

                                    }
                                    else {
                                        // Any other minute value, for example 10:20 or 9:05.
                                        progress.dismiss();
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Appointment Time can be in from of quarters like 9:15,10:30,11:45 ", Snackbar.LENGTH_LONG);
                                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                }
                                else if(cmpD > 0)
                                {
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout,"Select Future Date and Time" , Snackbar.LENGTH_LONG) ;
                                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                }

                            } catch (ParseException e)
                            {
                                // An unparsable date or time shows no message; it only prints the
                                // stack trace, and the click ends.
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                {

                    // Each empty or placeholder field is marked on its own, then one Snackbar
                    // covers them all.
                    if (makeSelected.equals("") || makeSelected.equals("Select Car Make")) {
                        // getSelectedView is cast to TextView, so each spinner row view must be a
                        // TextView. Setting its text changes only the row on screen, not the
                        // adapter data or the selection field.
                        TextView errorText = (TextView) make.getSelectedView();
                        // A non-null, empty error text puts the view in the error state.
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        errorText.setText("Select Maker");
                    }

                    if (modelSelected.equals("") || modelSelected.equals("Select Car Model") || modelSelected.equals("Select Model"))
                    {
                        TextView errorText = (TextView) model.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        errorText.setText("Select Model");
                    }

                    if (versionSelected.equals("")|| versionSelected.equals("Select Variant") || versionSelected.equals("Select Car Variant")) {
                        TextView errorText = (TextView) version.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        errorText.setText("Select Variant");
                    }
                    // The text fields get setError with a message instead, shown on the field
                    // itself.
                    if (carOwnerName.equals(""))
                    {
                        existingVehicle.setError("Enter Owner Name");
                    }
                    if(customerLicense.equals(""))
                        {
                            driverLicense.setError("Enter License Number");
                        }
                    Snackbar snackbar = Snackbar.make(coordinatorLayout,"Fill All Fields" , Snackbar.LENGTH_LONG) ;
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
    }
    /**
     * Opens a date picker at today's date. No minimum date is set here, so past dates are stopped
     * only by the future check in bookDrive.
     */
    public void setDate() {
        driveDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                selectedDate = "";
                                // EEEE gives the full weekday name in the device's default locale.
                                SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE");
                                // The deprecated constructor adds 1900 to the year, which shifts the weekday by one day
                                Date date = new Date(year,monthOfYear,dayOfMonth-1);
                                dayOfWeek = simpledateformat.format(date);
                                // monthOfYear is zero-based, hence the +1, and there is no zero
                                // padding. For example, the 5th of month index 3 gives "5-4-"
                                // followed by the year.
                                selectedDate = dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                                driveDate.setText(selectedDate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }
    /**
     * Opens a time picker at the current time, shown in 12-hour mode by the false argument.
     * onTimeSet still receives hourOfDay from 0 to 23, which every check in bookDrive uses.
     */
    public void setTime()
    {
        driveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The numeric and text forms are both kept: bookDrive tests hourSelect and
                        // minutesSelect as numbers, and selectedHour as text.
                        hourSelect = hourOfDay;
                        minutesSelect = minute;
                        selectedTime = "";
                        selectedHour = String.valueOf(hourOfDay);
                        selectedMinutes = String.valueOf(minute);
                        // Not padded, so 9:05 becomes "9:5". The parse in bookDrive accepts that.
                        selectedTime = hourOfDay + ":" + minute;
                        driveTime.setText(selectedTime);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
    }
    /**
     * Static, so it needs the caller's Context. It returns true only when a ConnectivityManager
     * exists and reports an active network that is connected. It does not test whether the
     * endpoints answer, so each request keeps its own error listener.
     */
    public static boolean isNetworkStatusAvialable (Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;

        }
        return false;
    }
    /**
     * Reads the string set under VARIANT_SET as a new list, which is empty when the key is absent.
     */
    private ArrayList<String> getVariantsArray()
    {
        SharedPreferences sharedPreferences  = this.getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> variantSet = sharedPreferences.getStringSet("VARIANT_SET", new HashSet<String>());
        return new ArrayList<String>(variantSet);
    }
    /**
     * Generic cache reader: a make name gives that make's models, and VARIANT plus a model name
     * gives that model's variants. A missing key yields an empty list. The list is a new copy of
     * the stored set, so callers may change it, and its order is the set's iteration order rather
     * than the server's.
     */
    public ArrayList<String> getModelsArray(String key)

    {
        SharedPreferences sharedPreferences  = this.getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> storedSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<String>(storedSet);
    }

    /**
     * Make names cached by the last successful make response. The list is empty if none has ever
     * been stored.
     */
    public ArrayList<String> getCarMakeArray()
    {
        SharedPreferences sharedPreferences  = this.getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> makeSet = sharedPreferences.getStringSet("CAR_MAKE_SET", new HashSet<String>());
        return new ArrayList<String>(makeSet);

    }

    /** How many of the two lists, the makes and the variants, are in. */
    private int listsIn;

    /**
     * Once the makes and the variants are both in, a catalogue card's car is selected: its make
     * here, then through the spinners' listeners its model and variant.
     */
    private void listIn() {
        // Pre-increment, so whichever list arrives second triggers select, and a third call would
        // not. The make must wait for makeArray, and the model listener it sets off reads the
        // variant cache, so both must be in first.
        if (++listsIn == 2) {
            // The make is found through the MODEL extra: select picks a make whose cached model
            // set contains that model, since the selection has no make extra to match.
            select(make, makeArray, "MODEL");
        }
    }

    /**
     * Selects the row that equals the activity's extra under key (MODEL or VARIANT, which a
     * catalogue card sends), or on the make spinner the make whose cached models hold it. Without
     * the extra, as from the Sales list, nothing is selected.
     */
    private void select(Spinner spinner, String[] rows, String key) {
        // getStringExtra returns null when the extra is absent, and the loop condition then ends
        // the search before its first pass.
        String wanted = getActivity().getIntent().getStringExtra(key);
        // Starts at 1 to skip the placeholder. There is no break, so if several rows match, the
        // last stays selected. For example, if two makes both cache model M1, the later make wins.
        for (int i = 1; wanted != null && i < rows.length; i++) {
            if (spinner == make ? getModelsArray(rows[i]).contains(wanted) : rows[i].equals(wanted)) {
                // The spinner's item listener is told of the change; it records the choice and
                // carries it down to the next spinner.
                spinner.setSelection(i);
            }
        }
    }

}

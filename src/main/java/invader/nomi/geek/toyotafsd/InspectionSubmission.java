/*
 * Shows an inspection request form with three contact fields, a year spinner and a make → model →
 * variant spinner chain, then posts the filled form with Volley. Two JSON requests fill a catalog
 * that is cached in the same shared preferences file as string sets. Makes are stored under
 * "CAR_MAKE_SET", each make's models under the make's own name, and each model's variants under
 * "VARIANT" + model name. The spinner listeners read only these stored sets, so a model's variants
 * appear only once the variant response has been saved. When offline, or when the make request
 * fails, sets stored on an earlier run fill the spinners. Submit checks every field against empty
 * and placeholder text, saves the contact fields for the next visit, and sends the form; a reply
 * containing "1" leads back to the main screen.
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
import android.os.Handler;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionSubmission extends AppCompatActivity {
    /**
     * Endpoint whose JSON object maps each make name to an array of its model names; parsed in the
     * make request's response listener in onCreate.
     */
    private String CARMAKE_URL = "http://app.dealer.example/app/car_model_api.php";
    /**
     * Endpoint whose JSON object maps each model name to an array of variant names; parsed in
     * getCarVariants.
     */
    private String CARVARIANT_URL = "http://app.dealer.example/app/car_varient_api.php";
    /**
     * POST target for the finished form; its reply body is searched for "1" to decide success.
     */
    private String mailUrl = "https://app.dealer.example/app/api/inspection_api.php";
    /**
     * Name of the one preferences file used for the contact prefill, the catalog cache and the
     * saved contact details; every read and write in the class opens this name.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    EditText email;
    EditText location;
    EditText phone;
    Button submitInspection;
    EditText name;
    Spinner carYear;
    Spinner make;
    Spinner model;
    Spinner version;
    /**
     * Text of each catalog spinner's current item, placeholders included. Each stays null until
     * its spinner first reports a selection, and the submit check compares it against the
     * placeholder strings.
     */
    String makeSelected, modelSelected, versionSelected;
    /**
     * Starts empty, so the submit check rejects the year until the year spinner reports an item.
     */
    private String year = "";
    /**
     * One dialog serves both the catalog load and the submit request; it is made non-cancelable so
     * the screen waits for the response.
     */
    private ProgressDialog progress;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Make names from the make response in key order; on a parse failure it is replaced by the
     * stored make list.
     */
    ArrayList<String> carMakeArray;
    ArrayList<String> modelsArray;
    /**
     * Shared buffer: getCarVariants refills it for each model in turn, and the model listeners
     * reassign it with the variants they read back from preferences.
     */
    ArrayList<String> variantList;
    /**
     * Each adapter is rebuilt whenever its backing array changes; a spinner gets a new adapter
     * each time instead of having an existing one updated.
     */
    ArrayAdapter<CharSequence> makeAdapter, modelAdapter, versionAdapter, yearAdapter;
    /**
     * Arrays that back the spinners; every one keeps a placeholder string at index 0 and the real
     * entries from index 1.
     */
    private String[] carModelArray;
    private String[] makeArray;
    private String[] modelArray;
    private String[] carVariantArray;
    private String[] yearsArray;
    ArrayList<String> years;
    SharedPreferences sharedPreferences;
    /**
     * Editor shared by both response handlers; each batch of writes is followed by commit, which
     * writes to disk synchronously.
     */
    SharedPreferences.Editor editor;
    /**
     * Contact values loaded once at creation; userName is also what gets passed on to the main
     * screen after a successful submit.
     */
    String userName, userPhone, userEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_submission);

        // Activation of Action Bar
        getSupportActionBar().setTitle("Inspection Form");
        // The up arrow is handled by onSupportNavigateUp, which treats it as back.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Initialization of Variables
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        submitInspection = (Button) findViewById(R.id.submit_car_inspection);
        carYear = (Spinner) findViewById(R.id.car_model_year);
        make = (Spinner) findViewById(R.id.car_make_spinner);
        model = (Spinner) findViewById(R.id.car_model_spinner);
        version = (Spinner) findViewById(R.id.car_variant_spinner);
        progress = new ProgressDialog(this);
        // Non-cancelable, so a tap outside cannot close it while the catalog is loading.
        progress.setCancelable(false);
        location = (EditText) findViewById(R.id.location);
        phone = (EditText) findViewById(R.id.userPhone);
        email = (EditText) findViewById(R.id.userEmail);
        name = (EditText) findViewById(R.id.userName);
        sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The defaults are "", so a value that was never saved leaves its field as the layout left
        // it.
        userName = sharedPreferences.getString("UserName", "");
        userPhone = sharedPreferences.getString("PHONE_NUMBER", "");
        userEmail = sharedPreferences.getString("UserEmail", "");

        // Prefill the user's details stored in shared preferences
        if (!userName.equals("")) {
            name.setText(userName);
        }

        if (!userEmail.equals("")) {
            email.setText(userEmail);
        }
        if (!userPhone.equals("")) {
            phone.setText(userPhone);
        }

        //Submitting Car Inspection Function Called Here
        submitCarInspectiion();

        // Check for Internet Connectivity
        if (!isNetworkStatusAvialable(getApplicationContext())) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not connected to Internet", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
        // Shown before either request is sent. It is dismissed by the make response or error
        // handler, by the variant response once every model is stored, or at once on the offline
        // paths.
        progress.show();
        // Created before the requests are queued, so the response handlers always have lists to
        // append to.
        carMakeArray = new ArrayList<String>();
        modelsArray = new ArrayList<String>();
        variantList = new ArrayList<String>();
        // Variables Used to get Current Date of System
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        //ArrayList of year of Car Models
        years = new ArrayList<String>();
        // Lists every year from 1990 to the current one inclusive, so the count is the current
        // year minus 1989, oldest first.
        for (int i = 1990; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        // One extra slot holds the placeholder. For example, years 1990 and 1991 give {"Select
        // Model Year", "1990", "1991"}.
        yearsArray = new String[years.size() + 1];
        // This placeholder must match the "Select Model Year" text the submit check rejects.
        yearsArray[0] = "Select Model Year";
        // Years follow the placeholder entry at index 0
        for (int i = 0; i < years.size(); i++) {
            yearsArray[i + 1] = years.get(i).toString();
        }
        // setting Adapter of Year s in Spinner
        yearAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, yearsArray);
        carYear.setAdapter(yearAdapter);
        carYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the placeholder as well when position 0 is chosen; the submit check then
                // refuses the form.
                year = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
// Creating Array that Store Car Maker name
        makeArray = new String[1];
        makeArray[0] = "Select Car Make";
        makeAdapter = new ArrayAdapter(this, R.layout.spinner_style, makeArray);


        make.setAdapter(makeAdapter);
        make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // This listener is replaced once the make list is loaded; until then it only
                // records the text.
                makeSelected = adapterView.getItemAtPosition(i).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

// Creating Array that Store Model name
        modelArray = new String[1];
        // This initial placeholder is "Select Model", while lists built for a chosen make use
        // "Select Car Model"; the model listeners and the submit check test for both.
        modelArray[0] = "Select Model";
        modelAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, modelArray);

        model.setAdapter(modelAdapter);
        model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                modelSelected = parent.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


// Creating Array that Store Variants
        carVariantArray = new String[1];
        // The same "Select Variant" placeholder is used by every variant list, so the submit check
        // needs only this one, plus its other listed spellings.
        carVariantArray[0] = "Select Variant";
        versionAdapter = new ArrayAdapter(this, R.layout.spinner_style, carVariantArray);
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


        //calling function to get total list of car Variants
        getCarVariants();


//Code for getting JSON object from APi and assigning it to spinner
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // Collects every make name for the cache; the listener below captures it, so it must
            // not be reassigned.
            Set<String> carMakeSet = new HashSet<String>();
            Set<String> carModelSet = new HashSet<String>();
            carModelSet.clear();
            carMakeSet.clear();
            // The constructor that takes only a URL and two listeners sends a GET.
            StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    JSONObject object;
                    try {
                        object = new JSONObject(response);
                        // names() gives the object's keys, here the make names; object.length() is
                        // the key count, so the loop visits each key once.
                        JSONArray makers = object.names();
                        for (int i = 0; i < object.length(); i++) {
                            carMakeArray.add(makers.getString(i));
                            Log.e("Maker Name", carMakeArray.get(i));
                            // Models of the current make, fetched by its key name.
                            JSONArray modelsArray = object.getJSONArray(makers.get(i).toString());
                            Log.e("Array", modelsArray.toString());
                            ArrayList<String> carModels = new ArrayList<String>();
                            // A fresh set for each make, so one make's models never mix into
                            // another's stored set.
                            Set<String> carModelSet = new HashSet<String>();
                            carModelSet.clear();
                            for (int j = 0; j < modelsArray.length(); j++) {
                                carModels.add(modelsArray.getString(j));
                                Log.e("Model Name", carModels.get(j));

                            }
                            Log.e("Size of ", makers.get(i) + "is " + carModels.size());
                            carModelSet.addAll(carModels);
                            // Stored under the make's own name, which is exactly the key
                            // getModelsArray reads back. For example, {"A":["x","y"]} stores "A" →
                            // {"x","y"}.
                            editor.putStringSet(makers.get(i).toString(), carModelSet);
                            editor.commit();
                        }
                        // After the loop, every make name is saved under "CAR_MAKE_SET", the key
                        // getCarMakeArray reads.
                        carMakeSet.addAll(carMakeArray);
                        editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                        editor.commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // As when the request fails: offer the makes stored earlier
                        carMakeArray = getCarMakeArray();
                    }
                    // Runs on both the parsed path and the fallback path, so the spinner is
                    // rebuilt either way.
                    progress.dismiss();
                    // Placeholder first, then the makes. For example, makes [A, B] give {"Select
                    // Car Make", "A", "B"}.
                    makeArray = new String[carMakeArray.size() + 1];
                    makeArray[0] = "Select Car Make";
                    for (int i = 0; i < carMakeArray.size(); i++) {
                        makeArray[i + 1] = carMakeArray.get(i).toString();
                    }
                    // arrayAdapter that store Maker names
                    makeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, makeArray);

                    // Filling in Car Make array in spinner
                    make.setAdapter(makeAdapter);
                    // Replaces the record-only listener set earlier, and adds the step that loads
                    // the chosen make's models.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            makeSelected = parent.getItemAtPosition(position).toString();
                            // Choosing the placeholder leaves the model and variant spinners as
                            // they were.
                            if (!makeSelected.equals("Select Car Make")) {
                                // Read from preferences under the make's name, not from this
                                // response, so the stored set decides the contents; set order is
                                // not the JSON order.
                                ArrayList<String> modelsArray = getModelsArray(makeSelected);
                                carModelArray = new String[modelsArray.size() + 1];
                                // A placeholder model list uses "Select Car Model", unlike the
                                // initial "Select Model".
                                carModelArray[0] = "Select Car Model";
                                for (int i = 0; i < modelsArray.size(); i++) {
                                    carModelArray[i + 1] = modelsArray.get(i).toString();
                                }
                                //ArrayAdapter that stores model names of each car make
                                modelAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carModelArray);
                                model.setAdapter(modelAdapter);
                                model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        modelSelected = parent.getItemAtPosition(position).toString();
                                        // Both model placeholders are tested because the spinner
                                        // holds either the initial one or the per-make one.
                                        if (!modelSelected.equals("Select Model") && !modelSelected.equals("Select Car Model")) {
                                            // Key is "VARIANT" plus the model text; model "x"
                                            // reads "VARIANTx". If the variant response has not
                                            // been stored yet, the set is empty and only the
                                            // placeholder appears.
                                            variantList = getVariantsArray("VARIANT" + modelSelected);
                                            // Same layout as the other spinners: size + 1, with
                                            // the placeholder at index 0.
                                            carVariantArray = new String[variantList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int i = 0; i < variantList.size(); i++) {
                                                carVariantArray[i + 1] = variantList.get(i).toString();
                                            }
                                            // The activity itself is the context here, while the
                                            // make and model adapters use the application context.
                                            versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    versionSelected = parent.getItemAtPosition(position).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } else {
                                            // A placeholder model resets the variant spinner to
                                            // its single placeholder, so variants of an earlier
                                            // model are not left on offer.
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    versionSelected = parent.getItemAtPosition(position).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any request error, the spinner is filled from the makes stored on an
                    // earlier run.
                    progress.dismiss();
                    ArrayList<String> makerArray = getCarMakeArray();
                    // With nothing stored, the spinner offers only its placeholder, and no make
                    // listener can load models.
                    if (makerArray.size() <= 0) {
                        makeArray = new String[1];
                        makeArray[0] = "Select Car Make";
                    } else {
                        makeArray = new String[makerArray.size() + 1];
                        makeArray[0] = "Select Car Make";
                        for (int i = 0; i < makerArray.size(); i++) {
                            makeArray[i + 1] = makerArray.get(i).toString();
                        }
                    }


                    // Assigning Array Adapter to the Spinner
                    makeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, makeArray);
                    make.setAdapter(makeAdapter);
                    // Same make → model → variant chain as in the response handler, fed from the
                    // stored sets.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            makeSelected = parent.getItemAtPosition(position).toString();
                            if (!makeSelected.equals("Select Car Make")) {
                                // Models still come from the cache, so this path works only for
                                // makes saved on an earlier successful load.
                                ArrayList<String> modelsArray = getModelsArray(makeSelected);
                                carModelArray = new String[modelsArray.size() + 1];
                                carModelArray[0] = "Select Car Model";
                                for (int i = 0; i < modelsArray.size(); i++) {
                                    carModelArray[i + 1] = modelsArray.get(i).toString();
                                }
                                modelAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carModelArray);
                                model.setAdapter(modelAdapter);
                                model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        modelSelected = parent.getItemAtPosition(position).toString();
                                        if (!modelSelected.equals("Select Model") && !modelSelected.equals("Select Car Model")) {
                                            // Variant lookup by "VARIANT" + model, exactly as in
                                            // the response handler.
                                            variantList = getVariantsArray("VARIANT" + modelSelected);
                                            carVariantArray = new String[variantList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int i = 0; i < variantList.size(); i++) {
                                                carVariantArray[i + 1] = variantList.get(i).toString();
                                            }
                                            versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    versionSelected = parent.getItemAtPosition(position).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } else {
                                            // The model placeholder clears the variant list back
                                            // to one entry.
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    versionSelected = parent.getItemAtPosition(position).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });
            // Each request creates its own queue; the queue starts as soon as it is created.
            RequestQueue carMakeQueue = Volley.newRequestQueue(this);
            carMakeQueue.add(carMakeRequest);
        } else {

            // Progress Function Called here
            progress.dismiss();
//   This is Place where user is Offline
            ArrayList<String> carMakerArray = getCarMakeArray();
            makeArray = new String[carMakerArray.size() + 1];
            makeArray[0] = "Select Car Make";
            for (int i = 0; i < carMakerArray.size(); i++) {
                makeArray[i + 1] = carMakerArray.get(i).toString();
            }
            makeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, makeArray);
            make.setAdapter(makeAdapter);
            make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    makeSelected = parent.getItemAtPosition(position).toString();
                    // The placeholder choice loads nothing; any real make reads its stored model
                    // set.
                    if (!makeSelected.equals("Select Car Make")) {
                        ArrayList<String> modelsArray = getModelsArray(makeSelected);
                        carModelArray = new String[modelsArray.size() + 1];
                        carModelArray[0] = "Select Car Model";
                        for (int i = 0; i < modelsArray.size(); i++) {
                            // Elements are already Strings, so no conversion is needed here.
                            carModelArray[i + 1] = modelsArray.get(i);
                        }
                        modelAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carModelArray);
                        model.setAdapter(modelAdapter);
                        model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                modelSelected = parent.getItemAtPosition(position).toString();
                                // Any real model, whichever placeholder is in use, triggers the
                                // stored variant lookup.
                                if (!modelSelected.equals("Select Model") && !modelSelected.equals("Select Car Model")) {
                                    // Variants read back under "VARIANT" + model from an earlier
                                    // online run.
                                    variantList = getVariantsArray("VARIANT" + modelSelected);
                                    carVariantArray = new String[variantList.size() + 1];
                                    carVariantArray[0] = "Select Variant";
                                    for (int i = 0; i < variantList.size(); i++) {
                                        carVariantArray[i + 1] = variantList.get(i).toString();
                                    }
                                    versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                    version.setAdapter(versionAdapter);
                                    version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            versionSelected = parent.getItemAtPosition(position).toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else {
                                    // A placeholder model leaves only "Select Variant" in the
                                    // variant spinner.
                                    carVariantArray = new String[1];
                                    carVariantArray[0] = "Select Variant";
                                    versionAdapter = new ArrayAdapter(InspectionSubmission.this, R.layout.spinner_style, carVariantArray);
                                    version.setAdapter(versionAdapter);
                                    version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            versionSelected = parent.getItemAtPosition(position).toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    // Fetches the variants of each car model and stores them in shared preferences
    // under the key "VARIANT" + model name; offline, fills the variant spinner from the stored set
    private void getCarVariants() {
        // Checked again here, apart from the check in onCreate, so this method decides online or
        // offline for itself.
        if (isNetworkStatusAvialable(getApplicationContext())) {
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject object = null;
                    try {
                        Log.e("Response", response.toString());
                        // One set, cleared at the start of each model, holds the variants about to
                        // be stored.
                        Set<String> variantSet = new HashSet<String>();
                        object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));
                        // Iterates over the response keys, here the model names, with the key
                        // count as bound.
                        for (int i = 0; i < object.length(); i++) {
                            // Emptied for each model, so after the loop the field holds only the
                            // last model's variants.
                            variantList.clear();
                            variantSet.clear();
                            Log.e("Current Model", names.getString(i));
                            JSONArray innerArray = object.getJSONArray(names.getString(i));
                            for (int j = 0; j < innerArray.length(); j++) {
                                Log.e("Variant", innerArray.getString(j));
                                // Each variant string of the current model, kept in response order
                                // in the list.
                                variantList.add(innerArray.getString(j));
                            }
                            variantSet.addAll(variantList);
                            Log.e("VARIANT" + names.getString(i), variantList.toString());
                            // Stored under "VARIANT" + model. For example, {"x":["v1","v2"]}
                            // stores "VARIANTx" → {"v1","v2"}, which the model listeners read
                            // back.
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();

                        }
                        // Dismissed only after every model's variants are stored.
                        progress.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Its own queue, apart from the one used for the make request.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            TextView text = (TextView) view.findViewById(R.id.snackbar_text);
            text.setTextColor(Color.RED);
            snackbar.show();
            // Reads the variants of whatever model is selected at call time.
            ArrayList<String> variants = getVariantsArray("VARIANT" + modelSelected);
            // Nothing stored leaves only the placeholder; otherwise, as elsewhere, the placeholder
            // is followed by the stored variants.
            if (variants.size() <= 0) {
                carVariantArray = new String[1];
                carVariantArray[0] = "Select Variant";
            } else {
                carVariantArray = new String[variants.size() + 1];
                carVariantArray[0] = "Select Variant";
                for (int i = 0; i < variants.size(); i++) {
                    carVariantArray[i + 1] = variants.get(i).toString();
                }

            }
            // Offline there is no response to wait for, so the dialog closes here.
            progress.dismiss();
            versionAdapter = new ArrayAdapter(this, R.layout.spinner_style, carVariantArray);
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
    }

    //Function to check the Connectivity of the System
    public static boolean isNetworkStatusAvialable(Context context) {
        // Returns true only when the service exists, an active network exists and that network
        // reports connected; a null at either step gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }

    //Function that Retrieve Array list of Variant Names
    private ArrayList<String> getVariantsArray(String key) {
        // Opens the same preferences file the response handlers write into.
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        // A missing key returns the empty default set, so callers get an empty list, never null.
        Set<String> variantSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        // Copied into a list so callers can index it; the order is the set's iteration order.
        return new ArrayList<>(variantSet);
    }

    //Function that Retrieves Array List of Car Models
    public ArrayList<String> getModelsArray(String maker) {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        // The key is the make text exactly as shown in the spinner, which is the key the make
        // response handler wrote.
        Set<String> modelSet = sharedPreferences.getStringSet(maker, new HashSet<String>());
        return new ArrayList<>(modelSet);
    }

    // Function that Retrieve Array list of Car Make Names
    public ArrayList<String> getCarMakeArray() {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        // "CAR_MAKE_SET" holds every make from the last parsed make response; it is empty before
        // any successful load.
        Set<String> makeSet = sharedPreferences.getStringSet("CAR_MAKE_SET", new HashSet<String>());
        return new ArrayList<>(makeSet);
    }

    //Function to Submit the Car Inspection
    public void submitCarInspectiion() {
        // Only attaches the listener; the checks run at click time and see the spinners and fields
        // as they are then.
        submitInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order: make, model, year, variant, location, name,
                // phone, email. The first empty or placeholder value shows the same message. For
                // example, leaving the year at "Select Model Year" stops at the year check.
                if (!makeSelected.equals("") && !makeSelected.equals("Select Car Make") && !makeSelected.equals("Select Make")) {
                    if (!modelSelected.equals("") && !modelSelected.equals("Select Model") && !modelSelected.equals("Select Car Model")) {
                        if (!year.equals("") && !year.equals("Select Car Year") && !year.equals("Select Model Year")) {
                            // Each variant placeholder string is rejected, along with an empty
                            // value.
                            if (!versionSelected.equals("Select Variant") && !versionSelected.equals("Select Car Variant") && !versionSelected.equals("")) {
                                if (!location.getText().toString().equals("")) {
                                    if (!name.getText().toString().equals("")) {
                                        if (!phone.getText().toString().equals("")) {
                                            if (!email.getText().toString().equals("")) {
                                                // Contact details are saved before the request is
                                                // sent, so the next visit prefills them even if the
                                                // request fails.
                                                SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("PHONE_NUMBER", phone.getText().toString());
                                                editor.putString("UserName", name.getText().toString());
                                                editor.putString("UserEmail", email.getText().toString());
                                                editor.commit();
                                                // The loading dialog is reused with the submit text;
                                                // the catalog load has already dismissed it.
                                                progress.setMessage("Submitting your request for inspection");
                                                progress.setTitle("Please Wait");
                                                progress.setCancelable(false);
                                                progress.show();
                                                // Sends a POST whose form body comes from getParams
                                                // below.
                                                StringRequest inspectionRequest = new StringRequest(Request.Method.POST, mailUrl, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        // Any reply body that contains the character 1
                                                        // anywhere counts as success.
                                                        if (response.contains("1")) {
                                                            Snackbar snackBar = Snackbar.make(coordinatorLayout, "Thank You Sir,Your Request is Posted to Toyota Sure Department", Snackbar.LENGTH_LONG);
                                                            View view = snackBar.getView();
                                                            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                                            textView.setTextColor(Color.RED);
                                                            snackBar.show();
                                                            progress.dismiss();
                                                            // A Handler created here posts to the main thread;
                                                            // after 1200 ms the main screen opens, once the
                                                            // snackbar has had time to show.
                                                            Handler myHandler = new Handler();
                                                            myHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Intent mainDashBoard = new Intent(InspectionSubmission.this, MainActivity.class);
                                                                    Bundle bundle = new Bundle();
                                                                    // Passes the name loaded from preferences when this
                                                                    // screen opened, not the text now in the name field.
                                                                    bundle.putString("Name", userName);
                                                                    mainDashBoard.putExtras(bundle);
                                                                    // If the main activity is already in the task, every
                                                                    // activity above it, this one included, is finished.
                                                                    mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(mainDashBoard);

                                                                }
                                                            }, 1200);
                                                        } else {
                                                            // The server answered, but without a 1 in the body.
                                                            Snackbar snackBar = Snackbar.make(coordinatorLayout, "Problem Connecting to Toyota sure", Snackbar.LENGTH_LONG);
                                                            View view = snackBar.getView();
                                                            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                                            textView.setTextColor(Color.RED);
                                                            snackBar.show();
                                                            progress.dismiss();
                                                        }

                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Reached on a network failure or an HTTP error
                                                        // status; the dialog is closed so the user can try
                                                        // again.
                                                        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Error Connecting to server", Snackbar.LENGTH_LONG);
                                                        View view = snackBar.getView();
                                                        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                                        textView.setTextColor(Color.RED);
                                                        snackBar.show();
                                                        progress.dismiss();
                                                    }
                                                }) {
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        // The location field is sent under the "address"
                                                        // key; the selections and year are sent as their
                                                        // displayed text.
                                                        Map<String, String> map = new HashMap<>();
                                                        map.put("name", name.getText().toString());
                                                        map.put("email", email.getText().toString());
                                                        map.put("phone", phone.getText().toString());
                                                        map.put("address", location.getText().toString());
                                                        map.put("make", makeSelected);
                                                        map.put("model", modelSelected);
                                                        map.put("variant", versionSelected);
                                                        map.put("year", year);
                                                        return map;
                                                    }
                                                };
                                                // A fresh queue for each submit tap.
                                                RequestQueue queue = Volley.newRequestQueue(InspectionSubmission.this);
                                                queue.add(inspectionRequest);
                                            } else {
                                                // Email was empty, though every earlier check
                                                // passed.
                                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                                                View view = snackbar.getView();
                                                TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                                                text.setTextColor(Color.RED);
                                                snackbar.show();
                                            }
                                        } else {
                                            // Phone was empty.
                                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                                            View view = snackbar.getView();
                                            TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                                            text.setTextColor(Color.RED);
                                            snackbar.show();
                                        }
                                    } else {
                                        // Name was empty.
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                                        View view = snackbar.getView();
                                        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                                        text.setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                } else {
                                    // Location was empty.
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                                    View view = snackbar.getView();
                                    TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                                    text.setTextColor(Color.RED);
                                    snackbar.show();
                                }
                            } else {
                                // The variant is still a placeholder or empty.
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                                View view = snackbar.getView();
                                TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                                text.setTextColor(Color.RED);
                                snackbar.show();
                            }
                        } else {
                            // The year is still a placeholder or empty.
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                            View view = snackbar.getView();
                            TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                            text.setTextColor(Color.RED);
                            snackbar.show();
                        }
                    } else {
                        // The model is still a placeholder or empty.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                        View view = snackbar.getView();
                        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                        text.setTextColor(Color.RED);
                        snackbar.show();
                    }
                } else {
                    // The make is still a placeholder or empty.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "All fields are required to be filled", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    TextView text = (TextView) view.findViewById(R.id.snackbar_text);
                    text.setTextColor(Color.RED);
                    snackbar.show();
                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        SafetyActivity.release(progress, null);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key; returning true reports the navigation as
        // handled.
        onBackPressed();
        return true;

    }
}

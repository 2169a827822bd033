/*
 * Collects a vehicle's model, variant and model year through three spinners and, once all three
 * are chosen, saves the vehicle together with the owner name, registration number and frame number
 * passed in the launching intent, then opens MyVehicles. On create it starts two Volley requests.
 * One maps model names to variant lists and caches each list in the LOGIN_SHARED_PREF preferences
 * under "VARIANT" plus the model name; the other maps maker names to model lists and fills the
 * model spinner. Choosing a model reads its variants only from that cache, so the variant spinner
 * shows more than its prompt only after the variant response has been stored. Without a
 * connection, or when the model request fails, the model spinner is built from the model set
 * cached by an earlier successful load.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.MyVehicles;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.SafetyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen with three spinners whose position 0 always holds a prompt string ("Select Model",
 * "Select Variant", "Select Model Year"), so real entries start at index 1 and the prompts double
 * as "nothing chosen" markers in the save check.
 */
public class VehicleInfoFragment extends AppCompatActivity {

    /**
     * Entries for the model spinner: the prompt at index 0 followed by model names, from the
     * server response or from the cached CAR_MODEL_SET.
     */
    private String[] carModelArray;
    /**
     * Entries for the year spinner: the prompt at index 0, then every year from 1990 through the
     * current year.
     */
    String[] yearsArray;
    /**
     * Entries for the variant spinner: the prompt at index 0 followed by the cached variants of
     * the chosen model. It is rebuilt on every model selection.
     */
    private String[] carVariantArray;
    /**
     * Model names gathered across all makers in response order. Unlike the cached set, a name
     * listed under two makers appears here twice.
     */
    List<String> carBrandArray;
    /**
     * Maker names, which are the keys of the model response, in the order the loop reads them.
     */
    List<String> carMakerArray;
    /**
     * The next three values come from the intent extras and are only passed through to the
     * database insert and the next screen.
     */
    private String ownerName = "";
    private String registrationNumber = "";
    private String frameNumber = "";
    /**
     * Current spinner selections. Each starts empty and is overwritten by its spinner's listener,
     * so each holds either "" or the text of a spinner row, prompt rows included.
     */
    private String brandName = "";
    private String versionName = "";
    private String year = "";
    Spinner carBrand;
    Spinner carVariant;
    Spinner carYear;
    /**
     * The save button, whose click handler is installed by navigateToNextStep.
     */
    Button moveIn;
    private ArrayAdapter<String> modelAdapter;
    private ArrayAdapter<CharSequence> versionAdapter;
    private ArrayAdapter<CharSequence> yearAdapter;
    /**
     * Local store that receives the finished vehicle record through insertVehicles.
     */
    DataBaseClass database;
    /**
     * One non-cancelable dialog shared by both requests; any path that finishes loading dismisses
     * it, so it stays up until the first of them completes.
     */
    ProgressDialog progressDialog;
    /**
     * Anchor view for every Snackbar this screen shows.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Endpoint returning a JSON object keyed by maker name, each value an array of model names.
     */
    private String CARMAKE_URL = "http://app.dealer.example/api/car_model_api.php";
    /**
     * Endpoint returning a JSON object keyed by model name, each value an array of variant names.
     */
    private String CARVARIANT_URL = "http://app.dealer.example/api/car_varient_api.php";
    /**
     * Preference file that holds both caches. getBrandsArray and getVariantsArray read it again by
     * this same name, so it must not diverge from the file the editor writes to.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    SharedPreferences sharedPreferences;
    /**
     * Field editor used by getVariants to write the variant cache; the model request uses its own
     * local editor on the same file.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up after setContentView, and both requests below write into these
        // views, so the lookups come before either request is started.
        setContentView(R.layout.fragment_vehicle_information);
        getSupportActionBar().setTitle("Vehicle Information");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        carMakerArray = new ArrayList<>();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        carBrand = findViewById(R.id.brand_spinner);
        carVariant = findViewById(R.id.version_spinner);
        carYear = findViewById(R.id.year_text);
        moveIn = findViewById(R.id.move_in);
        database = new DataBaseClass(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The field editor must exist before getVariants runs, because its response listener
        // writes through it.
        sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Created here because the field declaration leaves it null and the getVariants response
        // clears and fills it.
        variantList = new ArrayList<>();


        // The launching screen supplies these three extras; they are carried unchanged into the
        // insert and the MyVehicles bundle.
        Bundle bundle = getIntent().getExtras();
        ownerName = bundle.getString("OwnerName");
        registrationNumber = bundle.getString("RegNumber");
        frameNumber = bundle.getString("FrameNumber");
        // Shown before the variant request so the user cannot pick a model while its variants are
        // still loading.
        progressDialog.show();
        // Started before the model request so the variant cache is being filled while the
        // maker/model list loads; in offline mode it builds the variant spinner from the cache
        // right away.
        getVariants();

        // Must be created before the model response arrives, since the response appends every
        // model name to it.
        carBrandArray = new ArrayList<>();

        // Only a connected active network triggers the server request; otherwise the else branch
        // falls back to cached models straight away.
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // Calling show on the dialog already shown above keeps the same single dialog on
            // screen.
            progressDialog.show();
            // This local editor shadows the field editor but writes to the same preference file.
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final Set<String> carMakeSet = new HashSet<>();
            final Set<String> carModelSet = new HashSet<>();
            carMakeSet.clear();
            carModelSet.clear();
            // Parses the maker-to-models object, caches per-maker and aggregate sets, then builds
            // the model spinner in response order.
            StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Length: ", response.length() + " length");
                    JSONArray makers = null;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON is shown as the error listener shows a failure
                        progressDialog.dismiss();
                        SafetyActivity.showSnackbar(coordinatorLayout, "No Internet Connection");
                        return;
                    }
                    if (object != null) {
                        makers = object.names();
                    }
                    // object.length() is the number of keys, which matches the length of makers,
                    // so index i walks every maker once.
                    for (int i = 0; i < object.length(); i++) {
                        try {
                            carMakerArray.add(makers.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Maker Name", carMakerArray.get(i));
                        JSONArray modelsArray = null;
                        try {
                            // Reads the model array stored under the i-th maker name.
                            modelsArray = object.getJSONArray(makers.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Array", modelsArray.toString());
                        ArrayList<String> carModels = new ArrayList<>();
                        // Per-maker set, so each maker's models are cached under that maker's name
                        // with duplicates removed.
                        Set<String> makerModelSet = new HashSet<>();
                        makerModelSet.clear();
                        // Each model goes both into this maker's list and into the overall list
                        // that feeds the spinner.
                        for (int j = 0; j < modelsArray.length(); j++) {
                            try {
                                carModels.add(modelsArray.getString(j));
                                carBrandArray.add(modelsArray.getString(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("Model Name", carModels.get(j));
                        }
                        try {
                            Log.e("Size of ", makers.get(i) + "is " + carModels.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        makerModelSet.addAll(carModels);
                        try {
                            // Key is the maker name itself, so a maker named like one of the
                            // aggregate keys would overwrite that entry.
                            editor.putStringSet(makers.get(i).toString(), makerModelSet);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Committed once per maker, and once more after the loop for the aggregate
                        // sets.
                        editor.commit();
                    }
                    // Sets drop duplicates, so the cached model set can be shorter than
                    // carBrandArray.
                    carMakeSet.addAll(carMakerArray);
                    carModelSet.addAll(carBrandArray);
                    // CAR_MODEL_SET is what getBrandsArray reads back when the next load is
                    // offline or fails.
                    editor.putStringSet("CAR_MODEL_SET", carModelSet);
                    editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                    editor.commit();

                    // One extra slot for the prompt. For example, makers with 3 and 2 models give
                    // 5 names and a 6-entry array with "Select Model" at index 0.
                    carModelArray = new String[carBrandArray.size() + 1];
                    carModelArray[0] = "Select Model";
                    for (int i = 0; i < carBrandArray.size(); i++) {
                        carModelArray[i + 1] = carBrandArray.get(i).toString();
                    }
                    // Dismissed here even if the variant request is still running, because both
                    // share this one dialog.
                    progressDialog.dismiss();
                    modelAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, carModelArray);
                    carBrand.setAdapter(modelAdapter);
                    carBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stores the row text, which may be the prompt; the save check rejects
                            // that value.
                            brandName = adapterView.getItemAtPosition(i).toString();

                            // Choosing the prompt resets the variant spinner to its own prompt
                            // alone, so a variant of the previous model cannot stay on screen.
                            if (brandName.equals("Select Model")) {
                                carVariantArray = new String[1];
                                carVariantArray[0] = "Select Variant";
                                versionAdapter = new ArrayAdapter<>(VehicleInfoFragment.this, R.layout.spinner_style, carVariantArray);
                                carVariant.setAdapter(versionAdapter);
                                carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        versionName = parent.getItemAtPosition(position).toString();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // Variants come only from the preference cache. If the variant
                                // response has not been stored yet, or the model has no cached
                                // entry, the list is empty and the spinner shows only "Select
                                // Variant".
                                variantList = getVariantsArray("VARIANT" + brandName);
                                // Sized one larger for the prompt. For example, 4 cached variants
                                // give 5 entries with the variants at indexes 1 to 4.
                                carVariantArray = new String[variantList.size() + 1];
                                carVariantArray[0] = "Select Variant";
                                for (int j = 0; j < variantList.size(); j++) {
                                    carVariantArray[j + 1] = variantList.get(j).toString();
                                }
                                versionAdapter = new ArrayAdapter<>(VehicleInfoFragment.this, R.layout.spinner_style, carVariantArray);
                                carVariant.setAdapter(versionAdapter);
                                carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        versionName = parent.getItemAtPosition(position).toString();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }, new Response.ErrorListener() {
                // Any request failure is reported as a lost connection, and the model spinner is
                // then built from the cache as in the offline branch.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection",
                            Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                    // Model names cached by an earlier successful response, in set iteration order
                    // rather than server order.
                    ArrayList<String> brands = getBrandsArray();
                    // With nothing cached, for example on a first launch without a connection,
                    // only the prompt is offered and the form cannot be completed.
                    if (brands.size() <= 0) {
                        carModelArray = new String[1];
                        carModelArray[0] = "Select Model";
                    } else {
                        carModelArray = new String[brands.size() + 1];
                        carModelArray[0] = "Select Model";
                        for (int i = 0; i < brands.size(); i++) {
                            carModelArray[i + 1] = brands.get(i).toString();
                        }
                    }
                    progressDialog.dismiss();
                    modelAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, carModelArray);
                    carBrand.setAdapter(modelAdapter);
                    carBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            brandName = adapterView.getItemAtPosition(i).toString();

                            if (brandName.equals("Select Model")) {
                                carVariantArray = new String[1];
                                carVariantArray[0] = "Select Variant";
                                versionAdapter = new ArrayAdapter<>(VehicleInfoFragment.this, R.layout.spinner_style, carVariantArray);
                                carVariant.setAdapter(versionAdapter);
                                carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        versionName = parent.getItemAtPosition(position).toString();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // Same cache lookup as the online listener, so offline variant
                                // choices depend on an earlier successful variant response.
                                variantList = getVariantsArray("VARIANT" + brandName);
                                carVariantArray = new String[variantList.size() + 1];
                                carVariantArray[0] = "Select Variant";
                                for (int j = 0; j < variantList.size(); j++) {
                                    carVariantArray[j + 1] = variantList.get(j).toString();
                                }
                                versionAdapter = new ArrayAdapter<>(VehicleInfoFragment.this, R.layout.spinner_style, carVariantArray);
                                carVariant.setAdapter(versionAdapter);
                                carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        versionName = parent.getItemAtPosition(position).toString();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            });
            // A fresh queue is created for this single request.
            RequestQueue carMakeQueue = Volley.newRequestQueue(this);
            carMakeQueue.add(carMakeRequest);
        } else {
            // Offline path: builds the same model spinner and listeners as the error listener, but
            // without waiting on any request.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection",
                    Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            ArrayList<String> brands = getBrandsArray();
            if (brands.size() <= 0) {
                carModelArray = new String[1];
                carModelArray[0] = "Select Model";
            } else {
                carModelArray = new String[brands.size() + 1];
                carModelArray[0] = "Select Model";
                for (int i = 0; i < brands.size(); i++) {
                    carModelArray[i + 1] = brands.get(i).toString();
                }
            }
            progressDialog.dismiss();
            modelAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, carModelArray);
            carBrand.setAdapter(modelAdapter);
            carBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    brandName = adapterView.getItemAtPosition(i).toString();

                    if (brandName.equals("Select Model")) {
                        carVariantArray = new String[1];
                        carVariantArray[0] = "Select Variant";
                        versionAdapter = new ArrayAdapter<>(VehicleInfoFragment.this, R.layout.spinner_style, carVariantArray);
                        carVariant.setAdapter(versionAdapter);
                        carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                versionName = parent.getItemAtPosition(position).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // The key matches the one getVariants writes: "VARIANT" joined directly to
                        // the model name with no separator.
                        variantList = getVariantsArray("VARIANT" + brandName);
                        carVariantArray = new String[variantList.size() + 1];
                        carVariantArray[0] = "Select Variant";
                        for (int j = 0; j < variantList.size(); j++) {
                            carVariantArray[j + 1] = variantList.get(j).toString();
                        }
                        versionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, carVariantArray);
                        carVariant.setAdapter(versionAdapter);
                        carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                versionName = adapterView.getItemAtPosition(i).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // Year list is built locally and does not depend on either request.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();
        // Inclusive on both ends. For example, a current year 5 past 1990 gives six years, and
        // with the prompt seven spinner entries.
        for (int y = 1990; y <= thisYear; y++) {
            years.add(Integer.toString(y));
        }
        yearsArray = new String[years.size() + 1];
        yearsArray[0] = "Select Model Year";
        for (int i = 0; i < years.size(); i++) {
            yearsArray[i + 1] = years.get(i).toString();
        }

        yearAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, yearsArray);
        carYear.setAdapter(yearAdapter);
        // Stores the chosen row as text, so the year is saved as a string, and the prompt row is
        // rejected on save.
        carYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                year = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only installs the save button's click handler; the check runs on each click, not here.
        navigateToNextStep();
    }

    /**
     * Installs a click handler that checks all three selections, inserts the vehicle and, on
     * success, replaces this screen with MyVehicles carrying the same values.
     */
    public void navigateToNextStep() {
        moveIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is rejected both when never set and when its spinner is still on the
                // prompt row, because the listeners copy prompt text into the fields.
                if (year.equals("") || year.equals("Select Model Year") || brandName.equals("") || brandName.equals("Select Model") ||
                        versionName.equals("") || versionName.equals("Select Variant")) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill All Fields",
                            Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                } else {
                    // The insert result alone decides the outcome; a false result shows a server
                    // message even though the write is local.
                    boolean result = database.insertVehicles(ownerName, brandName, versionName, year, registrationNumber, frameNumber);
                    if (result) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Vehicle Registered Successfully",
                                Snackbar.LENGTH_LONG);
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();

                        // Bundle keys here differ from the extras this screen receives, so
                        // MyVehicles must read "Name", "CarBrand", "CarVersion",
                        // "CarRegistrationNumber", "CarFrame" and "Year".
                        Intent vehicles = new Intent(VehicleInfoFragment.this, MyVehicles.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Name", ownerName);
                        bundle.putString("CarBrand", brandName);
                        bundle.putString("CarVersion", versionName);
                        bundle.putString("CarRegistrationNumber", registrationNumber);
                        bundle.putString("CarFrame", frameNumber);
                        bundle.putString("Year", year);
                        vehicles.putExtras(bundle);
                        // Finishing before starting the next activity removes this form from the
                        // back stack, so Back from MyVehicles does not return to it.
                        finish();
                        startActivity(vehicles);
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to Server",
                                Snackbar.LENGTH_LONG);
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Holds the year strings while yearsArray is built; onCreate replaces this initial list.
     */
    List<String> years = new ArrayList<>();
    /**
     * Shared between the variant response, which refills it per model, and the model listeners,
     * which replace it with the cached variants of the chosen model.
     */
    ArrayList<String> variantList;

    /**
     * Fetches every model's variant list and writes each one to the preference cache, which later
     * model selections read. Offline, it instead builds the variant spinner from the cache for the
     * current brandName.
     */
    public void getVariants() {
        if (isNetworkStatusAvialable(getApplicationContext())) {
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response", response.toString());
                        Set<String> variantSet = new HashSet<>();
                        // The response keys are model names, and each value is an array of that
                        // model's variants.
                        JSONObject object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));
                        // Each model's variants are cached under the key "VARIANT" + model name
                        for (int i = 0; i < object.length(); i++) {
                            // Both collections are reused across models, so they are cleared first
                            // to keep one model's variants out of the next model's cache entry.
                            variantList.clear();
                            variantSet.clear();
                            Log.e("Current Model", names.getString(i));
                            JSONArray innerArray = object.getJSONArray(names.getString(i));
                            for (int j = 0; j < innerArray.length(); j++) {
                                Log.e("Variant", innerArray.getString(j));
                                variantList.add(innerArray.getString(j));

                            }
                            variantSet.addAll(variantList);
                            Log.e("VARIANT" + names.getString(i), variantList.toString());
                            // Written under "VARIANT" plus the model name, the same key the model
                            // spinner listeners pass to getVariantsArray.
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();
                        }
                        // Dismissed only after every model's variants have been committed.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure nothing is written, so variant lookups keep using whatever an
                    // earlier run cached.
                    progressDialog.dismiss();
                }
            });
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection",
                    Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            // The lookup key is built from the current brandName; the model spinner listener
            // rebuilds this spinner from the cache once a model is picked.
            ArrayList<String> variants = getVariantsArray("VARIANT" + brandName);
            // No cached entry yields an empty list, leaving the prompt as the only choice.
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
            progressDialog.dismiss();
            versionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_style, carVariantArray);
            carVariant.setAdapter(versionAdapter);
            carVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    versionName = adapterView.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Returns true only when the connectivity service exists, an active network is reported and
     * that network is connected; every other case gives false.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Despite reading CAR_MODEL_SET, this returns model names, not makers. A missing key yields an
     * empty list, and the order follows the stored set rather than the server response.
     */
    public ArrayList<String> getBrandsArray() {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> brandSet = sharedPreferences.getStringSet("CAR_MODEL_SET", new HashSet<String>());
        return new ArrayList<>(brandSet);
    }

    /**
     * The key is the full preference key, "VARIANT" + model name. An unknown key yields
     * an empty list.
     */
    private ArrayList<String> getVariantsArray(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> variantSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(variantSet);
    }
}

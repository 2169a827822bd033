/*
 * Builds and posts a car-for-sale listing from a form. The form has contact fields prefilled from
 * stored login preferences, make, model and variant spinners that fill one from another, a year
 * spinner, tickable selling points and picked photos. The make-to-model and model-to-variant
 * catalogues arrive with Volley as JSON objects and are cached as string sets in the same
 * preferences file, so the spinners can still be filled when offline or when a request fails.
 * Submitting checks the form and posts the text fields. Only a reply holding a positive integer ad
 * id starts a background task that sends each Base64 photo tagged with that id, and success
 * returns to the main screen after a short delay.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by many nested listeners and tasks. Each spinner's current
 * text is copied into a matching ...Selected string, and both the submit check and the POST body
 * read those strings rather than the spinners themselves.
 */
public class CarSale extends AppCompatActivity {

    /**
     * Text inputs read at submit time. Every one except registration city and other descriptions
     * must be non-empty before the listing is posted.
     */
    EditText name,phone,email,price,mileage,bodyColor,descriptions,otherDescriptionns,location,registerationCity;
    Spinner version, make, model , carYear;
    /**
     * Each spinner array keeps its prompt text at index 0 and real entries from index 1, so
     * spinner position p above zero maps to source list index p - 1.
     */
    private String yearsArray[];
    private String carVariantArray[];
    private String makeArray[];
    private String modelArray[];
    /**
     * Rebuilt from the cache each time a real make is picked, while modelArray only ever holds the
     * startup prompt.
     */
    private String carModelArray[];
    /**
     * Copies of the spinner texts, written by the item-selected listeners and compared against the
     * prompt strings on submit. Each stays null until its listener first fires.
     */
    String makeSelected , modelSelected, versionSelected , yearSelected;
    ArrayList<String> modelsArray;
    ArrayList<String> years;
    /**
     * Ticked selling-point phrases in the order they were ticked. They are shown in the
     * description box and joined into the description parameter on submit.
     */
    ArrayList<String> allSelected;
    /**
     * Make names from the server, appended on each successful make response; the same list is then
     * saved as the CAR_MAKE_SET cache.
     */
    ArrayList<String> carMakeArray;
    ArrayAdapter<CharSequence> versionAdapter;
    ArrayAdapter<CharSequence> makeAdapter;
    ArrayAdapter<CharSequence> modelAdapter;
    ArrayAdapter<CharSequence> yearAdapter;
    /**
     * One progress dialog shared by both startup requests and by the posting flow, so whichever
     * callback dismisses it closes it for all of them.
     */
    ProgressDialog dialog;
    /**
     * The preferences file serves both as the login store and as the catalogue cache; editor
     * writes the catalogue sets into it.
     */
    SharedPreferences sharedPreferences;
    Button suggestions;
    LinearLayout linearLayout;
    CoordinatorLayout coordinatorLayout;
    SharedPreferences.Editor editor;
    /**
     * Shared by getCarVariants while it parses and by the model listeners, which replace it with
     * the cached variants of the chosen model.
     */
    ArrayList<String> variantsList;
    /**
     * Base64 PNG text of each readable picked image, replaced on every new pick. At least one is
     * required to submit, and each one is sent as its own upload.
     */
    private ArrayList<String> allPictures;
    private LinearLayout lnrImages;
    Button uploadCar;
    ImageButton addPhotos;
    /**
     * Whether the suggestion checkbox panel is open; each press of the suggestions button flips
     * it.
     */
    boolean suggestionEnable = false;
    private ArrayList<String> allSuggestions;
    private ArrayList<String> imagesPathList;
    private Bitmap resized;
    private Bitmap yourbitmap;
    /**
     * Request code that links the picker launch in ImageTask to its result in onActivityResult.
     */
    private final int PICK_IMAGE_MULTIPLE = 1;
    /**
     * Text fields are POSTed here as form parameters; the reply is read as an ad id or the exact
     * text Access Denied.
     */
    private String CAR_UPLOAD_URL = "https://app.carsales.example/portal/api/car_uplaod_api.php";
    /**
     * Replies with a JSON object keyed by make name, each value an array of model names.
     */
    private String CARMAKE_URL = "http://app.carsales.example/portal/car_model_api.php";
    /**
     * Replies with a JSON object keyed by model name, each value an array of variant names.
     */
    private String CARVARIANT_URL ="http://app.carsales.example/portal/car_varient_api.php";
    /**
     * Name of the private preferences file that holds the login values and the cached catalogue
     * sets.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Read from preferences in onCreate and sent as dev_id with the listing and with every photo;
     * it stays empty when nothing was stored.
     */
    private String DEVICE_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_your_car);
        getSupportActionBar().setTitle("Sell Your Car");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Shows the up arrow; pressing it runs onSupportNavigateUp, which acts like back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Fixed phrases offered as checkboxes. The text of each ticked box is what gets posted, so
        // editing a phrase here changes the submitted description.
        allSuggestions = new ArrayList<>();
        allPictures = new ArrayList<>();
        allSuggestions.add("Bumper-to-Bumper Original");
        allSuggestions.add("Like New");
        allSuggestions.add("Authorized Workshop Maintained");
        allSuggestions.add("Complete Service History");
        allSuggestions.add("Fresh Import");
        allSuggestions.add("Price Negotiable");
        allSuggestions.add("Alloy Rims");
        allSuggestions.add("Original Book");
        allSuggestions.add("Duplicate Book");
        allSuggestions.add("Complete Original File");
        allSuggestions.add("Duplicate File");
        allSuggestions.add("Duplicate Number Plate");
        allSuggestions.add("Non Accidental Car");
        allSuggestions.add("New Tires");
        allSuggestions.add("Auction Sheet Available");
        allSuggestions.add("Token/Tax Up to Date");
        allSuggestions.add("Lifetime Token Paid");
        allSuggestions.add("Urgent Sale");
        allSuggestions.add("Driven on Petrol");
        allSuggestions.add("Factory Fitted CNG");
        allSuggestions.add("Army Officer Car");
        allSuggestions.add("Minor Touch Ups");
        allSuggestions.add("Engine Repaired");
        allSuggestions.add("Sealed Engine");
        allSuggestions.add("Engine Swapped");
        allSuggestions.add("Contact During Office Hours");
        allSuggestions.add("Exchange Possible");



        // This handle and loginPrefs below open the same private file, so sets written through
        // editor are later visible to the cache readers.
        sharedPreferences = getApplicationContext().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        linearLayout = (LinearLayout) findViewById(R.id.suggestion_linear_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        uploadCar = (Button) findViewById(R.id.upload_car);
        lnrImages = (LinearLayout) findViewById(R.id.lnrImages);
        suggestions = (Button) findViewById(R.id.see_suggestions);
        addPhotos = (ImageButton) findViewById(R.id.upload_image);
        make = (Spinner) findViewById(R.id.make_spinner);
        model = (Spinner) findViewById(R.id.model_spinner);
        version = (Spinner) findViewById(R.id.car_variant_spinner);
        carYear = (Spinner) findViewById(R.id.car_year_spinner);
        name = (EditText) findViewById(R.id.user_name);
        phone = (EditText) findViewById(R.id.user_phone);
        email = (EditText) findViewById(R.id.user_email);
        location = (EditText) findViewById(R.id.location);
        price = (EditText) findViewById(R.id.car_price);
        registerationCity = (EditText) findViewById(R.id.registeration_city);
        mileage = (EditText) findViewById(R.id.mileage);
        descriptions = (EditText) findViewById(R.id.descriptions);
        // Disabled so it only shows what the suggestion checkboxes produce; free text from the
        // user goes in other descriptions instead.
        descriptions.setEnabled(false);
        bodyColor = (EditText) findViewById(R.id.car_color);
        otherDescriptionns = (EditText) findViewById(R.id.other_descriptions);
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        carMakeArray = new ArrayList<>();
        modelsArray = new ArrayList<>();
        allSelected = new ArrayList<>();
        allPictures = new ArrayList<>();
        variantsList = new ArrayList<>();
        SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        String userName = loginPrefs.getString("UserName", "");
        String emailSaved = loginPrefs.getString("UserEmail", "");
        String phone_number = loginPrefs.getString("PHONE_NUMBER" , "");
        DEVICE_ID = loginPrefs.getString("DEVICE_ID" , "");
        // Each stored value prefills its field only when non-empty; otherwise the layout's own
        // text is left in place.
        if (!phone_number.equals("")) {
            phone.setText(phone_number);
        }
        if (!emailSaved.equals("")) {
            email.setText(emailSaved);
        }
        if (!userName.equals("")){
            name.setText(userName);
        }

        //Creating and filling the make data
        makeArray = new String[1];
        // Startup prompt only. This adapter is not attached to the spinner here; the make spinner
        // receives an adapter once getCarDetails builds the make list.
        makeArray[0] = "Select Car Make";
        makeAdapter = new ArrayAdapter(this, R.layout.spinner_style, makeArray);
        // Temporary listener that only records the text; getCarDetails replaces it with one that
        // also refills the model spinner.
        make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                makeSelected = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        carVariantArray = new String[1];
        // Startup variant list holding just the prompt; it is replaced when a model is picked or
        // when the offline path of getCarVariants runs.
        carVariantArray[0] = "Select Variant";
        versionAdapter = new ArrayAdapter(this,R.layout.spinner_style, carVariantArray);
        version.setAdapter(versionAdapter);
        version.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the prompt whatever position is chosen. Until a model pick installs a
                // real variant listener, the submit check therefore sees no variant.
                versionSelected = "Select Variant";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Years run from 1990 through the current calendar year inclusive. That gives thisYear -
        // 1989 entries plus the prompt, and index k + 1 holds 1990 + k, so index 1 is 1990 and the
        // last index is the current year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();
        for (int i=1990;i<=thisYear;i++)
        {
            years.add(Integer.toString(i));
        }
        yearsArray = new String[years.size()+1];
        yearsArray[0] = "Select Model Year";
        for (int i=0;i<years.size();i++){
            yearsArray[i+1] = years.get(i).toString();
        }
        yearAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style, yearsArray);
        carYear.setAdapter(yearAdapter);
        carYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearSelected = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //Creating and filling the model data
        modelArray = new String[1];
        // Prompt shown until a make is chosen; the make listener then swaps in a fresh adapter for
        // that make.
        modelArray[0] = "Select Car Model";
        modelAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style, modelArray);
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

        // Both catalogue requests are queued here and run concurrently. The model and variant
        // spinners read only the cache, so a model shows its variants once the variant response
        // has been stored, or from an earlier session. The last three calls only attach click
        // listeners.
        getCarVariants();
        getCarDetails();
        selectSuggestions();
        selectPhotos();
        postCarAdd();
    }

    /**
     * Loads the make-to-model catalogue and links the make, model and variant spinners. Online, it
     * requests the catalogue, caches it and builds the lists from the reply; after a request error
     * or with no network, it builds them from whatever the cache holds. All three paths install
     * the same listener chain: picking a make fills the model spinner and picking a model fills
     * the variant spinner, both from preferences.
     */
    public void getCarDetails() {
        if (isNetworkStatusAvialable(getApplicationContext())) {
            dialog.setTitle("Please Wait");
            dialog.setMessage("Loading Cars info");
            dialog.show();

            // Collects the make names; a HashSet drops any duplicates before they are cached.
            final Set<String> carMakeSet = new HashSet<>();
            final Set<String> carModelSet = new HashSet<>();
            carModelSet.clear();
            carMakeSet.clear();

            StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // names() lists the object's keys, which are the make names, and
                        // object.length() equals that count, so index i visits each key once. An
                        // empty object gives zero length, so the loop body never runs.
                        JSONArray makers = object.names();

                        for (int i = 0; i < object.length(); i++) {
                            carMakeArray.add(makers.getString(i));
                            Log.e("Maker Name", carMakeArray.get(i));
                            // Each key maps to an array of model names; for example, an entry A
                            // with models x and y stores the set {x, y} under key A.
                            JSONArray modelsArray = object.getJSONArray(makers.get(i).toString());
                            Log.e("Array", modelsArray.toString());

                            final ArrayList<String> carModels = new ArrayList<>();
                            Set<String> carModelSet = new HashSet<>();
                            carModelSet.clear();
                            for (int j = 0; j < modelsArray.length(); j++) {
                                carModels.add(modelsArray.getString(j));
                                Log.e("Model Name", carModels.get(j));
                            }
                            Log.e("Size of ", makers.get(i) + "is " + carModels.size());
                            // The set drops duplicate models and does not keep the server's order,
                            // so the model spinner later lists them in set iteration order.
                            carModelSet.addAll(carModels);
                            // commit writes synchronously, so each make's models are saved before
                            // the make spinner below is built.
                            editor.putStringSet(makers.get(i).toString(), carModelSet);
                            editor.commit();
                        }
                        // The make list itself is cached under CAR_MAKE_SET for the error and
                        // offline paths.
                        carMakeSet.addAll(carMakeArray);
                        editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For example, makes [A, B] give [Select Car Make, A, B]; the prompt at index
                    // 0 is what the spinner shows first.
                    makeArray = new String[carMakeArray.size() + 1];
                    makeArray[0] = "Select Car Make";
                    for (int i = 0; i < carMakeArray.size(); i++) {
                        makeArray[i + 1] = carMakeArray.get(i).toString();
                    }
                    makeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, makeArray);
                    make.setAdapter(makeAdapter);
                    // Replaces the startup listener. Each pick other than the prompt rebuilds the
                    // model spinner from the models cached under that make's name.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            makeSelected = parent.getItemAtPosition(position).toString();
                            // Picking the prompt leaves the model spinner as it was.
                            if (!makeSelected.equals("Select Car Make")) {
                                // An unknown key yields an empty list, so the model spinner then
                                // holds only its prompt.
                                ArrayList<String> modelsArray = getModelsArray(makeSelected);
                                // For example, two cached models give an array of three: the
                                // prompt, then both models in set order.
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
                                        // Only the exact text Select Model resets the variant
                                        // spinner to its prompt; any other text, including the
                                        // model prompt, is looked up under VARIANT plus that text.
                                        if (modelSelected.equals("Select Model")) {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                                            // variantsList is replaced by a fresh list read from
                                            // the cache. For example, model X reads the key
                                            // VARIANTX written by getCarVariants; a key never
                                            // stored gives a spinner with only the prompt.
                                            variantsList.clear();
                                            variantsList = getModelsArray("VARIANT" + modelSelected);
                                            carVariantArray = new String[variantsList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int i = 0; i < variantsList.size(); i++) {
                                                carVariantArray[i + 1] = variantsList.get(i).toString();
                                            }
                                            versionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                            version.setAdapter(versionAdapter);
                                            // Replaces the startup variant listener, so
                                            // versionSelected now follows the actual pick.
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

                    // Closes the shared dialog, which the variant request may already have closed.
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a request error, falls back to the make list cached by an earlier
                    // successful response; with nothing cached, only the prompt is shown.
                    ArrayList<String> makerArray = getCarMakeArray();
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
                    makeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, makeArray);
                    make.setAdapter(makeAdapter);
                    // Same chain as the success path, with models and variants read from the
                    // cache.
                    make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            makeSelected = parent.getItemAtPosition(position).toString();
                            if (!makeSelected.equals("Select Car Make")) {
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
                                        if (modelSelected.equals("Select Model")) {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                                            variantsList.clear();
                                            variantsList = getModelsArray("VARIANT" + modelSelected);
                                            carVariantArray = new String[variantsList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int i = 0; i < variantsList.size(); i++) {
                                                carVariantArray[i + 1] = variantsList.get(i).toString();
                                            }
                                            versionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carVariantArray);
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

                    dialog.dismiss();

                }
            });
            // A new Volley queue is made for each call. Volley delivers its callbacks on the main
            // thread, which is why they can touch the views directly.
            RequestQueue carMakeQueue = Volley.newRequestQueue(this);
            carMakeQueue.add(carMakeRequest);
        }else {
            // No network: no request is made, and the make list comes straight from the cache; an
            // empty cache gives only the prompt.
            dialog.dismiss();
            ArrayList<String> carMakerArray = getCarMakeArray();
            makeArray = new String[carMakerArray.size() +1];
            makeArray[0] = "Select Car Make";
            for (int i =0;i<carMakerArray.size();i++){
                makeArray[i+1] = carMakerArray.get(i).toString();
            }
            makeAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style,makeArray);
            make.setAdapter(makeAdapter);
            make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    makeSelected = parent.getItemAtPosition(position).toString();
                    // Same make-to-model-to-variant chain as the online paths, fed only by cached
                    // data.
                    if (!makeSelected.equals("Select Car Make")){
                        ArrayList<String> modelsArray = getModelsArray(makeSelected);
                        carModelArray = new String[modelsArray.size() + 1];
                        carModelArray[0] = "Select Car Model";
                        for (int i=0;i<modelsArray.size();i++){
                            carModelArray[i+1] = modelsArray.get(i);
                        }
                        modelAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style,carModelArray);
                        model.setAdapter(modelAdapter);
                        model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                modelSelected = parent.getItemAtPosition(position).toString();
                                if (modelSelected.equals("Select Model"))
                                {
                                    carVariantArray = new String[1];
                                    carVariantArray[0] = "Select Variant";
                                    versionAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style, carVariantArray);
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
                                else{
                                    variantsList.clear();
                                    variantsList = getModelsArray("VARIANT"+ modelSelected);
                                    carVariantArray = new String[variantsList.size()+1];
                                    carVariantArray[0] = "Select Variant";
                                    for (int i =0;i<variantsList.size();i++){
                                        carVariantArray[i+1] = variantsList.get(i).toString();
                                    }
                                    versionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, carVariantArray);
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

    /**
     * Downloads the model-to-variant catalogue and caches each model's variants under the key
     * VARIANT plus the model name, which the model listeners read later. Online, it only writes
     * the cache and leaves the variant spinner alone. Offline, it shows a notice and fills the
     * variant spinner from the cache for whatever modelSelected holds.
     */
    public void getCarVariants() {
        if (isNetworkStatusAvialable(getApplicationContext())) {
            dialog.show();
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response", response.toString());
                        // One set is reused for every model and cleared at the top of each
                        // iteration, so two models' variants are never mixed in one write.
                        Set<String> variantSet = new HashSet<>();
                        JSONObject object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));

                        // For example, an entry X with variants v1 and v2 stores {v1, v2} under
                        // VARIANTX, and duplicate variants within a model collapse.
                        for (int i = 0; i < object.length(); i++) {
                            // This is the field the spinner listeners also use; it is cleared per
                            // model, so after the loop it holds only the last model's variants.
                            variantsList.clear();
                            variantSet.clear();
                            Log.e("Current Model", names.getString(i));
                            JSONArray innerArray = object.getJSONArray(names.getString(i));
                            for (int j=0;j<innerArray.length();j++){
                                Log.e("Variant", innerArray.getString(j));
                                variantsList.add(innerArray.getString(j));
                            }
                            variantSet.addAll(variantsList);
                            Log.e("VARIANT"+ names.getString(i), variantsList.toString());
                            editor.putStringSet("VARIANT"+names.getString(i),variantSet);
                            editor.commit();
                        }
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request leaves the existing cache untouched; the indefinite
                    // snackbar stays on screen until another one replaces it.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "May be Your internet connection is slow right now", Snackbar.LENGTH_INDEFINITE);
                    View snackBarView = snackbar.getView();
                    TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.RED);
                    snackbar.show();
                    dialog.dismiss();
                }
            });
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
        }else{
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
            // Reads the cached variants for the model recorded in modelSelected; a missing or
            // empty set leaves only the prompt.
            ArrayList<String> variants = getModelsArray("VARIANT"+modelSelected);
            if (variants.size() <= 0){
                carVariantArray = new String[1];
                carVariantArray[0] = "Select Variant";
            }else {
                carVariantArray = new String[variants.size() + 1];
                carVariantArray[0] = "Select Variant";
                for (int i = 0; i < variants.size(); i++) {
                    carVariantArray[i + 1] = variants.get(i).toString();
                }
            }
            dialog.dismiss();
            versionAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_style, carVariantArray);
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


    /**
     * Opens the photo picker through ImageTask; the chosen paths come back in onActivityResult
     * under PICK_IMAGE_MULTIPLE.
     */
    public void selectPhotos() {
        addPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ImageTask(CarSale.this).execute();
            }
        });
    }


    /**
     * Task whose background step only launches the picker activity for a result. mContext is
     * stored, but the launch goes through the outer activity.
     */
    public class ImageTask extends AsyncTask<Void, Void, Void> {
        Context mContext;

        public ImageTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Intent intent = new Intent(CarSale.this, CustomPhotoGalleryActivity.class);
            // The request code lets onActivityResult recognise this result among any others.
            startActivityForResult(intent, PICK_IMAGE_MULTIPLE);
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the current photos as they are.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_MULTIPLE) {
            imagesPathList = new ArrayList<>();
            imagesPathList.clear();
            allPictures.clear();
            // The picker joins its paths with a bar. The bar is escaped because split takes a
            // regular expression, in which a bare bar matches the empty string; for example,
            // a.jpg|b.jpg gives [a.jpg, b.jpg].
            String[] imagesPath = data.getStringExtra("data").split("\\|");
            try {
                lnrImages.removeAllViews();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // imagesPathList keeps every path, including unreadable ones skipped below, while
            // allPictures only gains decoded images.
            for (int i = 0; i < imagesPath.length; i++) {
                imagesPathList.add(imagesPath[i]);
                Log.e("Path", imagesPath[i]);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at reduced size. The decoder works in powers of two, so 3 acts as 2 and
                // halves each side; a 4000 by 3000 photo becomes 2000 by 1500, a quarter of the
                // pixels.
                options.inSampleSize = 3;
                yourbitmap = BitmapFactory.decodeFile(imagesPath[i], options);
                if (yourbitmap == null) {
                    // not a picture that can be read: it is neither shown nor sent
                    continue;
                }

                // Each thumbnail is 100 by 100 raw pixels with a 10-pixel top and left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        100, 100);
                layoutParams.setMargins(10, 10, 0, 0);

                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(yourbitmap);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);

                lnrImages.addView(imageView);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. What gets uploaded is
                // this downsampled bitmap, not the original file.
                yourbitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                // DEFAULT Base64 inserts line breaks; they are later form-encoded along with the
                // rest of the text.
                String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                allPictures.add(encodedImage);
            }
        }
    }


    /**
     * Toggles a panel with one checkbox per phrase. Ticking or unticking updates allSelected and
     * copies it into the disabled description field.
     */
    public void selectSuggestions() {
        suggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (suggestionEnable == false) {
                    suggestionEnable = true;
                    suggestions.setText("Close Suggestions");
                    // Opening the panel starts a fresh empty selection with unticked boxes, so
                    // closing and reopening drops earlier ticks from what is sent, although the
                    // description text keeps the old value until the next tick.
                    allSelected = new ArrayList<>();
                    for (int i = 0; i < allSuggestions.size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        final CheckBox checkBox = new CheckBox(CarSale.this);
                        checkBox.setChecked(false);
                        checkBox.setText(allSuggestions.get(i).toString());
                        checkBox.setLayoutParams(params);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b == true) {
                                    // The field shows the list's toString; ticking Like New then
                                    // New Tires shows [Like New, New Tires].
                                    allSelected.add(checkBox.getText().toString());
                                    descriptions.setText(allSelected.toString());
                                } else if (b == false) {
                                    // remove by value drops the first equal entry, and the phrases
                                    // are all distinct, so exactly the unticked phrase goes.
                                    allSelected.remove(checkBox.getText().toString());
                                    descriptions.setText(allSelected.toString());
                                }
                            }
                        });
                        linearLayout.addView(checkBox);
                    }
                } else {
                    // Closing removes the boxes but keeps allSelected, so the ticks still count at
                    // submit.
                    linearLayout.removeAllViews();
                    suggestionEnable = false;
                    suggestions.setText("Show Suggestions");
                }
            }
        });

    }

    /**
     * Attaches the submit handler. It stores the phone, checks connectivity and the required
     * fields, then joins the ticked phrases and hands them to postCarTextualInformation.
     */
    public void postCarAdd(){
        uploadCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                SharedPreferences.Editor loginEditor = loginPrefs.edit();
                // Saved before any check, so even a rejected submission updates the phone number
                // prefilled next time.
                loginEditor.putString("PHONE_NUMBER", phone.getText().toString());
                loginEditor.commit();

                if (isNetworkStatusAvialable(getApplicationContext())) {
                    // Every spinner must be off its prompt and the listed text fields must be
                    // non-empty, with at least one ticked phrase and one readable photo.
                    // Registration city and other descriptions may stay blank, and text made only
                    // of spaces counts as filled.
                    if (makeSelected.equals("Select Car Make") || makeSelected.equals("")
                            || modelSelected.equals("Select Car Model") || modelSelected.equals("Select Model")
                            || modelSelected.equals("Select Model") || modelSelected.equals("")
                            || versionSelected.equals("Select Car Variant") || versionSelected.equals("Select Variant")
                            || versionSelected.equals("") || yearSelected.equals("Select Model Year")
                            || yearSelected.equals("") || location.getText().toString().equals("") || mileage.getText().toString().equals("")
                            || bodyColor.getText().toString().equals("") || allSelected.size() <= 0
                            || allPictures.size() <= 0 || name.getText().toString().equals("") || email.getText().toString().equals("")
                            || price.getText().toString().equals("") || phone.getText().toString().equals("") ) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "All Fields are required to be filled", Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                        tv.setTextColor(Color.RED);
                        snackbar.show();
                    } else {
                        // Joins with a trailing comma, so [Like New, New Tires] becomes Like
                        // New,New Tires, with the final comma kept.
                        String all="";
                        for (int i=0;i<allSelected.size();i++){
                            all += allSelected.get(i).toString() + ",";
                        }
                        Log.e("All" , all);
                        postCarTextualInformation(all);
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not connected to internet, Try again when you are connected to internet", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
    }


    /**
     * Posts the listing's text as form fields. On a positive integer reply, it passes that id and
     * the pictures to uploadPicture. The progress dialog stays open across both steps and is
     * closed by whichever step ends the flow.
     */
    public void postCarTextualInformation(final String sellingPoints) {
        if (isNetworkStatusAvialable(getApplicationContext())) {
            Log.e("Extra Accessory", otherDescriptionns.getText().toString());
            dialog.setMessage("Posting Your Car Add");
            dialog.setTitle("Please Wait");
            dialog.show();
            StringRequest textPostRequest = new StringRequest(Request.Method.POST, CAR_UPLOAD_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response" , response);
                    // Exact, case-sensitive match only; any other text goes on to the id check
                    // below.
                    if (response.equals("Access Denied"))
                    {
                        dialog.dismiss();
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Access Denied to Server", Snackbar.LENGTH_INDEFINITE);
                        View snackBarView = snackbar.getView();
                        TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                        tv.setTextColor(Color.RED);
                        snackbar.show();
                    }else {
                        int adId;
                        try {
                            // For example, reply 42 gives adId 42 and the photos are sent with id
                            // 42. Replies 0, -1 or 42 with a leading space all end as failure, the
                            // last because parseInt rejects spaces.
                            adId = Integer.parseInt(response);
                        } catch (NumberFormatException e) {
                            // any other reply is handled as a failed post, below
                            adId = 0;
                        }
                        if (adId >= 1) {
                            ArrayList<String> idResponse = new ArrayList<>();
                            idResponse.clear();
                            // The raw reply string, not adId, is passed along, wrapped as the
                            // single element that PictureUploadTask reads at index 0.
                            idResponse.add(response);
                            uploadPicture(allPictures, idResponse);
                        } else {
                            Log.e("Response" , response);
                            dialog.dismiss();
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to server, Please try again ", Snackbar.LENGTH_INDEFINITE);
                            View snackBarView = snackbar.getView();
                            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                            tv.setTextColor(Color.RED);
                            snackbar.show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the Volley error's own description; no retry is made.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, error.toString(), Snackbar.LENGTH_INDEFINITE);
                    View snackBarView = snackbar.getView();
                    TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.RED);
                    snackbar.show();
                    dialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("dev_id" , DEVICE_ID);
                    hashMap.put("name", name.getText().toString());
                    hashMap.put("phone", phone.getText().toString());
                    hashMap.put("email", email.getText().toString());
                    hashMap.put("make", makeSelected);
                    hashMap.put("model", modelSelected);
                    hashMap.put("variant", versionSelected);
                    hashMap.put("price", price.getText().toString());
                    hashMap.put("year", yearSelected);
                    hashMap.put("color", bodyColor.getText().toString());
                    hashMap.put("mileage", mileage.getText().toString());
                    hashMap.put("address", location.getText().toString());
                    hashMap.put("registration_city", registerationCity.getText().toString());
                    // sellingPoints is the comma-joined string from postCarAdd; the disabled
                    // description box itself is not read.
                    hashMap.put("description", sellingPoints);
                    hashMap.put("extra_accessory", otherDescriptionns.getText().toString());
                    return hashMap;
                }
            };
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(textPostRequest);
        } else {
            // Reached when connectivity is lost between the click check and this call.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not connected to internet, Please try again ", Snackbar.LENGTH_INDEFINITE);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
            dialog.dismiss();
        }
    }

    /**
     * Starts the photo upload for an ad id. Arguments are passed by position, pictures first and
     * the id list second, matching the indexes PictureUploadTask reads.
     */
    public void uploadPicture(ArrayList<String> image, ArrayList<String> idResponse) {
        if (isNetworkStatusAvialable(getApplicationContext())) {
            new PictureUploadTask().execute(image, idResponse);
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Connect to internet, Please try again ", Snackbar.LENGTH_INDEFINITE);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
            dialog.dismiss();
        }
    }


    /**
     * Sends each picture in its own form POST, carrying the image text, the ad id and the device
     * id. The posts run one after another off the main thread, and the outcome is reported in
     * onPostExecute.
     */
    public class PictureUploadTask extends AsyncTask<ArrayList<String>, Void, String> {

        @Override
        protected String doInBackground(ArrayList<String>... arrayLists) {
            ArrayList<String> images = arrayLists[0];
            ArrayList<String> ids = arrayLists[1];
            String msg = "";
            boolean failed = false;
            // An empty picture list sends nothing and reports success with an empty message; the
            // submit check keeps the list non-empty.
            for (int i = 0; i < images.size(); i++) {

                // A new client for each picture, so each request stands alone.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://app.carsales.example/portal/api/uploadphoto.php");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("image", images.get(i).toString()));
                    // Every picture carries the same id, the first and only entry of the id list.
                    nameValuePairs.add(new BasicNameValuePair("id", ids.get(0)));
                    nameValuePairs.add(new BasicNameValuePair("dev_id" , DEVICE_ID));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // Only a thrown exception marks failure. Any response that arrives counts as
                    // sent, whatever its HTTP status, and msg keeps only the last one.
                    HttpResponse response = httpclient.execute(httppost);
                    msg = response.toString();
                } catch (ClientProtocolException e) {
                    // The loop carries on after a failure, so the later pictures are still
                    // attempted.
                    failed = true;
                } catch (IOException e) {
                    failed = true;
                }
            }
            // null when a picture could not be sent
            return failed ? null : msg;
        }

        @Override
        protected void onPostExecute(String s) {
            // Closes the dialog opened by postCarTextualInformation, whatever the outcome.
            dialog.dismiss();
            if (s == null) {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to server, Please try again ", Snackbar.LENGTH_INDEFINITE);
                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.RED);
                snackbar.show();
                return;
            }
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Your vehicle Add is posted successfully", Snackbar.LENGTH_INDEFINITE);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
            // The Handler binds to the main thread, since onPostExecute runs there; the main
            // screen opens after 1200 ms, leaving the message briefly visible.
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainDashBoard = new Intent(CarSale.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Name", name.getText().toString());
                    mainDashBoard.putExtras(bundle);
                    // If the main screen is already in the task, CLEAR_TOP closes every activity
                    // above it, this form included.
                    mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainDashBoard);
                }
            }, 1200);
            super.onPostExecute(s);
        }
    }


    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected. No network, or one still connecting, gives false; the server itself may still be
     * unreachable.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Returns the set stored under VARIANT_SET as a new list, or an empty list when the key is
     * absent; the per-model sets use VARIANT plus the model name instead.
     */
    private ArrayList<String> getVariantsArray(){
        SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> variantSet = loginPrefs.getStringSet("VARIANT_SET",new HashSet<String>());
        return new ArrayList<>(variantSet);
    }

    /**
     * General cache reader that returns the string set under any key as a new list, or an empty
     * list when the key is absent. It is used with a make name for models and with VARIANT plus a
     * model name for variants. The list follows set order, not the order the server sent.
     */
    public ArrayList<String> getModelsArray(String maker) {
        SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> modelSet = loginPrefs.getStringSet(maker, new HashSet<String>());
        return new ArrayList<>(modelSet);
    }

    /**
     * Makes cached by the last successful make response; the list is empty before the first one.
     */
    public ArrayList<String> getCarMakeArray() {
        SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> makeSet = loginPrefs.getStringSet("CAR_MAKE_SET", new HashSet<String>());
        return new ArrayList<>(makeSet);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

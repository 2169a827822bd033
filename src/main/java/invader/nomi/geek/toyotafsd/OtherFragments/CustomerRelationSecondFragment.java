/*
 * Collects a customer query (type, department, subject, message and optional vehicle details) and
 * posts it with the client's details to a server endpoint as form parameters. On creation it reads
 * the client details from the fragment arguments and starts two JSON fetches: one maps makes to
 * models, the other maps models to variants. Both are cached in one SharedPreferences file. When
 * offline, or when the make request fails, the spinners are filled from that cache instead.
 * Picking a make rebuilds the model spinner from the cache, and picking a model rebuilds the
 * variant spinner. The listeners and the submit handler share selection state through instance
 * fields, and submit validates before sendMail posts.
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
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import invader.nomi.geek.toyotafsd.MainActivity;
import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields that the anonymous listeners created in onCreateView read and
 * write, so a listener that fires later sees whatever the latest selection or response left there.
 */
public class CustomerRelationSecondFragment extends Fragment {


    private CoordinatorLayout coordinatorLayout;
    Spinner queriesSpinner, departmentSpinner, carMakerSpinner, carModelSpinner, carVariantSpinner, carYear;
    Button submit;
    EditText subject, message, registrationNumber, pboNumber;
    ArrayAdapter<CharSequence> queriesAdapter, departmentAdapter, carMakerAdapter, carModelAdapter, yearAdapter;
    /**
     * Selection and input state read by the submit handler. query and department start empty, and
     * validation treats empty the same as their placeholder entries. subj, msg, regNumber and pbo
     * are read again from the text fields on every click.
     */
    String query = "", department = "", carMaker = "", carModel = "", year = "", pbo = "", regNumber = "", subj = "", msg = "";
    /**
     * Client details copied from the fragment arguments in onCreateView and passed unchanged to
     * sendMail, which posts them with the query.
     */
    String name, phone, address, cnic, email;
    /**
     * Three endpoints: the make-to-models JSON, the model-to-variants JSON, and the form POST
     * target used by sendMail.
     */
    private String CARMAKE_URL = "https://app.dealer.example/app/car_model_api.php";
    private String CARVARIANT_URL = "https://app.dealer.example/app/car_varient_api.php";
    private String mailUrl = "https://app.dealer.example/app/api/customer_relation_email.php";
    /**
     * carMakeArray collects make names in the order the make response lists them. variantList is
     * first reused as scratch while variants are cached, then replaced by the list for the chosen
     * model.
     */
    ArrayList<String> carMakeArray, variantList;
    /**
     * Backing arrays for the spinners. Each has a placeholder at index 0 with the data items
     * shifted up by one, so for two models A and B, carModelArray is [Select Car Model, A, B].
     */
    private String[] makeArray, carModelArray, yearsArray, carVariantArray;
    /**
     * One dialog serves both the initial load and submission. It is made non-cancelable below, so
     * every path that shows it has to reach a dismiss call.
     */
    ProgressDialog dialog;
    ArrayList<String> years;
    /**
     * The response handlers write the make, model and variant cache through editor. The get
     * helpers open the same file again by name to read it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * File name shared by the cache writer and all three read helpers, so changing it moves both
     * the writes and the reads.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    private ArrayAdapter<CharSequence> versionAdapter;
    /**
     * Variant choice sent with the query. Unlike the other vehicle fields it starts as an empty
     * string, not Not Applicable.
     */
    private String versionName = "";
    /**
     * Queue used only by sendMail. It is created on the first submit and stopped in onDestroy.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View root = inflater.inflate(R.layout.customer_relation_second_layout,container,false);
        coordinatorLayout = (CoordinatorLayout)root.findViewById(R.id.coordinatorLayout);
        queriesSpinner = (Spinner)root.findViewById(R.id.queries_spinner);
        departmentSpinner = (Spinner)root.findViewById(R.id.department_spinner);
        carMakerSpinner = (Spinner)root.findViewById(R.id.make_spinner);
        carModelSpinner = (Spinner)root.findViewById(R.id.model_spinner);
        carVariantSpinner = (Spinner)root.findViewById(R.id.variant_spinner);
        pboNumber = (EditText)root.findViewById(R.id.pbo_number);
        registrationNumber = (EditText)root.findViewById(R.id.reg_number);
        subject = (EditText)root.findViewById(R.id.subject);
        message = (EditText)root.findViewById(R.id.message);
        carYear = (Spinner)root.findViewById(R.id.model_year);
        submit = (Button)root.findViewById(R.id.move_next);
        // Vehicle fields are optional on submit. These defaults are what gets sent until the
        // matching spinner reports a selection. pbo keeps its default only while the PBO number
        // field is left empty; submit reads what was typed there.
        carMaker = "Not Applicable"; carModel = "Not Applicable"; year = "Not Applicable"; pbo = "Not Applicable";
        // Starts empty so getCarVariants has a list to clear and fill even before any model is
        // chosen.
        variantList = new ArrayList<>();
        // The same preference file the helper methods read, so a cache written on an earlier visit
        // is available when offline.
        sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialog = new ProgressDialog(getActivity());

//        checking internet
        if(!isNetworkStatusAvailable(getActivity().getApplicationContext())){
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"You are not connected to Internet",Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }


        // Shown before any request starts and dismissed by whichever load path completes. The make
        // loader dismisses it on every path, and the variant loader may as well. Calling dismiss
        // on a dialog that is no longer showing has no effect.
        dialog.setCancelable(false);
        dialog.show();

//        get arguments

        Bundle bundle = getArguments();
        name = bundle.getString("ClientName");
        phone = bundle.getString("ClientPhone");
        address = bundle.getString("ClientAddress");
        email = bundle.getString("ClientEmail");
        cnic = bundle.getString("ClientCNIC");



        // Index 0 in both arrays is the placeholder that the submit check rejects. The other
        // entries are sent verbatim as the query and department values.
        final String[] queriesArray = {"Select One..","Complaint", "Suggestion", "Inquiry", "Others"};
        final String[] departmentArray = {"Select One..","Services", "Sales", "Finance", "Spare Parts ", "T Sure", "Others"};

//      setting data to spinners
//        Queries Spinner
        queriesAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, queriesArray);
        queriesSpinner.setAdapter(queriesAdapter);
        queriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the displayed text, so when position 0 is reported, query holds
                        // the placeholder string itself.
                        query = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//        Department Spinner
        departmentAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, departmentArray);
        departmentSpinner.setAdapter(departmentAdapter);
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        department = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Filled by the make response handler. It stays empty offline, where the cache is read
        // instead.
        carMakeArray = new ArrayList<>();

            // Placeholder-only adapter so the make spinner shows something before data arrives. It
            // is replaced as soon as a make list is built, from the network or from the cache.
            makeArray = new String[1];
            makeArray[0] = "Select Car Make";
            carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
            carMakerSpinner.setAdapter(carMakerAdapter);
            // This first listener is replaced along with the adapter once the make list is ready,
            // so it only matters until then.
            carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            carMaker = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        // modelArray is a field declared near the end of the class. It only ever holds this
        // initial placeholder, until a make selection swaps the model adapter for one backed by
        // carModelArray.
        modelArray = new String[1];
        modelArray[0] = "Select Car Model";
        carModelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, modelArray);
        carModelSpinner.setAdapter(carModelAdapter);
            carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            carModel = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        // Initial variant spinner with a single placeholder. The model listeners replace it
        // whenever a model, or the model placeholder, is chosen.
        carVariantArray = new String[1];
        carVariantArray[0] = "Select Car Variant";
        versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
        carVariantSpinner.setAdapter(versionAdapter);
        carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                versionName = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Started before the make request so both fetches run at the same time. They write
        // different keys in the same file: makes under CAR_MAKE_SET and under each make name, and
        // variants under VARIANT plus the model name.
        getCarVariants();

            // Online: fetch the make-to-models map, cache it, then build the make, model and
            // variant cascade from the response. The error listener and the offline else branch
            // build the same cascade from the cache, so any change to the cascade has to be made
            // in all three places.
            if (isNetworkStatusAvailable(getActivity().getApplicationContext())) {
                Set<String> carMakeSet = new HashSet<>();
                Set<String> carModelSet = new HashSet<>();
                carModelSet.clear();
                carMakeSet.clear();
                // A StringRequest built without a method argument is sent as a GET.
                StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Expected shape: an object whose keys are make names and whose values
                            // are arrays of model names. For example, {"M1":["A","B"]} adds M1 to
                            // the make list and caches M1 -> {A, B}.
                            JSONObject object = new JSONObject(response);

                            // names() lists the keys in the object's own iteration order, and
                            // makers.get(i) is the make whose model array is read in this pass.
                            JSONArray makers = object.names();
                            // length() is the number of keys. For an empty object names() returns
                            // null, but the loop body never runs, so makers is never used.
                            for(int i =0;i< object.length();i++){
                                carMakeArray.add(makers.getString(i));
                                // Reading carMakeArray by index i works because the list starts
                                // empty for this view and grows by exactly one entry per pass.
                                Log.e("Maker Name", carMakeArray.get(i));
                                JSONArray modelsArray = object.getJSONArray(makers.get(i).toString());
                                Log.e("Array",modelsArray.toString());

                                ArrayList<String> carModels = new ArrayList<>();
                                // A fresh set for each make, so each make key stores only that
                                // make's models.
                                Set<String> carModelSet = new HashSet<>();
                                carModelSet.clear();
                                for(int j=0; j<modelsArray.length(); j++){

                                    carModels.add(modelsArray.getString(j));
                                    Log.e("Model Name", carModels.get(j));
                                }
                                Log.e("Size of ", makers.get(i) +"is "+carModels.size());
                                // Copying through a Set drops duplicate model names and loses the
                                // server's order. The model spinner later lists them in whatever
                                // order the stored set returns.
                                carModelSet.addAll(carModels);
                                // Stored under the bare make name, which getModelsArray reads back
                                // when that make is selected. commit writes synchronously on the
                                // calling thread, once per make.
                                editor.putStringSet(makers.get(i).toString(),carModelSet);
                                editor.commit();
                            }

                            // The make set is written only after every per-make set. If parsing
                            // throws partway, the catch skips this write and the earlier
                            // CAR_MAKE_SET stays, while the makes already added still reach the
                            // spinner below.
                            carMakeSet.addAll(carMakeArray);
                            editor.putStringSet("CAR_MAKE_SET",carMakeSet);
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // With makes [X, Y], makeArray becomes [Select Car Make, X, Y]. If nothing
                        // was parsed, it holds only the placeholder.
                        makeArray = new String[carMakeArray.size()+1];
                        makeArray[0] = "Select Car Make";
                        for (int i = 0; i < carMakeArray.size(); i++) {
                            makeArray[i + 1] = carMakeArray.get(i).toString();
                        }

                        carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                        carMakerSpinner.setAdapter(carMakerAdapter);
                        // Picking a real make rebuilds the model spinner from the cache. Picking
                        // the placeholder leaves the model and variant spinners as they were, and
                        // carMaker then holds the placeholder text.
                        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        carMaker = parent.getItemAtPosition(position).toString();

                                        if(!carMaker.equals("Select Car Make")){
                                            // Reads the models just committed for this make. A
                                            // make with nothing cached gives an empty list and a
                                            // placeholder-only model spinner.
                                            ArrayList<String> modelsArray = getModelsArray(carMaker);
                                            carModelArray = new String[modelsArray.size() + 1];
                                            carModelArray[0] = "Select Car Model";

                                            for (int i = 0; i < modelsArray.size(); i++) {
                                                carModelArray[i + 1] = modelsArray.get(i).toString();
                                            }
                                        carModelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                                        carModelSpinner.setAdapter(carModelAdapter);
                                        // Each new model adapter gets its own listener, which
                                        // drives the variant spinner for this make's models.
                                        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                carModel = parent.getItemAtPosition(position).toString();

                                                // Going back to the model placeholder resets the
                                                // variant spinner to its single placeholder entry,
                                                // and versionName is then updated from that entry
                                                // when the spinner reports it.
                                                if(carModel.equals("Select Car Model")){

                                                    carVariantArray = new String[1];
                                                    carVariantArray[0] = "Select Car Variant";
                                                    versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                                    carVariantSpinner.setAdapter(versionAdapter);
                                                    carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                            versionName = parent.getItemAtPosition(position).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });
                                                }else {

                                                    // Variants come from the cache written by
                                                    // getCarVariants, keyed by VARIANT plus the model
                                                    // name. If nothing is cached yet for this model,
                                                    // only the placeholder is shown. variantList is
                                                    // replaced here, not cleared.
                                                    variantList = getVariantsArray("VARIANT" + carModel);
                                                    carVariantArray = new String[variantList.size() + 1];
                                                    // This placeholder reads Select Variant, not Select
                                                    // Car Variant. versionName takes whichever
                                                    // placeholder text sits at position 0 when it is
                                                    // reported.
                                                    carVariantArray[0] = "Select Variant";

                                                    for (int i = 0; i < variantList.size(); i++) {
                                                        carVariantArray[i + 1] = variantList.get(i).toString();
                                                    }

                                                    versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                                    carVariantSpinner.setAdapter(versionAdapter);
                                                    carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Dismissed after the adapters are set, whether or not parsing succeeded.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    // The make request failed: fall back to the makes cached by an earlier
                    // successful load. When the cache is empty, both branches below give the same
                    // placeholder-only array.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        ArrayList<String> makerArray = getCarMakeArray();
                        if(makerArray.size()<=0){
                            makeArray = new String[1];
                            makeArray[0] = "Select Car Make";
                        }else {

                            makeArray = new String[makerArray.size()+1];
                            makeArray[0] = "Select Car Make";
                            for (int i = 0; i < makerArray.size(); i++) {
                                makeArray[i + 1] = makerArray.get(i).toString();
                            }
                        }

                        carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                        carMakerSpinner.setAdapter(carMakerAdapter);
                        // From here the cascade repeats the success branch, reading models and
                        // variants from the cache only.
                        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        carMaker = parent.getItemAtPosition(position).toString();

                                        if(!carMaker.equals("Select Car Make")){
                                            ArrayList<String> modelsArray = getModelsArray(carMaker);
                                            carModelArray = new String[modelsArray.size() + 1];
                                            carModelArray[0] = "Select Car Model";

                                            for (int i = 0; i < modelsArray.size(); i++) {
                                                carModelArray[i + 1] = modelsArray.get(i).toString();
                                            }
                                            carModelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                                            carModelSpinner.setAdapter(carModelAdapter);
                                            carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        carModel = parent.getItemAtPosition(position).toString();

                                        if(carModel.equals("Select Car Model")){

                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Car Variant";
                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                            carVariantSpinner.setAdapter(versionAdapter);
                                            carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    versionName = parent.getItemAtPosition(position).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }else {
                                            variantList = getVariantsArray("VARIANT" + carModel);
                                            carVariantArray = new String[variantList.size() + 1];
                                            carVariantArray[0] = "Select Variant";

                                            for (int i = 0; i < variantList.size(); i++) {
                                                carVariantArray[i + 1] = variantList.get(i).toString();
                                            }

                                            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                            carVariantSpinner.setAdapter(versionAdapter);
                                            carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });

                                        }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Dismissed here because the make request has ended, so no further
                        // response will arrive on this path.
                        dialog.dismiss();
                    }
                });



                // A new queue kept only in this local variable, separate from the queue field.
                // onDestroy does not stop it.
                RequestQueue queue = Volley.newRequestQueue(getActivity());
                queue.add(carMakeRequest);
            }

            else{
                // Offline at creation: build the make spinner from the cache. With an empty cache,
                // size plus one is 1, so the array holds only the placeholder.
                ArrayList<String> carMakerArray = getCarMakeArray();
                makeArray = new String[carMakerArray.size()+1];
                makeArray[0] = "Select Car Make";
                for(int i =0;i<carMakerArray.size();i++){
                    makeArray[i+1] = carMakerArray.get(i).toString();
                }

                carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                carMakerSpinner.setAdapter(carMakerAdapter);
                carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                carMaker = parent.getItemAtPosition(position).toString();

                                // Same make-to-model rebuild as the online branches, reading
                                // models from the cached set for this make.
                                if(!carMaker.equals("Select Car Make")) {
                                    ArrayList<String> modelsArray = getModelsArray(carMaker);
                                    carModelArray = new String[modelsArray.size() + 1];
                                    carModelArray[0] = "Select Car Model";

                                    for (int i = 0; i < modelsArray.size(); i++) {
                                        carModelArray[i + 1] = modelsArray.get(i);
                                    }

                                    carModelAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                                    carModelSpinner.setAdapter(carModelAdapter);
                                    carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            carModel = parent.getItemAtPosition(position).toString();

                                            // Model placeholder chosen: reset the variant spinner
                                            // to its single entry.
                                            if(carModel.equals("Select Car Model")){

                                                carVariantArray = new String[1];
                                                carVariantArray[0] = "Select Car Variant";
                                                versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                                carVariantSpinner.setAdapter(versionAdapter);
                                                carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        versionName = parent.getItemAtPosition(position).toString();
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });
                                            }else {
                                                // Offline variant lookup for the chosen model. It
                                                // only finds entries if an earlier online visit
                                                // cached them.
                                                variantList = getVariantsArray("VARIANT" + carModel);
                                                carVariantArray = new String[variantList.size() + 1];
                                                carVariantArray[0] = "Select Variant";

                                                for (int i = 0; i < variantList.size(); i++) {
                                                    carVariantArray[i + 1] = variantList.get(i).toString();
                                                }

                                                versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                                carVariantSpinner.setAdapter(versionAdapter);
                                                carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Dismissed here because no make request runs in this branch. getCarVariants also
                // dismisses it in its own offline branch.
                dialog.dismiss();
            }

        // Model years run from 1990 through the current calendar year inclusive, giving thisYear -
        // 1989 entries. yearsArray is one longer because of the placeholder at index 0.
        int i, thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years = new ArrayList<>();

    for (i = 1990; i <= thisYear; i++) {
        years.add(Integer.toString(i));
    }

    yearsArray = new String[years.size()+1];
    yearsArray[0] = "Select Model Year";
    for(i =0;i<years.size();i++){
        yearsArray[i+1] = years.get(i).toString();
    }

        yearAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, yearsArray);
        carYear.setAdapter(yearAdapter);

        carYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // year takes the displayed text, so once the spinner reports position 0, the
                // placeholder text replaces the Not Applicable default.
                year = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    // Runs on every tap. It reads the text fields again and checks the required inputs before
    // anything is sent.
    submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             subj = subject.getText().toString();
             msg = message.getText().toString();
             regNumber = registrationNumber.getText().toString();
             // length() counts the characters typed, so an empty field sends Not Applicable. A
             // field holding only spaces still counts as filled.
             pbo = pboNumber.length() > 0 ? pboNumber.getText().toString() : "Not Applicable";

            // Required: a real query and department (neither empty nor the placeholder), and a
            // non-empty subject and message. The vehicle fields, PBO number and registration
            // number are optional.
            if(query.equals("") || query.equals("Select One..") || department.equals("")
                  ||  department.equals("Select One..") || subj.equals("") || msg.equals("")) {


                // Marks the spinner by editing the row view it currently shows: an error
                // indicator, red text, and a prompt in place of the label. query itself keeps its
                // placeholder or empty value.
                if (query.equals("") || query.equals("Select One..")) {
                    TextView errorText = (TextView) queriesSpinner.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Select Query");
                }
                if (department.equals("") || department.equals("Select One..")) {
                    TextView errorText = (TextView) departmentSpinner.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Select Department");
                }
                // Every failing check is flagged in the same pass, not only the first one.
                if (subj.equals("")) {
                    subject.setError("Enter your subject");
                }
                if(msg.equals("")){
                    message.setError("Enter your message");
                }

                // One snackbar summarizes the failure whichever fields are missing. Nothing is
                // sent on this path.
                Snackbar snackbar = Snackbar.make(coordinatorLayout,"Fill all Required Fields",Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.RED);
                snackbar.show();

            }
            else {
             // Vehicle values are the last spinner selections or the Not Applicable defaults.
             // versionName is passed as the variant.
             sendMail(name,email,phone,cnic,address,query,department, msg, subj, pbo,registrationNumber.getText().toString(),
                     carMaker,    carModel,year, versionName);
            }





        }
}) ;



        return root;
    }

    /**
     * Stops only the queue field, which sendMail creates. Requests added to the local queues in
     * onCreateView and getCarVariants are not affected.
     */
    @Override
    public void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fetches an object that maps model names to arrays of variants and caches each list under
     * VARIANT plus the model name, for the model listeners to read. When offline it shows a
     * snackbar and fills the variant spinner from the cache for the current carModel. Its error
     * listener does nothing, so earlier cache entries and the placeholder spinner stay as they
     * were.
     */
    private void getCarVariants(){

        if(isNetworkStatusAvailable(getActivity().getApplicationContext())) {
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        Log.e("Response", response.toString());
                        Set<String> variantSet = new HashSet<>();

                        JSONObject object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));

                        // variantList and variantSet are cleared for each model, so each key
                        // stores only its own variants. For example, {"A":["v1","v2"],"B":["v3"]}
                        // stores VARIANTA -> {v1, v2} and VARIANTB -> {v3}, and afterwards
                        // variantList holds [v3].
                        for (int i = 0; i < object.length(); i++) {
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
                            // Keyed by the model name with a VARIANT prefix, matching the lookups
                            // in every model listener. Each model gets its own synchronous commit.
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();

                        }
                        // Inside the try block, so after a parse error the dialog is left for the
                        // make loader, which dismisses it on every path.
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });


            // A separate local queue built on the application context. onDestroy does not stop it.
            RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
            queue.add(request);
        }
        else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

            // Looks up VARIANT plus whatever carModel holds when this runs. Called from
            // onCreateView, that is still the Not Applicable default.
            ArrayList<String> variants = getVariantsArray("VARIANT"+carModel);
            // With an empty result, both branches give the same single-placeholder array.
            if(variants.size()<=0){
                carVariantArray = new String[1];
                carVariantArray[0] = "Select Variant";
            }else {

                carVariantArray = new String[variants.size() + 1];
                carVariantArray[0] = "Select Variant";

                for (int i = 0; i < variants.size(); i++) {
                    carVariantArray[i + 1] = variants.get(i).toString();
                }
            }

            // Dismissed in this branch because no variant request runs.
            dialog.dismiss();
            versionAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
            carVariantSpinner.setAdapter(versionAdapter);
            carVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
     * Backing array for the first model adapter set in onCreateView. It only ever holds the model
     * placeholder.
     */
    private String[] modelArray;



    /**
     * Returns true only when the connectivity service exists and its active network reports being
     * connected. A null service or no active network gives false. getActiveNetworkInfo needs the
     * ACCESS_NETWORK_STATE permission. The method is static, so it only needs a Context.
     */
    public static boolean isNetworkStatusAvailable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;
        }
        return false;
    }

    /**
     * Looks up the models cached under the make name itself. A make that was never cached gives an
     * empty list. The set is copied into a new list, so its order is whatever the set yields, not
     * the server's order.
     */
    public ArrayList<String> getModelsArray(String maker){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> modelSet = sharedPreferences.getStringSet(maker,new HashSet<String>());
        return new ArrayList<String>(modelSet);
    }

    /**
     * Reads CAR_MAKE_SET. The list is empty until a make response has been parsed to the end and
     * committed at least once.
     */
    public ArrayList<String> getCarMakeArray(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> makeSet = sharedPreferences.getStringSet("CAR_MAKE_SET", new HashSet<String>());
        return new ArrayList<String>(makeSet);

    }

    /**
     * When online, posts the query as form parameters and shows the shared dialog until a reply or
     * error arrives. When offline, it only dismisses the dialog and shows a snackbar. The
     * parameters are final so that the anonymous listeners and getParams can read them after this
     * method returns.
     */
    public void sendMail(final String name,final String mail, final String phone, final String cnic, final String address,
                         final String query, final String department,  final String message, final String subject, final String pbo,
                         final String registeration, final String carMaker, final String carModel, final String year, final String variant){

        if(isNetworkStatusAvailable(getActivity().getApplicationContext()))
        {
            dialog.setMessage("Submitting your query");
            dialog.setTitle("Please Wait");
            dialog.show();

            // The reply is compared as plain text: 1 means accepted, 2 means a server-side
            // problem, and anything else just closes the dialog with no message.
            StringRequest request = new StringRequest(Request.Method.POST, mailUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if(response.equals("1")){
                        dialog.dismiss();

                        Snackbar snackbar = Snackbar.make(coordinatorLayout,"Your "+query +" is Submitted to concerned Department",Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();

                        // The Handler is created on the main thread, so the runnable runs there
                        // after 1200 ms, which leaves time to see the snackbar first.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached during the delay. Without this
                                // check getActivity would return null, and building the intent or
                                // calling startActivity would fail.
                                if (!isAdded()) {
                                    return;
                                }
                                //call next activity here
                                Intent mainDashBoard = new Intent(getActivity(),MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("Name",name);
                                mainDashBoard.putExtras(bundle);
                                // With CLEAR_TOP, if MainActivity is already in the task, the
                                // activities above it are finished and it comes to the front, so
                                // this form is removed from the back stack.
                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainDashBoard);
                            }
                        }, 1200);


                    }


                    else if(response.equals("2")) {
                        dialog.dismiss();
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to Server", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    }

                    // Runs for every reply, which closes the dialog for replies other than 1 and
                    // 2. For those two it was already dismissed.
                    dialog.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including timeouts and non-success HTTP statuses, ends
                    // here and leaves the form filled in so it can be submitted again.
                    dialog.dismiss();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout,"Network Connection Problem",Snackbar.LENGTH_LONG);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                    dialog.dismiss();


                }
            }){
                // Volley calls getParams while building the POST body and form-encodes the map.
                // The keys must match the names the endpoint reads.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("name",name);
                    params.put("email", mail);
                    params.put("phone", phone);
                    params.put("address", address);
                    params.put("cnic", cnic);
                    params.put("query", query);
                    params.put("department", department);
                    params.put("message", message);
                    params.put("subject", subject);
                    params.put("make", carMaker);
                    params.put("model", carModel);
                    params.put("variant", variant);
                    params.put("year", year);
                    params.put("pbo", pbo);
                    params.put("registeration", registeration);
                    return params;
                }
            };
            // Created once and reused by later submits from this fragment. onDestroy stops it.
            if (queue == null) queue = Volley.newRequestQueue(getActivity());
            queue.add(request);
        }else{
            dialog.dismiss();
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"Connect to Internet for this Task ",Snackbar.LENGTH_LONG );
            View snackbarView = snackbar.getView();
            TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Reads the variants cached under the given key, which callers build as VARIANT plus a model
     * name. A key that is not there gives an empty list.
     */
    private ArrayList<String> getVariantsArray(String key){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> variantSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(variantSet);
    }
    }

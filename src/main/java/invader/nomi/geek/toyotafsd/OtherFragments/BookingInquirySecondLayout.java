/*
 * Collects a vehicle booking inquiry and posts it to a server. The driver's details arrive in the
 * fragment arguments. The user then picks a category, make, subcategory, model and variant from
 * chained spinners, types an existing vehicle and an optional message, and one POST sends
 * everything to the booking endpoint. The categories are fixed in code; the other pick lists are
 * read back from SharedPreferences. A chain of Volley downloads fills those preferences: makers
 * first, then subcategories, models and variants, each step starting the next from its success
 * listener. Each spinner's selection listener rebuilds the adapter of the spinner below it, so
 * picks flow downward, and every list starts with a placeholder entry that validation treats as no
 * choice.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.Fragment;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that keeps the whole form state in fields. Anonymous listeners running on the main
 * thread write those fields, and the POST's getParams reads them when the request is built.
 */
public class BookingInquirySecondLayout extends Fragment {

    /**
     * Editor opened in onCreateView and shared by getSubCategories, getBookingVehicles and
     * getBookingVariants, so those must not run before onCreateView has assigned it; every write
     * through it is followed by a synchronous commit.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Reused buffer: the subcategory download clears and refills it for each JSON key, and the
     * make listeners replace it with the list read back for the chosen category and make.
     */
    ArrayList<String> subCategoryList;
    /**
     * Reused buffer for models: getBookingVehicles refills it for each subcategory, and the
     * subcategory listeners replace it with the stored list for the chosen subcategory.
     */
    ArrayList<String> modelsList;
    /**
     * One progress dialog serves both vehicle loading and inquiry posting; its title and message
     * are set again just before posting.
     */
    private ProgressDialog dialog;
    /**
     * Endpoints: the subcategory one feeds getSubCategories, the vehicles one feeds
     * getBookingVehicles, the variant one feeds getBookingVariants, the model one feeds getMakers,
     * and the booking one receives the POST from the next button.
     */
    private static String subCategoryURL="http://app.dealer.example/toyata/subcategory_api.php";
    private static String bookingModelsURL = "http://app.dealer.example/toyata/booking_inquiry_vehicles_api.php";
    private static String bookingVariantsURL = "http://app.dealer.example/toyata/car_varient_api.php";
    private static String bookingURL="https://app.dealer.example/toyata/api/booking_inquiry.php";
    private static String makerURL = "http://app.dealer.example/toyata/car_model_api.php";
    /**
     * Every read and write in this fragment goes to this one preference file, so all keys share
     * one namespace: CAR_MAKE_SET, the raw subcategory keys, a subcategory name followed by
     * MODELS, and VARIANT followed by a model name.
     */
    private String Shared_Pref_Name="LOGIN_SHARED_PREF";
    CoordinatorLayout coordinatorLayout;
    EditText bookingMessage,existingVehicle;
    Spinner typeSpinner, modelSpinner, variantSpinner, subCategorySpinner,carMakerSpinner;
    /**
     * Adapters are never changed in place: each change builds a fresh array and a new ArrayAdapter
     * and sets that on the spinner.
     */
    ArrayAdapter<CharSequence> typeAdapter, modelAdapter, variantAdapter, subCategoryAdapter, carMakerAdapter;
    /**
     * Each array holds a placeholder at index 0 followed by the real entries, so its length is one
     * more than the number of entries; for example two models give a three-entry modelArray.
     */
    String typeArray[], modelArray[], variantArray[], subCategoryArray[], makeArray[];
    /**
     * queue carries the subcategory and vehicle downloads; myqueue is created on the first submit,
     * used only for the booking POST, and stopped in onDestroy.
     */
    RequestQueue queue;
    private RequestQueue myqueue;
    Button moveNext;
    /**
     * Maker names parsed from the maker response; the successful maker download appends to it.
     */
    ArrayList<String> carMakeArray;


    /**
     * Current picks as the text shown in each spinner. Each is empty until its listener first
     * fires and holds the placeholder text while the first entry is selected; the next button
     * rejects both cases.
     */
    String typeSelected ="", subCategorySelected = "", variantSelected = "", modelSelected = "", bookingMsg = "";
    String carMaker = "";
    /**
     * Lookup key for subcategories, built from the category text followed by the make text; for
     * example Local and a make named X give LocalX.
     */
    String categoryAndMaker = "";



    /**
     * Inflates the form, reads the driver details from the arguments, builds the placeholder
     * adapters, starts the maker and subcategory downloads, and wires the category spinner and the
     * next button. The arguments bundle is dereferenced without a check, so the fragment must be
     * created with one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.booking_inquiry_second_layout, container, false);


        // The five Driver values are held in finals because getParams and the delayed navigation
        // read them later from inside anonymous classes.
        Bundle bundle = getArguments();
        final String name = bundle.getString("DriverName");
        final String email = bundle.getString("DriverEmail");
        final String address = bundle.getString("DriverAddress");
        final String phone = bundle.getString("DriverPhone");
        final String cnic = bundle.getString("DriverCnic");

        // This is the same file that getModelsArray and getCarMakers read back, so values written
        // through this editor are what the spinners later show.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // The dialog is only configured here; the posting path shows it, and the variant download
        // and error paths dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Vehicles Data");
        dialog.setTitle("Please Wait");


        // This queue must exist before getSubCategories runs below, because that method adds its
        // request to it.
        queue = Volley.newRequestQueue(getActivity());
        // These lists must exist before any download listener calls clear and add on them. Volley
        // delivers responses later on the main thread, so creating them here is early enough.
        modelsList = new ArrayList<String>();
        variantsList = new ArrayList<String>();
        subCategoryList = new ArrayList<String>();



        /*Declaring Buttons, Edittexts and Spinners*/
        moveNext = (Button) rootView.findViewById(R.id.move_next);
        // Every view is looked up before getMakers and getSubCategories run, because their
        // no-network branches use coordinatorLayout and the spinners straight away.
        bookingMessage = (EditText) rootView.findViewById(R.id.booking_message);
        existingVehicle = (EditText) rootView.findViewById(R.id.existing_vehicle);
        typeSpinner = (Spinner) rootView.findViewById(R.id.vehicle_type);
        subCategorySpinner = (Spinner) rootView.findViewById(R.id.vehicle_subcategory);
        modelSpinner = (Spinner) rootView.findViewById(R.id.vehicle_model);
        variantSpinner = (Spinner) rootView.findViewById(R.id.vehicle_variants);
        coordinatorLayout=(CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        carMakerSpinner = (Spinner) rootView.findViewById(R.id.vehicle_makers);

        // With a network, both calls only queue requests, and their listeners later replace the
        // placeholder adapters set below. getMakers' success listener starts getSubCategories a
        // second time.
        getMakers();
        getSubCategories();
        // Created after getMakers has queued its request. Volley delivers the response on the main
        // thread after onCreateView returns, so the list exists before the listener appends to it.
        carMakeArray = new ArrayList<String>();
        // The maker spinner offers only the placeholder until the maker response, or the cached
        // set, supplies names.
        makeArray = new String[1];
        makeArray[0] = "Select Car Make";
        carMakerAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
        carMakerSpinner.setAdapter(carMakerAdapter);
        // This first listener only records the make. getMakers installs a fuller one that also
        // rebuilds the subcategories, on success, on error or without a network.
        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The category listener calls this listener directly as well, so carMaker can be
                // refreshed without the user touching the make spinner.
                carMaker = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each lower spinner starts with only its placeholder, so nothing below a level can be
        // picked until the level above it has been chosen.
        subCategoryArray = new String [] {"Select SubCategory"};
        subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,subCategoryArray);
        subCategorySpinner.setAdapter(subCategoryAdapter);

        variantArray = new String [] {"Select Variant"};
        variantAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
        variantSpinner.setAdapter(variantAdapter);

        modelArray = new String [] {"Select Model"};
        modelAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
        modelSpinner.setAdapter(modelAdapter);

        // Categories are fixed here rather than downloaded. Only Local and Imported pass the check
        // in the make listeners that builds the subcategory key.
        typeArray = new String[] {"Select Category","Local","Imported"};
        typeAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,typeArray);
        typeSpinner.setAdapter(typeAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen text goes into the field the make listeners read when they build the
                // subcategory key.
                typeSelected = adapterView.getItemAtPosition(i).toString();
                // Resetting the category puts the subcategory spinner back to its placeholder and
                // installs a listener that only records the pick. subCategorySelected then holds
                // the placeholder text, which fails validation.
                if(typeSelected.equals ("Select Category")) {
                    subCategoryArray = new String [] {"Select SubCategory"};
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                    subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            subCategorySelected = adapterView.getItemAtPosition(i).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    // A category picked after the make lists that make's subcategories, as picking the make does.
                    carMakerSpinner.getOnItemSelectedListener().onItemSelected(carMakerSpinner, carMakerSpinner.getSelectedView(),
                            carMakerSpinner.getSelectedItemPosition(), carMakerSpinner.getSelectedItemId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Validates every field. If all pass and a network is reported, it posts the inquiry;
        // without a network it shows a snackbar; with invalid input it marks each bad field.
        moveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pick must be neither empty (its listener never fired) nor its placeholder
                // text, and the existing vehicle field must not be empty. The message may be
                // blank, and the make is not checked here.
                if(!existingVehicle.getText().toString().equals("")
                        &&  !typeSelected.equals("") && !typeSelected.equals("Select Category")
                        &&  !subCategorySelected.equals("") && !subCategorySelected.equals("Select SubCategory")
                        && !variantSelected.equals("") &&  !variantSelected.equals("Select Variant")
                        && !modelSelected.equals("") && !modelSelected.equals("Select Model")){


                    // The message is copied into a field at click time, and getParams sends this
                    // copy. The existing vehicle text, by contrast, is read again when the
                    // parameters are built.
                    bookingMsg = bookingMessage.getText ().toString ();


                    // Connectivity is checked before the dialog is shown, so without a network no
                    // request is created.
                    if(isNetworkStatusAvialable(getActivity().getApplicationContext())){
                        dialog.setTitle("Please Wait");
                        dialog.setMessage("Posting Inquiry");
                        dialog.show ();

                        // This POST carries form parameters from getParams, and the response body
                        // is treated as the inquiry number.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, bookingURL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The raw server reply is logged before it is shown to the user.
                                Log.e("RESPONSE FROM SERVER",response);

                                // The raw response text is appended to the fixed prefix, so a body
                                // of 42 shows as inquiry number TFSD42.
                                Snackbar snackbar = Snackbar.make(coordinatorLayout,"Inquiry is Posted Sir,Your Inquiry Number is TFSD"+response, Snackbar.LENGTH_LONG);
                                View snackbarView = snackbar.getView();
                                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.RED);
                                snackbar.show();
                                dialog.dismiss();

                                // The Handler is created on the main thread, so the runnable runs
                                // there after 1200 ms, which leaves the snackbar visible for a
                                // moment before navigation.
                                Handler myHandler = new Handler();
                                myHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment can be detached during the delay; without
                                        // this check getActivity would be null when the Intent is
                                        // built.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Only the name is passed on to the dashboard, under the
                                        // key Name.
                                        Intent mainDashBoard = new Intent(getActivity(), MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Name",name);
                                        mainDashBoard.putExtras(bundle);
                                        // CLEAR_TOP reuses an existing MainActivity in the task
                                        // and finishes the activities above it instead of stacking
                                        // another dashboard.
                                        mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(mainDashBoard);

                                    }
                                },1200);
                                dialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Snackbar snackbar = Snackbar.make(coordinatorLayout,"Problem Connecting to Server, Try Again", Snackbar.LENGTH_LONG);
                                View snackbarView = snackbar.getView();
                                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.RED);
                                snackbar.show();
                                dialog.dismiss();
                            }
                        }) {
                            // Volley builds the form body from this map. The keys are the field
                            // names the booking endpoint reads.
                            @Override
                            protected Map<String, String> getParams() {
                                // A fresh map is built each time Volley asks for the parameters,
                                // so it reflects the selection fields as they are at that moment.
                                Map<String,String> params = new HashMap<String, String>();
                                params.put("name",name);
                                params.put("email",email);
                                params.put("phone",phone);
                                params.put("cnic", cnic);
                                params.put("address",address);
                                params.put("type", typeSelected);
                                params.put("sub_type",subCategorySelected);
                                params.put("variant",variantSelected);
                                params.put("model",modelSelected);
                                // Read from the EditText when the body is built, unlike the
                                // message, which uses the copy taken on click.
                                params.put("existing",existingVehicle.getText().toString());
                                params.put("message", bookingMsg);
                                return params;
                            }
                        };


                        // Created on the first submit and reused for later ones; onDestroy stops
                        // it.
                        if (myqueue == null) myqueue = Volley.newRequestQueue(getActivity());
                        myqueue.add(stringRequest);

                    }else{
                        Snackbar snackbar = Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                        dialog.dismiss();
                    }

                }else {
                    // Each invalid input is marked separately, so all problems show at once,
                    // followed by a single snackbar.
                    if(existingVehicle.getText().toString().equals(""))
                        existingVehicle.setError("Enter existing vehicle");
                    if(typeSelected.equals("") || typeSelected.equals("Select Category")){
                        // A spinner's selected view is the TextView inflated from spinner_style.
                        // Writing to it changes only the displayed text, not the adapter's entries
                        // or the recorded selection string.
                        TextView errorText = (TextView)typeSpinner.getSelectedView();
                        // An empty error message still shows the error indicator on the view.
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Caregory");
                    }
                    if(subCategorySelected.equals("") || subCategorySelected.equals("Select SubCategory")){
                        TextView errorText = (TextView)subCategorySpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Sub Category");

                    }
                    if(variantSelected.equals("")|| variantSelected.equals("Select Variant")) {
                        TextView errorText = (TextView)variantSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Variant");
                    }
                    if(modelSelected.equals("")|| modelSelected.equals("Select Model")){
                        TextView errorText = (TextView)modelSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Model");
                    }
                    // One generic snackbar for every validation failure; the specific problems are
                    // shown on the fields themselves.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout,"Fill All Fields",Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();

                    TextView textview = (TextView)snackBarView.findViewById(R.id.snackbar_text);
                    textview.setTextColor(Color.RED);
                    snackbar.show();
                    Log.e("FIELDS",existingVehicle+typeSelected+subCategorySelected+variantSelected+modelSelected);

                }

            }
        });

        // The view is returned while the downloads are still pending; their listeners fill the
        // spinners afterwards.
        return rootView;
    }

    /**
     * Stopping the posting queue keeps its pending requests from being delivered after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (myqueue != null) {
            myqueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fills the maker spinner and installs the full listener cascade (make, subcategory, model,
     * variant). With a network, names come from the maker download and are cached; if that request
     * fails, or there is no network, the set cached by getCarMakers is used. The three paths each
     * install their own near-identical tree of listeners, so a change to the cascade has to be
     * made in all three.
     */
    private void getMakers() {
        // The choice between downloading and using the cache is made once, when this method is
        // called.
        if(isNetworkStatusAvialable(getActivity().getApplicationContext()))
        {
            // These locals shadow the fields of the same names. The maker cache is written through
            // this editor, not the shared one.
            final SharedPreferences sharedPreferences=getActivity().getApplicationContext().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor=sharedPreferences.edit();

            // Kept in a set so the names can be stored with putStringSet; duplicate names collapse
            // into one entry.
            final Set<String> carMakeSet = new HashSet<>();
            carMakeSet.clear();
            // One-argument StringRequest, so this is a GET.
            StringRequest carMakeRequest = new StringRequest(makerURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // Maker names are the top-level keys of the JSON object; the values under
                    // those keys are not read here.
                    JSONArray makers = object.names();
                    // Loops object.length() times, which equals the number of keys; for example a
                    // response with keys A and B adds two makers.
                    for(int i = 0; i < object.length();i++){
                        carMakeArray.add(makers.getString(i));
                    }
                    // Adds every name collected so far in carMakeArray to the set.
                    carMakeSet.addAll(carMakeArray);
                    // This cache is what the error and no-network paths read back through
                    // getCarMakers.
                    editor.putStringSet("CAR_MAKE_SET",carMakeSet);
                    editor.commit();
                    } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, building the spinner from whatever names were
                // collected. For example three names give a four-entry array with the placeholder
                // first and name i at index i+1.
                makeArray = new String[carMakeArray.size()+1];
                makeArray[0] = "Select Car Make";
                for(int i = 0; i < carMakeArray.size();i++){
                    makeArray[i+1] = carMakeArray.get(i).toString();
                }
                carMakerAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                carMakerSpinner.setAdapter(carMakerAdapter);
                // Replaces the record-only listener from onCreateView with one that also rebuilds
                // the subcategory list.
                carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    carMaker = adapterView.getItemAtPosition(i).toString();
                    // Picking the placeholder make resets the subcategory spinner to its
                    // placeholder alone.
                    if(carMaker.equals ("Select Car Make")){
                    subCategoryArray = new String[1];
                    subCategoryArray[0] = "Select SubCategory";
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                }
                    else if(typeSelected.equals("Local") || typeSelected.equals("Imported")){
                    // The key is the category text followed by the make text, e.g. LocalX for make
                    // X. If the category is still its placeholder, neither branch runs and the
                    // subcategories stay as they were, which is why the category listener calls
                    // this listener again once a category is picked.
                    categoryAndMaker = typeSelected + carMaker;
                    // A key that was never stored gives an empty list, so the spinner shows only
                    // the placeholder. Entries come back in the stored set's iteration order, not
                    // in the server's order.
                    subCategoryList = getModelsArray(categoryAndMaker);
                    subCategoryArray = new String[subCategoryList.size()+1];
                    subCategoryArray[0] = "Select SubCategory";
                    for(int i1 = 0; i1 < subCategoryList.size();i1++){
                            subCategoryArray[i1+1] = subCategoryList.get(i1).toString();
                    }
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                    // Each subcategory pick rebuilds the models, and each model pick rebuilds the
                    // variants, by installing new listeners one level down every time.
                    subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    subCategorySelected = adapterView.getItemAtPosition(i).toString();
                    // A placeholder subcategory resets the models to their placeholder and
                    // installs a listener that only records the model; the variant spinner keeps
                    // its current adapter.
                    if(subCategorySelected.equals ("Select SubCategory")){
                            modelArray = new String[1];
                            modelArray[0] = "Select Model";
                            modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                            modelSpinner.setAdapter (modelAdapter);
                            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            modelSelected = adapterView.getItemAtPosition(i).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }else {

                            modelsList.clear();
                            // Models are looked up by subcategory name followed by MODELS, the
                            // same keys getBookingVehicles writes.
                            modelsList = getModelsArray(subCategorySelected+"MODELS");
                            modelArray = new String[modelsList.size()+1];
                            modelArray[0] = "Select Model";
                            for(int i2 = 0; i2 < modelsList.size();i2++){
                                modelArray[i2+1] = modelsList.get(i2).toString();
                            }
                            modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                            modelSpinner.setAdapter (modelAdapter);
                            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            modelSelected = adapterView.getItemAtPosition(i).toString();
                            // A placeholder model resets the variant spinner to its placeholder
                            // alone.
                            if(modelSelected.equals ("Select Model")){
                                variantArray = new String[1];
                                variantArray[0] = "Select Variant";
                                variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                                variantSpinner.setAdapter (variantAdapter);
                                variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                variantSelected = adapterView.getItemAtPosition(i).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }else{
                                // Variants are looked up by VARIANT followed by the model name,
                                // the same keys getBookingVariants writes.
                                variantsList = getModelsArray("VARIANT" + modelSelected);
                                variantArray = new String[variantsList.size()+1];
                                variantArray[0] = "Select Variant";
                                for(int i3 = 0; i3 < variantsList.size();i3++){
                                    variantArray[i3+1] = variantsList.get(i3).toString();
                                }
                            variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                            variantSpinner.setAdapter (variantAdapter);
                            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    variantSelected = adapterView.getItemAtPosition(i).toString();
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
                // A successful maker download starts getSubCategories again, which re-runs the
                // subcategory, model and variant downloads and rewrites their keys.
                getSubCategories();

            }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
            // The maker download failed: fall back to the names cached by an earlier successful
            // run. With nothing cached, the list is empty and the spinner offers only the
            // placeholder.
            ArrayList<String> makerArray = getCarMakers();
            if(makerArray.size() <= 0){
                makeArray = new String[1];
                makeArray[0] = "Select Car Make";
            }else{

                // One extra slot for the placeholder at index 0, so entry i of the cached list
                // goes to index i+1.
                makeArray = new String[makerArray.size()+1];
                makeArray[0] = "Select Car Make";
                for(int i = 0; i < makerArray.size();i++){
                    makeArray[i+1] = makerArray.get(i).toString();
                }
            }
            // Installs the same make, subcategory, model and variant cascade as the success path,
            // over the cached names.
            carMakerAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
            carMakerSpinner.setAdapter(carMakerAdapter);
            carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                carMaker = adapterView.getItemAtPosition(i).toString();
                if(carMaker.equals ("Select Car Make")){
                    subCategoryArray = new String[1];
                    subCategoryArray[0] = "Select SubCategory";
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                }
                else if(typeSelected.equals("Local") || typeSelected.equals("Imported")){
                    categoryAndMaker = typeSelected + carMaker;
                    subCategoryList = getModelsArray(categoryAndMaker);
                    subCategoryArray = new String[subCategoryList.size()+1];
                    subCategoryArray[0] = "Select SubCategory";
                    for(int i1 = 0; i1 < subCategoryList.size();i1++){
                        subCategoryArray[i1+1] = subCategoryList.get(i1).toString();
                    }
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                    subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    subCategorySelected = adapterView.getItemAtPosition(i).toString();
                    if(subCategorySelected.equals ("Select SubCategory")){
                            modelArray = new String[1];
                            modelArray[0] = "Select Model";
                            modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                            modelSpinner.setAdapter (modelAdapter);
                            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            modelSelected = adapterView.getItemAtPosition(i).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    }else {

                            modelsList.clear();
                            modelsList = getModelsArray(subCategorySelected+"MODELS");
                            modelArray = new String[modelsList.size()+1];
                            modelArray[0] = "Select Model";
                            for(int i2 = 0; i2 < modelsList.size();i2++){
                                modelArray[i2+1] = modelsList.get(i2).toString();
                            }
                            modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                            modelSpinner.setAdapter (modelAdapter);
                            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            modelSelected = adapterView.getItemAtPosition(i).toString();
                            if(modelSelected.equals ("Select Model")){
                                variantArray = new String[1];
                                variantArray[0] = "Select Variant";
                                variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                                variantSpinner.setAdapter (variantAdapter);
                                variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                variantSelected = adapterView.getItemAtPosition(i).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }else{
                                variantsList = getModelsArray("VARIANT" + modelSelected);
                                variantArray = new String[variantsList.size()+1];
                                variantArray[0] = "Select Variant";
                                for(int i3 = 0; i3 < variantsList.size();i3++){
                                    variantArray[i3+1] = variantsList.get(i3).toString();
                                }
                            variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                            variantSpinner.setAdapter (variantAdapter);
                            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    variantSelected = adapterView.getItemAtPosition(i).toString();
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
        } );
            // A separate queue is created for this one request, apart from queue and myqueue.
            RequestQueue carMakeQueue = Volley.newRequestQueue(getActivity());
            carMakeQueue.add(carMakeRequest);
        }else {           // Network not available
        // No network: the same cache fallback as the error listener, but it runs at once instead
        // of after a failed request.
        ArrayList<String> carMakerArray = getCarMakers();
        if(carMakerArray.size() <= 0){
            makeArray = new String[1];
            makeArray[0] = "Select Car Make";
        }else{

            makeArray = new String[carMakerArray.size()+1];
            makeArray[0] = "Select Car Make";
            for(int i = 0; i < carMakerArray.size();i++){
                makeArray[i+1] = carMakerArray.get(i).toString();
            }
        }
        carMakerAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
        carMakerSpinner.setAdapter(carMakerAdapter);
        // The no-network listener tree. Here a placeholder subcategory installs a model listener
        // that also resets the variants when the model placeholder is picked.
        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                carMaker = adapterView.getItemAtPosition(i).toString();
                if(carMaker.equals ("Select Car Make")){
                    subCategoryArray = new String[1];
                    subCategoryArray[0] = "Select SubCategory";
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                }
                else if(typeSelected.equals("Local") || typeSelected.equals("Imported")){
                    categoryAndMaker = typeSelected + carMaker;
                    subCategoryList = getModelsArray(categoryAndMaker);
                    subCategoryArray = new String[subCategoryList.size()+1];
                    subCategoryArray[0] = "Select SubCategory";
                    for(int i1 = 0; i1 < subCategoryList.size();i1++){
                        subCategoryArray[i1+1] = subCategoryList.get(i1).toString();
                    }
                    subCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, subCategoryArray);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                    subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            subCategorySelected = adapterView.getItemAtPosition(i).toString();
                            if(subCategorySelected.equals ("Select SubCategory")){
                                modelArray = new String[1];
                                modelArray[0] = "Select Model";
                                modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                                modelSpinner.setAdapter (modelAdapter);
                                modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        modelSelected = adapterView.getItemAtPosition(i).toString();
                                        if(modelSelected.equals ("Select Model")){
                                            variantArray = new String[1];
                                            variantArray[0] = "Select Variant";
                                            variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                                            variantSpinner.setAdapter (variantAdapter);
                                            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    variantSelected = adapterView.getItemAtPosition(i).toString();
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
                            }else {

                                // Same model lookup key as in the other two paths.
                                modelsList.clear();
                                modelsList = getModelsArray(subCategorySelected+"MODELS");
                                modelArray = new String[modelsList.size()+1];
                                modelArray[0] = "Select Model";
                                for(int i2 = 0; i2 < modelsList.size();i2++){
                                    modelArray[i2+1] = modelsList.get(i2).toString();
                                }
                                modelAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,modelArray);
                                modelSpinner.setAdapter (modelAdapter);
                                modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        modelSelected = adapterView.getItemAtPosition(i).toString();
                                        if(modelSelected.equals ("Select Model")){
                                            variantArray = new String[1];
                                            variantArray[0] = "Select Variant";
                                            variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                                            variantSpinner.setAdapter (variantAdapter);
                                            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    variantSelected = adapterView.getItemAtPosition(i).toString();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });
                                        }else{
                                            // The previous variant list is cleared before the
                                            // stored list for the new model replaces the field.
                                            variantsList.clear();
                                            variantsList = getModelsArray("VARIANT" + modelSelected);
                                            variantArray = new String[variantsList.size()+1];
                                            variantArray[0] = "Select Variant";
                                            for(int i3 = 0; i3 < variantsList.size();i3++){
                                                variantArray[i3+1] = variantsList.get(i3).toString();
                                            }
                                            variantAdapter=new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(),R.layout.spinner_style,variantArray);
                                            variantSpinner.setAdapter (variantAdapter);
                                            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                    variantSelected = adapterView.getItemAtPosition(i).toString();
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
    }

    /**
     * Returns the cached maker names as a new list. An absent key yields an empty list, so callers
     * fall back to the placeholder alone.
     */
    private ArrayList<String> getCarMakers() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        // Copying the set into a new list means callers never modify the set instance that
        // SharedPreferences returned.
        Set<String> makeSet = sharedPreferences.getStringSet("CAR_MAKE_SET",new HashSet<String>());
        return new ArrayList<>(makeSet);
    }

    /**
     * First step of the vehicle data chain. It downloads the subcategories and, on success, starts
     * getBookingVehicles whether or not parsing succeeded. Without a network it only shows a
     * snackbar. A failed request ends the chain without any message.
     */
    private void getSubCategories() {
        // Checked when the method is called; with no network, none of the later download steps
        // start.
        if(isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            final Set<String> subCategorySet = new HashSet<>();
            subCategorySet.clear();
            // A GET on the shared queue; the parsed result goes only to preferences, not directly
            // to a spinner.
            StringRequest subCategoryRequest=new StringRequest(subCategoryURL,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The response is an object whose keys map to arrays of
                                // subcategory names. Each key is stored exactly as received, so
                                // the make listeners find it only if it equals the category text
                                // followed by the make text.
                                JSONObject mainObject=new JSONObject(response);
                                JSONArray array=mainObject.names();

                                Log.e("Size", String.valueOf(mainObject.length()));
                                // One pass per top-level key; nameArray and the object share the
                                // same key count.
                                for (int j = 0; j < mainObject.length(); j++) {
                                    // Both the shared list and the set are cleared on each pass,
                                    // so each stored set holds only that key's names.
                                    subCategoryList.clear();
                                    subCategorySet.clear();
                                    // Each value must be an array; a non-array value throws
                                    // JSONException and stops parsing the remaining keys.
                                    JSONArray innerArray = mainObject.getJSONArray(array.getString(j));
                                    for (int k = 0; k < innerArray.length(); k++) {
                                        subCategoryList.add(innerArray.getString(k).toString());
                                    }
                                    Log.e(array.getString(j), subCategoryList.toString());
                                    subCategorySet.addAll(subCategoryList);
                                    // Written under the raw JSON key and committed synchronously
                                    // before the next key is processed.
                                    editor.putStringSet(array.getString(j), subCategorySet);
                                    editor.commit();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Called outside the try, so the chain continues to the models
                            // download even after a parse error.
                            getBookingVehicles();

                        }
                    },
                    new Response.ErrorListener() {


                        // Empty: on failure neither the models nor the variants download starts,
                        // and no message is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }


                    });
            // Uses the shared queue created in onCreateView, which therefore has to exist before
            // this method is called.
            queue.add(subCategoryRequest);
        }
        else {
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"No Internet Connection",Snackbar.LENGTH_LONG);
            View snackBarView=snackbar.getView();
            TextView textView=(TextView)snackBarView.findViewById (R.id.snackbar_text);
            textView.setTextColor (Color.RED);
            snackbar.show ();
        }
    }


    /**
     * Second step of the chain. It downloads models per subcategory, stores each list under the
     * subcategory name followed by MODELS, then starts getBookingVariants. A failed request
     * dismisses the dialog and shows a snackbar.
     */
    public void getBookingVehicles() {
        if(isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            final Set<String> carModelSet=new HashSet<>();
            carModelSet.clear();
            // A GET, delivered on the main thread like the other downloads, so it can touch the
            // shared buffers and spinners directly.
            StringRequest stringRequest = new StringRequest(bookingModelsURL, new Response.Listener<String>() {
                public void onResponse(String s) {
                    try {
                        JSONObject jsnobj = new JSONObject(s);
                        JSONArray nameArray = jsnobj.names ();

                        // For each subcategory key: reset the buffers, collect its model names,
                        // then store them. For example a key Sedan holding two models is stored as
                        // SedanMODELS with both names.
                        for (int i = 0; i < jsnobj.length (); i++) {
                            modelsList.clear();
                            carModelSet.clear();
                            JSONArray subCategory = jsnobj.getJSONArray (nameArray.getString (i));
                            for (int j = 0; j < subCategory.length (); j++) {
                                modelsList.add (subCategory.getString(j));
                            }
                            Log.e (nameArray.getString (i), modelsList.toString ());
                            carModelSet.addAll (modelsList);
                            // The MODELS suffix separates these keys from the subcategory keys
                            // written by the first step.
                            editor.putStringSet(nameArray.getString(i).toString()+"MODELS",carModelSet);
                            editor.commit ();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                    // Like the first step, this runs after the try, so a parse error does not stop
                    // the variant download.
                    getBookingVariants();
                }

            }, new Response.ErrorListener() {
                // The error path also closes the loading dialog, so the dialog is not left on
                // screen after a failure.
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss ();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem Connecting to server", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();

                }
            });

            // Added to the same shared queue as the subcategory request.
            queue.add(stringRequest);
        }else {
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"Please Connect to internet",Snackbar.LENGTH_LONG);
            View snackbarView=snackbar.getView();
            TextView textView=(TextView)snackbarView.findViewById (R.id.snackbar_text);
            textView.setTextColor (Color.RED);
            snackbar.show ();
        }
    }

    /**
     * Variant buffer, created in onCreateView. getBookingVariants refills it per model, and the
     * model listeners replace it with stored lists.
     */
    ArrayList<String> variantsList;

    /**
     * Last step of the chain. It downloads variants per model, stores each list under VARIANT
     * followed by the model name, then dismisses the loading dialog. Without a network it shows a
     * snackbar and fills the variant spinner from the set cached for the currently selected model.
     */
    public void getBookingVariants() {
        if(isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            // A GET whose only output is the preference writes and the dialog dismissal.
            StringRequest request = new StringRequest(bookingVariantsURL, new Response.Listener<String>() {
                public void onResponse(String s) {

                    try {
                        Log.e("Response", s.toString());
                        // A local set reused for every key and cleared on each pass.
                        Set<String> variantSet = new HashSet<>();

                        JSONObject jsnobj = new JSONObject(s);
                        JSONArray names = jsnobj.names();
                        Log.e("Array Names", String.valueOf(names));
                        // One pass per model name; each value is read as an array of variant
                        // names.
                        for (int i = 0; i < jsnobj.length(); i++) {
                            variantsList.clear();
                            variantSet.clear();
                            Log.e("Current Model", names.getString(i));
                            JSONArray innerArray = jsnobj.getJSONArray(names.getString(i));
                            for (int j = 0; j < innerArray.length(); j++) {
                                Log.e("Variant", innerArray.getString(j));
                                variantsList.add(innerArray.getString(j));
                            }

                            variantSet.addAll(variantsList);
                            Log.e("VARIANT" + names.getString(i), variantsList.toString());
                            // The key puts the VARIANT prefix before the name, and the model
                            // listeners read variants back with the same prefix.
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();
                        }
                        // Inside the try, so the dialog is dismissed only when the whole response
                        // parses.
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

            // A local queue on the application context that shadows the field of the same name;
            // this request does not go through the shared queue.
            RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
            queue.add(request);

        } else {                        // if network is not available
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"No Internet Connection",Snackbar.LENGTH_LONG);
            View snackBarView=snackbar.getView ();
            TextView textView=(TextView)snackBarView.findViewById (R.id.snackbar_text);
            textView.setTextColor (Color.RED);
            snackbar.show ();

            // Reads the variants cached for the currently selected model; a key with nothing
            // stored leaves only the placeholder.
            ArrayList<String> variants = getModelsArray("VARIANT" + modelSelected);
            if (variants.size() <= 0) {
                variantArray = new String[1];
                variantArray[0] = "Select Variant";
            } else {

                variantArray = new String[variants.size() + 1];
                variantArray[0] = "Select Variant";
                for (int i = 0; i < variants.size(); i++) {
                    variantArray[i + 1] = variants.get(i).toString();
                }
            }

            // Dismissed here because this branch ends the loading chain without a request.
            dialog.dismiss ();
            variantAdapter = new ArrayAdapter<CharSequence>(getActivity().getApplicationContext(), R.layout.spinner_style, variantArray);
            variantSpinner.setAdapter(variantAdapter);
            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    variantSelected = adapterView.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


    }


    /**
     * Reports true only when a ConnectivityManager exists and its active network info is present
     * and connected; a null at either point gives false. It reflects the reported connection
     * state, not whether a given server answers.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            // getActiveNetworkInfo returns null when there is no default network, which is treated
            // as offline.
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected ())
                    return true;
        }
        return false;
    }

    /**
     * Shared lookup for subcategories, models and variants: returns the set stored under the key
     * as a new list, or an empty list when the key is absent. Each call logs the key at error
     * level.
     */
    public ArrayList<String> getModelsArray(String key) {
        Log.e("INPUT",key);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        // The default empty set makes a missing key give an empty list instead of null, so callers
        // can size their arrays without a null check.
        Set<String> storedSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(storedSet);

    }
}

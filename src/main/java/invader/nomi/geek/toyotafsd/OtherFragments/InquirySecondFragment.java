/*
 * Builds a spare-parts inquiry form with car make, model and variant spinners, fixed part fields,
 * part rows added on demand, and a submit button that posts the inquiry and stores a local copy.
 * onCreateView first starts the variant download, then the make/model download; when offline, or
 * when that request fails, it reads the SharedPreferences cache instead. Each make selection
 * rebuilds the model spinner from the cache, and each model selection rebuilds the variant spinner
 * from the cache. Every spinner listener writes the chosen text into the shared carMaker, carModel
 * or versionName field, which submit validates and sends. User identity comes from the fragment
 * arguments, and a positive numeric server reply yields an inquiry number, a database row and a
 * delayed return to MainActivity.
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
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.MainActivity;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquirySecondFragment extends Fragment {

    Spinner carMakerSpinner, carModelSpinner, carVariantSpinner;
    /**
     * carMakeArray collects maker names in the order the make/model response lists them.
     * variantList is reused: getCarVariants clears and refills it once per model while caching,
     * and the model listeners later replace it with the cached variants of the chosen model.
     */
    ArrayList<String> carMakeArray, variantList;

    /**
     * partQuantity, partNumber and partDescription point only at the row added most recently;
     * submit reaches every added row through linearLayout's children instead.
     */
    EditText modelCode,frameNumber,trimCode,colorCode,description,quantity,number,partQuantity,partNumber,partDescription;

    ArrayAdapter<CharSequence> carMakerAdapter, carModelAdapter;
    private ArrayAdapter<CharSequence> versionAdapter;
    /**
     * Set to true on the first added part row and never reset here, so every later submit rebuilds
     * extraPartsJson from the rows.
     */
    boolean additional=false;
    /**
     * Container whose children are one vertical LinearLayout per added part, each holding exactly
     * three EditTexts in the order number, description, quantity; submit depends on that order
     * through getChildAt(0), (1) and (2).
     */
    LinearLayout linearLayout;
    Button submit;
    ImageButton addPart;
    /**
     * The cache lives in this preferences file: "CAR_MAKE_SET" holds the set of makers, each maker
     * name is itself a key holding that maker's models, and "VARIANT" plus a model name holds that
     * model's variants.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private String CARMAKE_URL = "http://app.spareparts.example/api/car_model_api.php";
    private String CARVARIANT_URL = "http://app.spareparts.example/api/car_varient_api.php";
    private String INQUIRY_URL = "https://app.spareparts.example/api/spare_parts_inquiry.php";
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Hold the text currently shown by each spinner, placeholder texts included, and stay empty
     * until a listener fires; submit treats empty and placeholder values alike as "not chosen".
     */
    private String carMaker = "", carModel = "", versionName = "";
    /**
     * Each array keeps a placeholder at index 0 followed by the real entries, so a list of n items
     * becomes an array of n + 1.
     */
    private String[] makeArray, carModelArray, carVariantArray, modelArray;
    /**
     * Shown at view creation with cancelling disabled and dismissed by whichever loading callback
     * completes; submit later reuses it with a title and message while sending.
     */
    ProgressDialog dialog;
    DataBaseClass dataBaseClass;
    CoordinatorLayout coordinatorLayout;
    ArrayList<String> additionalParts;
    /**
     * Stays empty until a submit happens with added rows; it then holds {"partArrays":[...]} with
     * every non-empty row value in one flat list, and this JSON form is what goes into the local
     * database.
     */
    String extraPartsJson="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.inquiry_second_fragment, container, false);
        coordinatorLayout = (CoordinatorLayout)root.findViewById(R.id.coordinatorLayout);
        dataBaseClass=new DataBaseClass(getActivity());
        linearLayout=(LinearLayout)root.findViewById(R.id.parts_data_layout);
        modelCode=(EditText)root.findViewById(R.id.model_code);
        frameNumber=(EditText)root.findViewById(R.id.frame_number);
        trimCode=(EditText)root.findViewById(R.id.trim_code);
        colorCode=(EditText)root.findViewById(R.id.color_code);
        description=(EditText)root.findViewById(R.id.part_description);
        quantity=(EditText)root.findViewById(R.id.part_quantity);
        number=(EditText)root.findViewById(R.id.part_name);
        carMakerSpinner = (Spinner) root.findViewById(R.id.make_spinner);
        carModelSpinner = (Spinner) root.findViewById(R.id.model_spinner);
        carVariantSpinner = (Spinner) root.findViewById(R.id.variant_spinner);
        addPart=(ImageButton)root.findViewById(R.id.plus_part);
        submit=(Button)root.findViewById(R.id.submit);
        dialog=new ProgressDialog(getActivity());
        // With cancelling off, back-press cannot close the dialog, so it stays until a load
        // callback or the offline path dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        variantList = new ArrayList<>();
        preferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Read from the same preferences file and left empty when the key is absent; it is sent to
        // the server as dev_id.
        DEVICE_ID=preferences.getString("DEVICE_ID","");
        // Only warns the user; loading continues, and the offline branches below fall back to
        // cached lists.
        if(!isNetworkStatusAvialable(getActivity().getApplicationContext())){
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"You are not Connected to Internet",Snackbar
                    .LENGTH_LONG);
            View snackbarView=snackbar.getView();
            // snackbar_text is the support library's message view inside the Snackbar; every
            // Snackbar in this class is recoloured red the same way.
            TextView textView=(TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
        // Each click appends a new part row below the fixed fields; this code offers no way to
        // remove a row.
        addPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Tells submit that rows exist and must be walked.
                    additional=true;
                    LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout innerLayout = new LinearLayout(getActivity());
                    innerLayout.setOrientation(LinearLayout.VERTICAL);
                    innerLayout.setLayoutParams(linparams);
                    linearLayout.addView(innerLayout);
                    LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // setMargins takes pixels, so each field sits 8 px below the previous one.
                    myparams.setMargins(0, 8, 0, 0);
                    partNumber = new EditText(getActivity());
                    partNumber.setLayoutParams(myparams);
                    partNumber.setPadding(10, 30, 10, 30);
                    // setHeight is in pixels, so each generated field is 350 px tall.
                    partNumber.setHeight(350);
                    partNumber.setHint("Enter Part Name or Number(Optional)");
                    partNumber.setBackgroundResource(R.drawable.text_edit);
                    partNumber.setTextColor(Color.BLACK);
                    partNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    innerLayout.addView(partNumber);
                    LinearLayout.LayoutParams mySecondParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mySecondParams.setMargins(0, 8, 0, 0);
                    partDescription = new EditText(getActivity());
                    partDescription.setLayoutParams(mySecondParams);
                    partDescription.setPadding(10, 30, 10, 30);
                    partDescription.setHeight(350);
                    partDescription.setHint("*Enter Part Description");
                    partDescription.setBackgroundResource(R.drawable.text_edit);
                    partDescription.setTextColor(Color.BLACK);
                    partDescription.setInputType(InputType.TYPE_CLASS_TEXT);
                    innerLayout.addView(partDescription);
                    LinearLayout.LayoutParams myThirdParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    myThirdParams.setMargins(0, 8, 0, 0);
                    partQuantity = new EditText(getActivity());
                    partQuantity.setLayoutParams(mySecondParams);
                    partQuantity.setPadding(10, 30, 10, 30);
                    partQuantity.setHeight(350);
                    partQuantity.setHint("*Enter Part Quantity");
                    partQuantity.setBackgroundResource(R.drawable.text_edit);
                    partQuantity.setTextColor(Color.BLACK);
                    // Numeric input limits the keypad to digits, but the value is still read and
                    // sent as text.
                    partQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                    innerLayout.addView(partQuantity);
            }
        });
        // The fragment must be created with an arguments bundle; the five USER_ values are read
        // once, kept final so the submit and request callbacks can capture them, and come back
        // null for any missing key.
        Bundle bundle=getArguments();
        final String name=bundle.getString("USER_NAME");
        final String phone=bundle.getString("USER_PHONE");
        final String email=bundle.getString("USER_EMAIL");
        final String CNIC=bundle.getString("USER_CNIC");
        final String address=bundle.getString("USER_ADDRESS");
        /******Car Make, Model and Variant Spinners ********/
        carMakeArray = new ArrayList<>();
        // Placeholder-only adapters let the spinners render before any data arrives; the load
        // callbacks below swap in the real lists.
        makeArray = new String[1];
        makeArray[0] = "Select Car Make";
        carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
        carMakerSpinner.setAdapter(carMakerAdapter);
        // This first listener only records the text; the load callbacks replace it with one that
        // also rebuilds the model list.
        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carMaker = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        carVariantArray = new String[1];
        carVariantArray[0] = "Select Car Variant";
        versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
        modelArray = new String[1];
        modelArray[0] = "Select Car Model";
        carModelAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, modelArray);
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
        // The variant download starts before, and separately from, the make request; it fills the
        // "VARIANT" keys the model listeners read, so a model picked before it finishes shows
        // cached or empty variants.
        getCarVariants();
        if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            // carMakeSet gathers every maker name so the whole list can be stored under one key.
            final Set<String> carMakeSet = new HashSet<String>();
            final Set<String> carModelSet = new HashSet<String>();
            carModelSet.clear();
            carMakeSet.clear();
            // Expects a JSON object whose keys are maker names and whose values are arrays of that
            // maker's model names.
            StringRequest carMakeRequest = new StringRequest(Request.Method.GET, CARMAKE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // names() returns null for an empty object, but the loop bound is
                        // object.length(), so an empty reply skips the loop and the spinner gets
                        // only its placeholder.
                        JSONArray makers = object.names();
                        for (int i = 0; i < object.length(); i++) {
                            // carMakeArray is appended to, not cleared; a new list is created each
                            // time the view is created.
                            carMakeArray.add(makers.getString(i));
                            Log.e("Maker Name", carMakeArray.get(i));
                            JSONArray modelsArray = object.getJSONArray(makers.get(i).toString());
                            Log.e("Array", modelsArray.toString());
                            ArrayList<String> carModels = new ArrayList<>();
                            // A fresh set per maker, so each maker key stores only its own models,
                            // and duplicate model names collapse into one.
                            Set<String> carModelSet = new HashSet<String>();
                            carModelSet.clear();
                            for (int j = 0; j < modelsArray.length(); j++) {
                                carModels.add(modelsArray.getString(j));
                                Log.e("Model Name", carModels.get(j));
                            }
                            Log.e("Size of ", makers.get(i) + "is " + carModels.size());
                            carModelSet.addAll(carModels);
                            // The maker name itself is the key, which is exactly what
                            // getModelsArray is later called with when that maker is selected.
                            editor.putStringSet(makers.get(i).toString(), carModelSet);
                            // commit writes synchronously, so each maker's models are on disk
                            // before the next maker is parsed.
                            editor.commit();
                        }
                        // All maker names go under the fixed key "CAR_MAKE_SET" so the offline and
                        // failure paths can rebuild the make list.
                        carMakeSet.addAll(carMakeArray);
                        editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: three makers give an array of four, with the placeholder at 0 and
                    // the makers at 1 to 3 in response order.
                    makeArray = new String[carMakeArray.size() + 1];
                    makeArray[0] = "Select Car Make";
                    for (int i = 0; i < carMakeArray.size(); i++) {
                        makeArray[i + 1] = carMakeArray.get(i).toString();
                    }
                    carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                    carMakerSpinner.setAdapter(carMakerAdapter);
                    // Replaces the record-only listener; choosing a real maker now rebuilds the
                    // model spinner from the cache just written.
                    carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            carMaker = parent.getItemAtPosition(position).toString();
                            // Picking the placeholder leaves the model spinner as it was.
                            if (!carMaker.equals("Select Car Make")) {
                                // The models come back from a stored set, so their spinner order
                                // follows the set, not the server response.
                                ArrayList<String> modelsArray = getModelsArray(carMaker);
                                carModelArray = new String[modelsArray.size() + 1];
                                carModelArray[0] = "Select Car Model";
                                for (int i = 0; i < modelsArray.size(); i++) {
                                    carModelArray[i + 1] = modelsArray.get(i).toString();
                                }
                                carModelAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                                carModelSpinner.setAdapter(carModelAdapter);
                                carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        carModel = parent.getItemAtPosition(position).toString();
                                        // Any text other than "Select Model" goes to the else
                                        // branch and is looked up as "VARIANT" plus that text; a
                                        // model with no cached variants then shows only the
                                        // placeholder.
                                        if (carModel.equals("Select Model")) {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                                        } else {
                                            // Builds the key in the same format getCarVariants
                                            // writes, e.g. model "ABC" reads key "VARIANTABC".
                                            variantList = getVariantsArray("VARIANT" + carModel);
                                            carVariantArray = new String[variantList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int j = 0; j < variantList.size(); j++) {
                                                carVariantArray[j + 1] = variantList.get(j).toString();
                                            }
                                            // A new adapter discards the previous variant choice;
                                            // versionName then follows the new listener.
                                            versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                    // Closes the dialog once the make spinner is ready; the variant request
                    // dismisses the same dialog when it finishes.
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure fallback: builds the make list from the cached "CAR_MAKE_SET"; with
                    // nothing cached, only the placeholder remains.
                    ArrayList<String> makerArray = getCarMakeArray();
                    if (makerArray.size() <= 0) {
                        makeArray = new String[1];
                        makeArray[0] = "Select Car Make";
                    } else {
                        // Same placeholder-first layout as the success path, but in the cached
                        // set's order.
                        makeArray = new String[makerArray.size() + 1];
                        makeArray[0] = "Select Car Make";
                        for (int i = 0; i < makerArray.size(); i++) {
                            makeArray[i + 1] = makerArray.get(i).toString();
                        }
                    }
                    carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                    carMakerSpinner.setAdapter(carMakerAdapter);
                    carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            carMaker = parent.getItemAtPosition(position).toString();
                            if (!carMaker.equals("Select Car Make")) {
                                ArrayList<String> modelsArray = getModelsArray(carMaker);
                                carModelArray = new String[modelsArray.size() + 1];
                                carModelArray[0] = "Select Car Model";
                                for (int i = 0; i < modelsArray.size(); i++) {
                                    carModelArray[i + 1] = modelsArray.get(i).toString();
                                }
                                carModelAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                                carModelSpinner.setAdapter(carModelAdapter);
                                carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        carModel = parent.getItemAtPosition(position).toString();
                                        if (carModel.equals("Select Model")) {
                                            carVariantArray = new String[1];
                                            carVariantArray[0] = "Select Variant";
                                            versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                                        } else {
                                            variantList = getVariantsArray("VARIANT" + carModel);
                                            carVariantArray = new String[variantList.size() + 1];
                                            carVariantArray[0] = "Select Variant";
                                            for (int j = 0; j < variantList.size(); j++) {
                                                carVariantArray[j + 1] = variantList.get(j).toString();
                                            }
                                            versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
                                            // No new listener is set on this branch, so the
                                            // listener already attached to the variant spinner
                                            // keeps updating versionName.
                                            carVariantSpinner.setAdapter(versionAdapter);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                // Re-runs getCarVariants after each real make selection on this
                                // path: online it downloads the variants again, and offline it
                                // fills the variant spinner for whatever carModel holds at that
                                // moment.
                                getCarVariants();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dialog.dismiss();
                }
            });
            // Volley.newRequestQueue creates and starts a new queue for this single request.
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            queue.add(carMakeRequest);
        }else {
        // Offline path: reads the same cached maker set as the failure path and builds the spinner
        // straight away, since no request is pending.
        ArrayList<String> carMakerArray = getCarMakeArray();
            makeArray = new String[carMakerArray.size() + 1];
            makeArray[0] = "Select Car Make";
            for (int i = 0; i < carMakerArray.size(); i++) {
                makeArray[i + 1] = carMakerArray.get(i).toString();
            }
            carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
            carMakerSpinner.setAdapter(carMakerAdapter);
            carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    carMaker = parent.getItemAtPosition(position).toString();
                    if (!carMaker.equals("Select Car Make")) {
                        ArrayList<String> modelsArray = getModelsArray(carMaker);
                        carModelArray = new String[modelsArray.size() + 1];
                        carModelArray[0] = "Select Car Model";
                        for (int i = 0; i < modelsArray.size(); i++) {
                            carModelArray[i + 1] = modelsArray.get(i);
                        }
                        carModelAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carModelArray);
                        carModelSpinner.setAdapter(carModelAdapter);
                        carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                carModel = parent.getItemAtPosition(position).toString();
                                // This branch treats both placeholder spellings as "no model" and
                                // resets the variant spinner to its placeholder alone.
                                if (carModel.equals("Select Model") || carModel.equals("Select Car Model")) {
                                    carVariantArray = new String[1];
                                    carVariantArray[0] = "Select Variant";
                                    versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
                                    // Same "VARIANT" plus model key that getCarVariants caches.
                                    variantList = getVariantsArray("VARIANT" + carModel);
                                    carVariantArray = new String[variantList.size() + 1];
                                    carVariantArray[0] = "Select Variant";
                                    for (int i = 0; i < variantList.size(); i++) {
                                        carVariantArray[i + 1] = variantList.get(i).toString();
                                    }
                                    versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
            // No request is outstanding here, so the dialog is closed right after the spinners are
            // set up.
            dialog.dismiss();
        }

        // Submit first marks every missing field, then proceeds only if all required values pass
        // the combined check.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the spinner's displayed TextView: setError("") shows the error icon, and
                // the text is replaced in red; only that view changes, so carMaker still holds the
                // placeholder text.
                if(carMaker.equals("")||carMaker.equals("Select Car Make")){
                    TextView errorText = (TextView)carMakerSpinner.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Select Maker");
                }
                if(carModel.equals("")||carModel.equals("Select Car Model")||carModel.equals("Select Model")){
                    TextView errorText = (TextView)carModelSpinner.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Select Model");
                }
                if(versionName.equals("")||versionName.equals("Select Variant")||versionName.equals("Select Car Variant")){
                    TextView errorText = (TextView)carVariantSpinner.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);
                    errorText.setText("Select Variant");
                }
                // Model code, frame number, description and quantity are required; trim code,
                // colour code and part number are optional.
                if(modelCode.getText().toString().equals("")){
                    modelCode.setError("Enter Model Code");
                }
                if(frameNumber.getText().toString().equals("")){
                    frameNumber.setError("Enter Frame Number");
                }
                if(description.getText().toString().equals("")){
                    description.setError("Enter Description");
                }
                if(quantity.getText().toString().equals("")){
                    quantity.setError("Enter Qunatity");
                }
                // Repeats every check as one condition because the checks above only mark fields
                // and do not stop the submit.
                if(!carMaker.equals("")&&!carMaker.equals("Select Car Make")&&!versionName.equals("")&&!versionName.equals("Select Car Variant")
                        &&!versionName.equals("Select Variant")&&!carModel.equals("")&&!carModel.equals("Select Car Model")&&!carModel.equals("Select Model")&&
                        !modelCode.getText().toString().equals("")&&!frameNumber.getText().toString().equals("")&&!description.getText().toString().equals("")
                        &&!quantity.getText().toString().equals("")){
                    if(additional==true){
                        // The list is rebuilt on each submit, so edits made to rows since the last
                        // attempt are picked up.
                        additionalParts=new ArrayList<>();
                        int count = linearLayout.getChildCount();
                        // Walks the rows from the last added to the first, so later rows come
                        // first; inside a row the order number, description, quantity is kept.
                        for (int j = count; j > 0; j--) {
                            LinearLayout view = (LinearLayout) linearLayout.getChildAt(j - 1);
                            EditText addedPart = (EditText) view.getChildAt(0);
                            // Empty fields are skipped, so the flat list does not record which
                            // value was which, e.g. a row with no number contributes only
                            // [description, quantity].
                            if(!addedPart.getText().toString().equals("")){
                                Log.e("Number",addedPart.getText().toString());
                                additionalParts.add(addedPart.getText().toString());
                            }
                            EditText addedDescription=(EditText) view.getChildAt(1);
                            if(!addedDescription.getText().toString().equals("")){
                                additionalParts.add(addedDescription.getText().toString());
                                Log.e("Description",addedDescription.getText().toString());
                            }
                            EditText addedQuantity=(EditText) view.getChildAt(2);
                            if(!addedQuantity.getText().toString().equals("")){
                                additionalParts.add(addedQuantity.getText().toString());
                                Log.e("Quantity",addedQuantity.getText().toString());
                            }
                        }
                        JSONObject object=new JSONObject();
                        try {
                            // The JSONArray wraps the collected strings in list order under the
                            // key "partArrays".
                            object.put("partArrays", new JSONArray(additionalParts));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        extraPartsJson=object.toString();
                    }
                    Log.e("Total",extraPartsJson);
                    String trim=trimCode.getText().toString();
                    String color=colorCode.getText().toString();
                    final String model_code=modelCode.getText().toString();
                    final String frame=frameNumber.getText().toString();
                    String part_number=number.getText().toString();
                    final String part_description=description.getText().toString();
                    final String part_quantity=quantity.getText().toString();
                    // Parses extraPartsJson back; when it is still empty, the constructor throws
                    // and json stays null.
                    JSONObject json= null;
                    try {
                        json = new JSONObject(extraPartsJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String allExtraParts="";
                    try {
                        // With json null, the optJSONArray call throws NullPointerException, which
                        // the catch turns into an empty string and then "None".
                        JSONArray items=json.optJSONArray("partArrays");
                        for (int i=0;i<items.length();i++){
                            // Each value gets a leading newline, e.g. ["A","B","3"] becomes
                            // "\nA\nB\n3".
                            allExtraParts=allExtraParts+"\n"+items.optString(i);
                        }
                    }catch (NullPointerException e){
                        allExtraParts="";
                        e.printStackTrace();
                    }
                    // "None" is sent when there were no extra rows or every row field was blank,
                    // because an empty array adds nothing to the string.
                    if(allExtraParts.equals("")){
                        allExtraParts="None";
                    }
                    // Pattern "dd-M-yyyy" gives a two-digit day, an unpadded month and a
                    // four-digit year, e.g. day 5 of month 3 starts "05-3-"; the date is taken at
                    // submit time and saved only locally.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
                    final String date = sdf.format(new Date());
                    // The same dialog from loading is shown again, now with a title and message,
                    // until the request finishes.
                    dialog.setMessage("Sending Inquiry");
                    dialog.setTitle("Please Wait");
                    dialog.show();
                    // Connectivity is checked again at submit; when offline, an error is shown and
                    // nothing is queued or stored.
                    if(isNetworkStatusAvialable(getActivity().getApplicationContext())) {
                        // Final copies so the anonymous request listener and getParams can capture
                        // them.
                        final String finalTrim = trim;
                        final String finalColor = color;
                        final String finalPart_number = part_number;
                        final String finalAllExtraParts = allExtraParts;
                        // POSTs the inquiry as form fields built by getParams below; the reply
                        // body decides the outcome.
                        StringRequest inquiryRequest = new StringRequest(Request.Method.POST, INQUIRY_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                int id;
                                try {
                                    // Integer.parseInt accepts only an optional sign and digits,
                                    // so a reply with surrounding whitespace counts as non-numeric
                                    // too.
                                    id=Integer.parseInt(response);
                                } catch (NumberFormatException e) {
                                    // Non-numeric replies are treated as a refusal
                                    id=0;
                                }
                                // A positive id such as "42" becomes inquiry number "TFSD42"; "-1"
                                // parses to -1, fails this test and is caught by the string check
                                // below, while 0, other negatives and non-numeric replies fall to
                                // "Access Denied".
                                if(id>=1) {
                                    String inquiryNumber="TFSD"+ id;
                                    // Saves the local copy with extraPartsJson in its JSON form,
                                    // not the newline text sent to the server, and with the
                                    // spinner fields as they are now.
                                    dataBaseClass.insertInquiry(name,email,address,CNIC,phone,finalPart_number,part_description,part_quantity,
                                            extraPartsJson,date, inquiryNumber,finalTrim,model_code, finalColor,frame,carMaker,carModel,versionName);
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                            "Inquiry is Posted Sir,Your Inquiry Number is "+inquiryNumber, Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                    dialog.dismiss();
                                    // Volley delivers responses on the main thread, so this
                                    // Handler posts back to it; the 1200 ms delay lets the
                                    // Snackbar with the inquiry number show before navigation.
                                    Handler myHandler = new Handler();
                                    myHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The fragment may be detached during the delay;
                                            // getActivity would then be null, so navigation is
                                            // skipped.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            Intent mainDashBoard = new Intent(getActivity(), MainActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The CNIC value is passed under the key "Name".
                                            bundle.putString("Name", CNIC);
                                            mainDashBoard.putExtras(bundle);
                                            // With CLEAR_TOP, an existing MainActivity in the task
                                            // is brought forward and the activities above it are
                                            // finished.
                                            mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainDashBoard);
                                        }
                                    }, 1200);
                                }else if(response.equals("-1")){
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                            "Problem, Connecting to Server", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                    dialog.dismiss();
                                }else{
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                            "Access Denied to Server", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                    dialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport or HTTP failure: the user is told and nothing is
                                // stored locally.
                                Snackbar snackbar=Snackbar.make(coordinatorLayout,"Problem Connecting to Server", Snackbar.LENGTH_LONG);
                                View snackbarView=snackbar.getView();
                                TextView textView=(TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                textView.setTextColor(Color.RED);
                                snackbar.show();
                                dialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams(){
                                HashMap<String,String> params=new HashMap<String, String>();
                                // Empty when no DEVICE_ID was stored in preferences.
                                params.put("dev_id",DEVICE_ID);
                                params.put("name",name);
                                params.put("email",email);
                                params.put("phone",phone);
                                params.put("address",address);
                                params.put("cnic",CNIC);
                                params.put("make",carMaker);
                                params.put("model",carModel);
                                params.put("variant",versionName);
                                params.put("model_code",model_code);
                                params.put("frame",frame);
                                params.put("color", finalColor);
                                params.put("trim", finalTrim);
                                params.put("number", finalPart_number);
                                params.put("description", part_description);
                                params.put("quantity", part_quantity);
                                params.put("additional", finalAllExtraParts);
                                return params;
                            }
                        };
                        RequestQueue queue = Volley.newRequestQueue(getActivity());
                        queue.add(inquiryRequest);
                    }
                    else {
                        // Offline at submit: same message as a "-1" reply, and the dialog is
                        // closed.
                        Snackbar snackbar=Snackbar.make(coordinatorLayout,"Problem, Connecting to Server", Snackbar.LENGTH_LONG);
                        View snackbarView=snackbar.getView();
                        TextView textView=(TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                        dialog.dismiss();
                    }
                }else{
                    // At least one required value is missing; the field marks set above show which
                    // one.
                    Snackbar snackbar=Snackbar.make(coordinatorLayout,"Fill All Fields", Snackbar.LENGTH_LONG);
                    View snackbarView=snackbar.getView();
                    TextView textView=(TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
        return root;
    }

    /**
     * Field initializers run when the fragment is constructed, so this is already "" before
     * onCreateView assigns it from preferences.
     */
    private String DEVICE_ID="";
    /**
     * Online, downloads every model's variants into the "VARIANT" cache keys; offline, fills the
     * variant spinner from the cache for the current carModel.
     */
    private void getCarVariants() {
        if(isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            // Expects a JSON object whose keys are model names and whose values are arrays of
            // variant names.
            StringRequest request = new StringRequest(Request.Method.GET, CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response", response.toString());
                        Set<String> variantSet = new HashSet<String>();
                        JSONObject object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));
                        for (int i = 0; i < object.length(); i++) {
                            // The shared list and set are cleared for each model so that each key
                            // gets only that model's variants; spinner arrays built earlier were
                            // copied out and are not affected.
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
                            // Key format "VARIANT" plus model name, e.g. "ABC" is stored under
                            // "VARIANTABC", matching the lookups in the model listeners.
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();
                        }
                        // Runs after every model's variants have been committed.
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only warns; the model listeners still read whatever variants were cached
                    // earlier.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Poor Interent Connection, Try again if no data found", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                    dialog.dismiss();
                }
            });
            // This queue is created with the application context rather than the activity.
            RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
            queue.add(request);
        }else{
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView=snackbar.getView();
            TextView textView=(TextView)snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            // On the call from onCreateView, carModel is still empty, so the lookup key is just
            // "VARIANT".
            ArrayList<String>variants=getVariantsArray("VARIANT"+carModel);
            if (variants.size()<=0){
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
            // Rebuilds the variant spinner with the placeholder first, so an empty cache leaves
            // the placeholder alone.
            versionAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, carVariantArray);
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
     * Returns false when there is no ConnectivityManager or no active network, otherwise the
     * active network's connected state; static so any caller can pass a context.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }
    /**
     * A missing key yields an empty list; because the values come from a stored set, their order
     * can differ from the server's order.
     */
    private ArrayList<String> getVariantsArray(String key) {
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String> variantSet=sharedPreferences.getStringSet(key,new HashSet<String>());
        return new ArrayList<>(variantSet);
    }
    /**
     * The maker name is used directly as the preferences key, matching how the make/model response
     * stores each maker's models.
     */
    public ArrayList<String> getModelsArray(String maker){
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String>modelSet=sharedPreferences.getStringSet(maker,new HashSet<String>());
        return new ArrayList<>(modelSet);
    }
    /**
     * Reads the "CAR_MAKE_SET" key and returns an empty list until a make/model download has
     * succeeded at least once.
     */
    public ArrayList<String>getCarMakeArray(){
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences(Shared_Pref_Name,Context.MODE_PRIVATE);
        Set<String>makeSet=sharedPreferences.getStringSet("CAR_MAKE_SET",new HashSet<String>());
        return new ArrayList<>(makeSet);
    }
}

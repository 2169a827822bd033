/*
 * Collects a spare-parts order for one vehicle and posts it as form fields to the order endpoint,
 * together with the user details passed in the fragment arguments. A non-empty INQUIRY_NUMBER
 * argument loads a stored inquiry row through DataBaseClass, prefills the form and locks the three
 * vehicle spinners on the stored values. An empty one builds linked make, model and variant
 * spinners from make-to-models and model-to-variants JSON maps fetched from the server and cached
 * as string sets in the LOGIN_SHARED_PREF preferences, reading that cache instead when offline or
 * when the make request fails. The spinner listeners write the carMaker, carModel and versionName
 * fields, which the submit handler checks and sends. After the server answers with a positive
 * order id, the fragment returns to MainActivity after a short delay.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All setup and every listener is created in onCreateView; the private helpers only read and write
 * lists in the shared preferences file named by Shared_Pref_Name.
 */
public class DirectOrderSecondFragment extends Fragment {
    CoordinatorLayout coordinatorLayout;
    /**
     * In new-order mode the spinners are linked: choosing a make replaces the model adapter, and
     * choosing a model replaces the variant adapter.
     */
    Spinner carMakerSpinner, carModelSpinner, carVariantSpinner;
    ImageButton addPart;
    ProgressDialog dialog;
    /**
     * These adapters are replaced rather than updated, so each rebuild needs a new array and a new
     * setAdapter call.
     */
    ArrayAdapter<CharSequence> carMakerAdapter, carModelAdapter, versionAdapter;
    LinearLayout linearLayout, newPartsLayout;
    Button submit;
    /**
     * partNumber, partDescription and partQuantity refer only to the group added last; submit
     * reads every group back through the children of newPartsLayout instead.
     */
    EditText modelCode, frameNumber, colorCode, trimCode, partDescription, partNumber, partQuantity, description, quantity, number;
    DataBaseClass dataBaseClass;
    /**
     * In prefill mode these are filled from the cursor, but only carMaker and carModel are sent,
     * through the spinner listeners; the user details sent come from the arguments, and the
     * cursor's name, email, phone, address and cnic are only logged.
     */
    String modelCodeNumber, color, trim, frame, carMaker, carModel, carVariant, part, descrip, quant, otherParts, userName, userEmail, userAddress, userPhone, cnic;
    /**
     * carMakeArray is only appended to, with one entry per make in the make response; variantList
     * is reused both as scratch space while parsing variants and as the list for the chosen model.
     */
    ArrayList<String> variantList, carMakeArray;
    ArrayList<String> additionalParts;
    /**
     * Every spinner array holds a prompt string at index 0, so the real entries start at index 1
     * and the length is the entry count plus one.
     */
    private String[] carModelArray, makeArray, modelArray, carVariantArray;
    /**
     * Rebuilt on each submit from the groups added with the plus button, as newline-prefixed
     * entries, or "None" when there are none.
     */
    String newExtraParts = "";
    /**
     * Set on the first tap of the add button and never cleared, so later submits always rebuild
     * extraPartsJson from newPartsLayout.
     */
    boolean additional = false;

    /**
     * As parsed below, this endpoint returns a JSON object whose keys are make names and whose
     * values are arrays of model names.
     */
    private String CARMAKE_URL = "https://app.dealer.example/parts/car_model_api.php";
    /**
     * As parsed in getCarVariants, this endpoint returns a JSON object mapping each model name to
     * an array of variant names.
     */
    private String CARVARIANT_URL = "https://app.dealer.example/parts/car_varient_api.php";
    /**
     * Receives the order as POST form fields from getParams; the response body is read as the
     * numeric order id.
     */
    private String ORDER_URL = "https://app.dealer.example/parts/api/spare_parts_order.php";
    /**
     * One preferences file holds the device id, the cached make, model and variant sets, and the
     * INQUIRIES_ORDER set.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * The variant value that is checked and sent; it stays empty until a variant spinner listener
     * fires.
     */
    private String versionName = "";
    /**
     * Extra parts of a stored inquiry, each entry prefixed with a newline; it stays empty in
     * new-order mode.
     */
    String allExtraParts = "";
    /**
     * Holds the JSON built from the added part groups; it stays empty until a submit with
     * additional set.
     */
    String extraPartsJson = "";
    /**
     * An empty value selects new-order mode; any other value is looked up in upper case as a
     * stored inquiry.
     */
    String inquiryNumber = "";
    /**
     * Read once in onCreateView and sent as dev_id; empty when the preference is missing.
     */
    private String DEVICEID = "";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Inflates the form, chooses prefill or new-order mode from the INQUIRY_NUMBER argument,
     * starts the catalog requests when needed, and wires the add-part and submit buttons.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.direct_order_second_fragment, container, false);
        coordinatorLayout = (CoordinatorLayout) root.findViewById(R.id.coordinatorLayout);
        dataBaseClass = new DataBaseClass(getActivity());
        linearLayout = (LinearLayout) root.findViewById(R.id.parts_data_layout);
        newPartsLayout = (LinearLayout) root.findViewById(R.id.new_parts_data_layout);
        modelCode = (EditText) root.findViewById(R.id.model_code);
        frameNumber = (EditText) root.findViewById(R.id.frame_number);
        trimCode = (EditText) root.findViewById(R.id.trim_code);
        colorCode = (EditText) root.findViewById(R.id.color_code);
        description = (EditText) root.findViewById(R.id.part_description);
        quantity = (EditText) root.findViewById(R.id.part_quantity);
        number = (EditText) root.findViewById(R.id.part_name);
        carMakerSpinner = (Spinner) root.findViewById(R.id.make_spinner);
        carModelSpinner = (Spinner) root.findViewById(R.id.model_spinner);
        carVariantSpinner = (Spinner) root.findViewById(R.id.variant_spinner);
        addPart = (ImageButton) root.findViewById(R.id.plus_part);
        // In new-order mode this dialog is replaced below and shown; whichever network callback or
        // offline branch runs later dismisses it.
        dialog = new ProgressDialog(getActivity());
        variantList = new ArrayList<String>();
        carMakeArray = new ArrayList<>();
        // The helpers below open the same file through the activity context; both return the same
        // preferences because the name and mode match.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        DEVICEID = sharedPreferences.getString("DEVICE_ID", "");
        submit = (Button) root.findViewById(R.id.submit);
        // The arguments must hold INQUIRY_NUMBER, since it is dereferenced at once; the other five
        // values are captured by getParams and sent with the order.
        Bundle bundle = getArguments();
        String name = bundle.getString("USER_NAME");
        String phone = bundle.getString("USER_PHONE");
        String email = bundle.getString("USER_EMAIL");
        String CNIC = bundle.getString("USER_CNIC");
        String address = bundle.getString("USER_ADDRESS");
        inquiryNumber = bundle.getString("INQUIRY_NUMBER");

        // Lowercasing has no effect on the empty check; a missing INQUIRY_NUMBER key yields null
        // here and this call throws.
        if (!inquiryNumber.toLowerCase().equals("")) {
            // Prefill the form from the saved inquiry and lock the vehicle selection
            Cursor cursor = dataBaseClass.getInquiryData(inquiryNumber.toUpperCase());
            // Only the first matching row is used; when no row matches, nothing is prefilled and
            // the vehicle spinners get no adapter at all in this mode.
            if (cursor.moveToFirst()) {
                // Columns are read by fixed position: 1–12 for the user and vehicle, 15–18 for the
                // main part and the extra parts; columns 13 and 14 are not read here.
                userName = cursor.getString(1);
                userEmail = cursor.getString(2);
                cnic = cursor.getString(3);
                userAddress = cursor.getString(4);
                userPhone = cursor.getString(5);
                modelCodeNumber = cursor.getString(6);
                modelCode.setText(modelCodeNumber);
                Log.e("Model Code", modelCodeNumber);
                color = cursor.getString(7);
                colorCode.setText(color);
                Log.e("Color Code", color);
                trim = cursor.getString(8);
                trimCode.setText(trim);
                frame = cursor.getString(9);
                frameNumber.setText(frame);
                carMaker = cursor.getString(10);
                carModel = cursor.getString(11);
                Log.e("Model", carModel);
                carVariant = cursor.getString(12);

                // A single-item array holding the stored make; the spinner selects position 0 once
                // laid out, which sets carMaker to that value, and disabling it keeps the user
                // from changing it.
                makeArray = new String[1];
                makeArray[0] = carMaker;
                carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                carMakerSpinner.setAdapter(carMakerAdapter);
                carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        carMaker = adapterView.getItemAtPosition(i).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                carMakerSpinner.setEnabled(false);

                // The model spinner gets the stored model the same way; its listener is attached
                // before the adapter, which still works because the first selection callback comes
                // after layout.
                modelArray = new String[1];
                modelArray[0] = carModel;
                carModelAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, modelArray);
                carModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        carModel = adapterView.getItemAtPosition(i).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                carModelSpinner.setAdapter(carModelAdapter);
                carModelSpinner.setEnabled(false);

                // The stored variant reaches the request only through this listener, which copies
                // it into versionName; carVariant itself is never sent.
                carVariantArray = new String[1];
                carVariantArray[0] = carVariant;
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
                carVariantSpinner.setEnabled(false);
                part = cursor.getString(15);
                number.setText(part);
                descrip = cursor.getString(16);
                description.setText(descrip);
                quant = cursor.getString(17);
                quantity.setText(quant);
                // Column 18 is parsed as an object holding a partArrays array, the same shape the
                // submit handler builds from the added groups.
                otherParts = cursor.getString(18);
                Log.e("Inquiry: ", userName + "" + userEmail + "" + cnic + "" + userAddress + "" + userPhone + "" + part + "" + description + "" + quantity + " " + otherParts);
                // If the column is null or not valid JSON, json stays null, json.optJSONArray
                // throws NullPointerException, and the catch below skips showing any stored extra
                // parts.
                JSONObject json = null;
                try {
                    json = new JSONObject(otherParts);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // One LayoutParams instance with a 20-pixel top margin is shared by every
                // stored-part box added below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 0);
                try {
                    // A missing partArrays key gives null here, and items.length() then throws
                    // into the same NullPointerException catch.
                    JSONArray items = json.optJSONArray("partArrays");
                    for (int i = 0; i < items.length(); i++) {
                        // Example: partArrays ["Filter","2"] makes allExtraParts "\nFilter\n2",
                        // which getParams later sends as the additional value.
                        allExtraParts = allExtraParts + "\n" + items.optString(i);
                        // Each stored extra part is shown in its own editable box inside
                        // linearLayout; submit never reads these boxes, so the text sent is
                        // allExtraParts as loaded.
                        EditText editText = new EditText(getActivity());
                        editText.setHeight(100);
                        editText.setMaxHeight(50);
                        editText.setPadding(10, 10, 10, 10);
                        editText.setLayoutParams(params);
                        editText.setText(items.optString(i));
                        editText.setBackgroundResource(R.drawable.text_edit);
                        linearLayout.addView(editText);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // New-order mode shows a blocking, non-cancelable dialog until the catalog response,
            // its error handler, the variant callback or the offline branch dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
            dialog.show();
        }
        // When offline, the dialog is dismissed at once; the new-order branch below then builds
        // the spinners from the cache.
        if (!isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            dialog.dismiss();
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not Connected to Internet", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }

        // Each tap appends one vertical group of three boxes to newPartsLayout; submit reads a
        // group's children by index 0, 1 and 2, so the number, description, quantity order of
        // addView must stay as it is.
        addPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                additional = true;
                LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // The group layout is added to newPartsLayout before its fields, so every group is
                // a direct child that submit can cast to LinearLayout.
                LinearLayout innerLayout = new LinearLayout(getActivity());
                innerLayout.setOrientation(LinearLayout.VERTICAL);
                innerLayout.setLayoutParams(linparams);
                newPartsLayout.addView(innerLayout);

                LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                myparams.setMargins(0, 8, 0, 0);
                // The part name or number is optional; submit skips it when empty.
                partNumber = new EditText(getActivity());
                partNumber.setLayoutParams(myparams);
                partNumber.setPadding(10, 30, 10, 30);
                partNumber.setHeight(350);
                partNumber.setHint("Enter Part Name or Number (Optional)");
                partNumber.setBackgroundResource(R.drawable.text_edit);
                partNumber.setTextColor(Color.BLACK);
                partNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                innerLayout.addView(partNumber);

                LinearLayout.LayoutParams mySecondParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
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

                LinearLayout.LayoutParams myThirdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                myThirdParams.setMargins(0, 8, 0, 0);
                partQuantity = new EditText(getActivity());
                partQuantity.setLayoutParams(mySecondParams);
                partQuantity.setPadding(10, 30, 10, 30);
                partQuantity.setHeight(350);
                partQuantity.setHint("*Enter Part Quantity");
                partQuantity.setBackgroundResource(R.drawable.text_edit);
                partQuantity.setTextColor(Color.BLACK);
                // Restricts the quantity box to digits; submit still treats it only as text.
                partQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                innerLayout.addView(partQuantity);
            }
        });

        // New-order mode starts with one-item prompt arrays, so the spinners show prompts before
        // any network data arrives.
        if (inquiryNumber.equals("")) {
            makeArray = new String[1];
            // The prompt strings are compared literally in the listeners and in submit, so a
            // changed prompt text must be changed in every check.
            makeArray[0] = "Select Car Make";
            carMakerAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
            carMakerSpinner.setAdapter(carMakerAdapter);
            carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    carMaker = adapterView.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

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

            // The variant catalog is fetched alongside the makes, and each writes its own cache;
            // the model listener reads the variant cache only when a model is chosen, so before
            // the variant response it sees earlier cached data or nothing.
            getCarVariants();


            if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {
                // Filled after the loop with every make in the response and stored under
                // CAR_MAKE_SET, which getCarMakeArray reads back when offline.
                Set<String> carMakeSet = new HashSet<String>();
                Set<String> carModelSet = new HashSet<>();
                carModelSet.clear();
                carMakeSet.clear();
                StringRequest carMakeRequest = new StringRequest(CARMAKE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cache each make's models and the list of makes for offline use
                        try {
                            // Example: {"M1":["a","b"],"M2":["c"]} gives carMakeArray [M1, M2],
                            // the preference M1 set to {a, b}, M2 set to {c}, and CAR_MAKE_SET set
                            // to {M1, M2}.
                            JSONObject object = new JSONObject(response);
                            JSONArray makers = object.names();
                            // object.length() equals the number of keys, so it matches the size of
                            // the names array it indexes.
                            for (int i = 0; i < object.length(); i++) {
                                carMakeArray.add(makers.getString(i));
                                Log.e("Maker Name", carMakeArray.get(i));
                                JSONArray modelsArray = object.getJSONArray(makers.get(i).toString());
                                Log.e("Array", modelsArray.toString());
                                ArrayList<String> carModels = new ArrayList<>();
                                Set<String> carModelSet = new HashSet<>();
                                carModelSet.clear();
                                for (int j = 0; j < modelsArray.length(); j++) {
                                    carModels.add(modelsArray.getString(j));
                                    Log.e("Model Name", carModels.get(j));
                                }
                                Log.e("Size of ", makers.get(i) + "is " + carModels.size());
                                carModelSet.addAll(carModels);
                                // The make name itself is the preference key, which is how
                                // getModelsArray(carMaker) finds the models later; commit writes
                                // synchronously before the next make.
                                editor.putStringSet(makers.get(i).toString(), carModelSet);
                                editor.commit();
                            }
                            carMakeSet.addAll(carMakeArray);
                            editor.putStringSet("CAR_MAKE_SET", carMakeSet);
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Size is entry count plus one for the prompt; example: two makes give
                        // ["Select Car Make", M1, M2].
                        makeArray = new String[carMakeArray.size() + 1];
                        makeArray[0] = "Select Car Make";
                        for (int i = 0; i < carMakeArray.size(); i++) {
                            makeArray[i + 1] = carMakeArray.get(i).toString();
                        }
                        dialog.dismiss();
                        carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                        carMakerSpinner.setAdapter(carMakerAdapter);
                        // Selecting a real make rebuilds the model spinner from the cache; the
                        // prompt leaves the current model spinner unchanged.
                        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                carMaker = parent.getItemAtPosition(position).toString();
                                if (!carMaker.equals("Select Car Make")) {
                                    // The list comes from a string set, so models appear in set
                                    // iteration order rather than the server's order.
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
                                            // Both prompt spellings count as no model chosen, so
                                            // the variant spinner falls back to its single prompt.
                                            if (carModel.equals("Select Car Model") || carModel.equals("Select Model")) {
                                                carVariantArray = new String[1];
                                                carVariantArray[0] = "Select Variant";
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
                                            } else {
                                                // The key matches what getCarVariants writes;
                                                // example: model "X" reads the set stored under
                                                // "VARIANTX", and a missing key gives only the
                                                // prompt.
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
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the same linked spinners are built, but from the
                        // cached make set; an empty cache leaves only the prompt.
                        dialog.dismiss();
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

                        carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                        carMakerSpinner.setAdapter(carMakerAdapter);
                        carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                carMaker = parent.getItemAtPosition(position).toString();
                                if (!carMaker.equals("Select Car Make")) {
                                    // Same model and variant linking as the success path, reading
                                    // only cached sets.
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
                                            if (carModel.equals("Select Model") || carModel.equals("Select Car Model")) {
                                                carVariantArray = new String[1];
                                                carVariantArray[0] = "Select Variant";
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
                                            } else {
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
                    }
                });
                // A new request queue is created for this single request.
                RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                requestQueue.add(carMakeRequest);
            } else {
                // Offline the make list comes only from the cache written by an earlier successful
                // response.
                ArrayList<String> carMakerArray = getCarMakeArray();
                makeArray = new String[carMakerArray.size() + 1];
                makeArray[0] = "Select Car Make";
                for (int i = 0; i < carMakerArray.size(); i++) {
                    makeArray[i + 1] = carMakerArray.get(i).toString();
                }
                dialog.dismiss();
                carMakerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_style, makeArray);
                carMakerSpinner.setAdapter(carMakerAdapter);
                carMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        carMaker = parent.getItemAtPosition(position).toString();
                        if (!carMaker.equals("Select Car Make")) {
                            // Cached models for this make; an empty set leaves the spinner with
                            // only its prompt.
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
                                    if (carModel.equals("Select Model") || carModel.equals("Select Car Model")) {
                                        carVariantArray = new String[1];
                                        carVariantArray[0] = "Select Variant";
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
                                    } else {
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
            }
        }

        // Submits only when every required field is set; otherwise it marks each missing field and
        // shows a message.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required: a make, model and variant that are not prompts or empty, plus model
                // code, frame number, description and quantity; trim, color and part number are
                // optional.
                if (!carMaker.equals("") && !carMaker.equals("Select Car Make") &&
                        !carModel.equals("") && !carModel.equals("Select Car Model") && !carModel.equals("Select Model") &&
                        !versionName.equals("") && !versionName.equals("Select Variant") && !versionName.equals("Select Car Variant") &&
                        !modelCode.getText().toString().equals("") &&
                        !frameNumber.getText().toString().equals("") && !description.getText().toString().equals("") &&
                        !quantity.getText().toString().equals("")) {
                    if (additional) {
                        additionalParts = new ArrayList<>();
                        // Groups are read from last to first, and empty boxes are skipped, so the
                        // flat list has no fixed triples. Example: group 1 (P1, D1, 2) and group 2
                        // ("", D2, 1) give [D2, 1, P1, D1, 2].
                        for (int i = newPartsLayout.getChildCount(); i > 0; i--) {
                            LinearLayout layout = (LinearLayout) newPartsLayout.getChildAt(i - 1);
                            EditText addedPart = (EditText) layout.getChildAt(0);
                            if (!addedPart.getText().toString().equals("")) {
                                Log.e("Number", addedPart.getText().toString());
                                additionalParts.add(addedPart.getText().toString());
                            }
                            EditText addedDescription = (EditText) layout.getChildAt(1);
                            if (!addedDescription.getText().toString().equals("")) {
                                additionalParts.add(addedDescription.getText().toString());
                                Log.e("Description", addedDescription.getText().toString());
                            }
                            EditText addedQuantity = (EditText) layout.getChildAt(2);
                            if (!addedQuantity.getText().toString().equals("")) {
                                additionalParts.add(addedQuantity.getText().toString());
                                Log.e("Quantity", addedQuantity.getText().toString());
                            }
                        }
                        // The list is wrapped as {"partArrays":[...]}, the same shape prefill mode
                        // reads from the inquiry's column 18, and is unpacked again just below.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("partArrays", new JSONArray(additionalParts));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // extraPartsJson is a field, and each submit sets it to the groups as they
                        // stand now.
                        extraPartsJson = object.toString();
                    }
                    // These locals shadow the fields of the same names; empty optional values are
                    // sent as "Not Provided".
                    String trim = trimCode.getText().toString();
                    if (trim.equals("")) {
                        trim = "Not Provided";
                    }
                    String color = colorCode.getText().toString();
                    if (color.equals("")) {
                        color = "Not Provided";
                    }
                    String model_code = modelCode.getText().toString();
                    String frame = frameNumber.getText().toString();
                    String part_number = number.getText().toString();
                    if (part_number.equals("")) {
                        part_number = "Not Provided";
                    }
                    String part_description = description.getText().toString();
                    String part_quantity = quantity.getText().toString();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(extraPartsJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With no added groups, extraPartsJson is empty and parsing fails. json stays
                    // null, the caught NullPointerException leaves newExtraParts empty, and it then
                    // becomes "None". It starts empty on each submit.
                    newExtraParts = "";
                    try {
                        JSONArray items = json.optJSONArray("partArrays");
                        for (int i = 0; i < items.length(); i++) {
                            // Example: partArrays [D2, 1] makes newExtraParts "\nD2\n1".
                            newExtraParts = newExtraParts + "\n" + items.optString(i);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        newExtraParts = "";
                    }
                    if (newExtraParts.equals("")) {
                        newExtraParts = "None";
                    }
                    // The same dialog is reused with a title for the submit request.
                    dialog.setTitle("Submitting order");
                    dialog.setMessage("Please Wait");
                    dialog.show();
                    // Connectivity is checked again at submit time, since it may have changed
                    // since the form opened.
                    if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {
                        // The inquiry number is recorded before the request is sent, so it is
                        // stored whether or not the order succeeds; in new-order mode an empty
                        // string is recorded.
                        saveInquiryOrdersList(inquiryNumber);
                        // The anonymous request class can capture only effectively final locals,
                        // and color, trim and part_number were reassigned above, so final copies
                        // are taken.
                        String finalColor = color;
                        String finalTrim = trim;
                        String finalPart_number = part_number;
                        StringRequest orderRequest = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dialog.dismiss();
                                Log.e("Response", response);
                                // The response body must be a bare decimal integer. Anything else
                                // counts as 0 and is shown as the server error below.
                                int id;
                                try {
                                    id = Integer.parseInt(response);
                                } catch (NumberFormatException e) {
                                    id = 0;
                                }
                                // Example: a body of "57" shows order id 57 and schedules the
                                // return; "0", "-3" or any non-numeric text shows the server error
                                // snackbar.
                                if (id >= 1) {
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Order Id is TFSD." + id, Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                    // After 1600 ms the delayed task reopens MainActivity with
                                    // CLEAR_TOP; the isAdded check stops it when the fragment has
                                    // already left its activity, where getActivity would return
                                    // null.
                                    Handler myHandler = new Handler();
                                    myHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            Intent mainDashBoard = new Intent(getActivity(), MainActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The CNIC argument is passed under the key "Name".
                                            bundle.putString("Name", CNIC);
                                            mainDashBoard.putExtras(bundle);
                                            mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainDashBoard);
                                        }
                                    }, 1600);
                                } else {
                                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Error,Connecting to server", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackbar.show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or HTTP failures only show a message and close the
                                // dialog; the form keeps its input so the user can submit again.
                                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Server Connection Problem", Snackbar.LENGTH_LONG);
                                View sbView = snackbar.getView();
                                TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                                textView.setTextColor(Color.RED);
                                snackbar.show();
                                dialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("name", name);
                                params.put("email", email);
                                params.put("phone", phone);
                                params.put("address", address);
                                params.put("cnic", CNIC);
                                params.put("make", carMaker);
                                params.put("model", carModel);
                                params.put("variant", versionName);
                                params.put("model_code", model_code);
                                params.put("frame", frame);
                                params.put("color", finalColor);
                                params.put("trim", finalTrim);
                                params.put("number", finalPart_number);
                                params.put("description", part_description);
                                // For the additional value below: stored "\nA" with nothing added
                                // sends "\nA"; stored "\nA" plus added "\nD2" sends "\nA\nD2";
                                // nothing stored and nothing added sends "None".
                                params.put("quantity", part_quantity);
                                // additional carries a stored inquiry's parts followed by the
                                // parts added with "+" (newExtraParts, "None" when none were added).
                                params.put("additional", newExtraParts.equals("None") && !allExtraParts.equals("")
                                        ? allExtraParts : allExtraParts + newExtraParts);
                                params.put("dev_id", DEVICEID);
                                return params;
                            }
                        };
                        // Another new queue is created for this single order request.
                        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                        requestQueue.add(orderRequest);
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not connected to internet", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                        dialog.dismiss();
                    }
                } else {
                    // A spinner error is shown by rewriting the text of its selected item view,
                    // which changes only what is displayed and not the adapter's value.
                    if (carMaker.equals("") || carMaker.equals("Select Car Make")) {
                        TextView errorText = (TextView) carMakerSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Maker");
                    }
                    if (carModel.equals("") || carModel.equals("Select Car Model") || carModel.equals("Select Model")) {
                        TextView errorText = (TextView) carModelSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Model");
                    }
                    if (versionName.equals("") || versionName.equals("Select Variant") || versionName.equals("Select Car Variant")) {
                        TextView errorText = (TextView) carVariantSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select Variant");
                    }
                    // The text-box errors use setError, which marks each missing field
                    // individually.
                    if (modelCode.getText().toString().equals("")) {
                        modelCode.setError("Enter Model Code");
                    }
                    if (frameNumber.getText().toString().equals("")) {
                        frameNumber.setError("Enter Frame Number");
                    }
                    if (description.getText().toString().equals("")) {
                        description.setError("Enter Description");
                    }
                    if (quantity.getText().toString().equals("")) {
                        quantity.setError("Enter Qunatity");
                    }
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill All Fields", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
        return root;
    }

    /**
     * Reads the INQUIRIES_ORDER set as a copied list, adds n, and writes back a new set;
     * duplicates collapse, so adding "A" to {"A"} leaves {"A"}. It also replaces the shared editor
     * field.
     */
    private void saveInquiryOrdersList(String n) {
        ArrayList<String> inquiryOrder = getInquriesArray("INQUIRIES_ORDER");
        inquiryOrder.add(n);
        Set<String> inquiryOrderSet = new HashSet<>();
        inquiryOrderSet.addAll(inquiryOrder);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putStringSet("INQUIRIES_ORDER", inquiryOrderSet);
        editor.commit();
    }

    /**
     * Returns a copy of the stored set, so callers can change it without touching the preferences;
     * a missing key gives an empty list, in unspecified order.
     */
    private ArrayList<String> getInquriesArray(String key) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> inquirySet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(inquirySet);
    }

    /**
     * Online, it fetches the model-to-variants map and stores each model's variants under
     * "VARIANT" plus the model name; offline, it fills the variant spinner from the cache for the
     * current carModel.
     */
    private void getCarVariants() {
        if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {
            StringRequest request = new StringRequest(CARVARIANT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response", response.toString());
                        Set<String> variantSet = new HashSet<>();
                        // Example: {"X":["v1","v2"],"Y":["v3"]} stores "VARIANTX" as {v1, v2} and
                        // "VARIANTY" as {v3}.
                        JSONObject object = new JSONObject(response);
                        JSONArray names = object.names();
                        Log.e("Array Names", String.valueOf(names));
                        for (int i = 0; i < object.length(); i++) {
                            // The list and set are cleared for each model before reuse; commit
                            // runs synchronously inside the loop, so each model is written before
                            // the next clear.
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
                            editor.putStringSet("VARIANT" + names.getString(i), variantSet);
                            editor.commit();
                        }
                        // The dialog is dismissed here only when the whole response parsed; on a
                        // JSON error it stays for the make callback to dismiss.
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed variant request does not touch the spinners; variants then come
                    // only from any earlier cache.
                    dialog.dismiss();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Slow Internet Connection, Try Again", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            });
            RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
            queue.add(request);
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
            // The key is built from whatever carModel holds at this point; with no cached set only
            // the prompt is shown.
            ArrayList<String> variants = getVariantsArray("VARIANT" + carModel);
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
            dialog.dismiss();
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
     * Returns true only when a connectivity manager exists and its active network reports
     * connected; no manager or no active network gives false. Calling getActiveNetworkInfo needs
     * the network-state permission.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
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
     * Returns a copy of the cached variant set for the given key, or an empty list when the key is
     * missing.
     */
    private ArrayList<String> getVariantsArray(String key) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> variantSet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(variantSet);
    }

    /**
     * The make name is used directly as the preference key, matching how the make response stores
     * each model set; a missing make gives an empty list.
     */
    public ArrayList<String> getModelsArray(String maker) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> modelSet = sharedPreferences.getStringSet(maker, new HashSet<String>());
        return new ArrayList<>(modelSet);
    }

    /**
     * Reads the make set cached under CAR_MAKE_SET as a new list; before any successful make
     * response it is empty, so the spinner shows only its prompt.
     */
    public ArrayList<String> getCarMakeArray() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> makeSet = sharedPreferences.getStringSet("CAR_MAKE_SET", new HashSet<String>());
        return new ArrayList<>(makeSet);
    }
}

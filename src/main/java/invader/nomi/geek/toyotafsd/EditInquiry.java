/*
 * Turns a stored parts inquiry into a spare-parts order. onCreate reads the inquiry row named by
 * the InquiryNumber extra from DataBaseClass, fills the vehicle and part fields, and adds one
 * EditText per extra part found in the stored JSON. On submit, seven fields are checked, then
 * convertInquiryIntoOrder records the inquiry number in shared preferences and posts the form with
 * Volley. The reply decides whether a booked order id is shown and the user is sent back to
 * MainActivity after a pause. The ProgressDialog covers the whole request and is dismissed on each
 * outcome.
 */
package invader.nomi.geek.toyotafsd;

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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInquiry extends AppCompatActivity {

    Button submit;
    CoordinatorLayout coordinatorLayout;
    LinearLayout layout;


    EditText carMake, carModelEditText, carVariantEditText;
    EditText partNumber, partDescription, partQuantity;
    EditText model, frame,color,trim;

    /**
     * Copied from the inquiry row in onCreate and sent unchanged; unlike the vehicle and part
     * values, these have no field on screen.
     */
    String userName, userEmail, userAddress, userPhone, cnic;
    /**
     * These hold the values first loaded from the row; the request reads the EditTexts instead, so
     * edits made on screen are what get sent.
     */
    String modelCode, frameNumber, colorCode, trimCode;
    String carMaker, carModel, carVariant;
    String part, description, quantity;
    /**
     * Extra parts from the stored JSON, joined with newlines. It becomes "None" when there are
     * none, and is then sent as the "additional" field; otherwise the extra part fields are sent.
     */
    String allExtraParts = "";

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    DataBaseClass dataBaseClass;
    ProgressDialog dialog;
    /**
     * Raw JSON text from column 18 of the inquiry row; its "partArrays" array lists the extra
     * parts.
     */
    String otherParts;
    private String ORDER_URL = "https://portal.example/app/api/spare_parts_order.php";
    /**
     * Read from the DEVICE_ID preference in onCreate, empty when nothing was stored, and sent as
     * dev_id.
     */
    private String DEVICEID = "";

    /**
     * Both the DEVICE_ID value and the INQUIRIES_ORDER set live in this one preferences file.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Filled from the InquiryNumber extra; it selects the database row and is the value added to
     * INQUIRIES_ORDER on submit.
     */
    String inquiryNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_inquiry);

        getSupportActionBar().setTitle("Order");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new ProgressDialog(this);


        submit = (Button) findViewById(R.id.submit);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        layout = (LinearLayout) findViewById(R.id.parts_data_layout);
        carMake = (EditText) findViewById(R.id.car_make_edittext);
        carModelEditText = (EditText) findViewById(R.id.car_model_edittext);
        carVariantEditText = (EditText) findViewById(R.id.car_variant_edittext);

        partNumber = (EditText) findViewById(R.id.part_name);
        partDescription = (EditText) findViewById(R.id.part_description);
        partQuantity = (EditText) findViewById(R.id.part_quantity);

        model = (EditText) findViewById(R.id.model_code);
        frame = (EditText) findViewById(R.id.frame_number);
        color = (EditText) findViewById(R.id.color_code);
        trim = (EditText) findViewById(R.id.trim_code);

        sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        DEVICEID = sharedPreferences.getString("DEVICE_ID", "");


        dataBaseClass = new DataBaseClass(this);


        Bundle bundle = getIntent().getExtras();
        inquiryNumber = bundle.getString("InquiryNumber");


        // Columns are read by position, so this depends on the column order of the cursor
        // getInquiryData returns; columns 13 and 14 are not read. With no matching row nothing is
        // filled in and the submit listener is never set, so the button does nothing.
        Cursor mCursor = dataBaseClass.getInquiryData(inquiryNumber);
        if (mCursor.moveToFirst()) {
            userName = mCursor.getString(1);
            userEmail = mCursor.getString(2);
            cnic = mCursor.getString(3);
            userAddress = mCursor.getString(4);
            userPhone = mCursor.getString(5);
            modelCode = mCursor.getString(6);
            model.setText(modelCode);

            Log.e("Model Code", modelCode);

            colorCode = mCursor.getString(7);
            color.setText(colorCode);

            Log.e("Color Code", colorCode);

            trimCode = mCursor.getString(8);
            trim.setText(trimCode);

            frameNumber = mCursor.getString(9);
            frame.setText(frameNumber);

            carMaker = mCursor.getString(10);
            carMake.setText(carMaker);

            carModel = mCursor.getString(11);
            carModelEditText.setText(carModel);

            carVariant = mCursor.getString(12);
            carVariantEditText.setText(carVariant);

            part = mCursor.getString(15);
            partNumber.setText(part);

            description = mCursor.getString(16);
            partDescription.setText(description);

            quantity = mCursor.getString(17);
            partQuantity.setText(quantity);

            otherParts = mCursor.getString(18);

            Log.e("Inquiry: ", userName + userEmail + cnic + userAddress + userPhone + part + description + quantity + " " + otherParts);


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Setting a 20 px top margin separates each added field from the one above; this one
            // params object is shared by all added fields.
            lp.setMargins(0, 20, 0, 0);
            JSONObject json = null;
            try {
                json = new JSONObject(otherParts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If otherParts is not valid JSON, json stays null and the optJSONArray call throws
            // NullPointerException, which is caught, so no extra fields are added. The same
            // happens when the object has no "partArrays" array, because optJSONArray then returns
            // null.
            try {
                JSONArray extraPartsJSONArray = json.optJSONArray("partArrays");
                for (int i = 0; i < extraPartsJSONArray.length(); i++) {
                    // Each part is prefixed with a newline, so parts "A" and "B" give "\nA\nB",
                    // with a leading newline.
                    allExtraParts = allExtraParts + "\n" + extraPartsJSONArray.optString(i);
                    EditText extraPartField = new EditText(this);
                    extraPartField.setHeight(100);
                    extraPartField.setMaxHeight(50);
                    extraPartField.setPadding(10, 10, 10, 10);
                    extraPartField.setLayoutParams(lp);

                    extraPartField.setText(extraPartsJSONArray.optString(i));
                    extraPartField.setBackgroundResource(R.drawable.text_edit);
                    layout.addView(extraPartField);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            Log.e("Extra", allExtraParts);

            // Only an empty array or a failed parse leaves the string empty; an array holding
            // empty strings still yields newlines.
            if (allExtraParts.equals("")) {
                allExtraParts = "None";
            }


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace-only text counts as filled. Colour, trim and part number may be
                    // left blank; the other seven fields must not.
                    if (carMake.getText().toString().equals("") || carModelEditText.getText().toString().equals("") || carVariantEditText.getText().toString().equals("") || model.getText().toString().equals("") ||
                     frame.getText().toString().equals("") || partDescription.getText().toString().equals("") || partQuantity.getText().toString().equals("")) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill all Fields", Snackbar.LENGTH_LONG);
                        // Changing message text color
                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    } else {
                        convertInquiryIntoOrder();
                    }
                }
            });
        }
    }




    public  void convertInquiryIntoOrder() {

        dialog.setMessage("Posting Inquiry as Order");
        dialog.setTitle("Please Wait");
        dialog.setCancelable(false);
        dialog.show();

        // The dialog is already showing at this check, so the offline branch below has to dismiss
        // it as well.
        boolean internetConnectionStatus = isNetworkStatusAvialable(getApplicationContext());
        if (internetConnectionStatus) {
            // Remember this inquiry as converted into an order
            // Earlier converted inquiry numbers are read, this one is added, and the set is
            // written back before the request is sent.
            ArrayList<String> inquiriesIdList = getInquriesArray("INQUIRIES_ORDER");

            // The set write drops duplicates, so converting the same inquiry twice stores it once;
            // it stays recorded whatever the server later replies.
            inquiriesIdList.add(inquiryNumber);
            saveInquiriesOrderList(inquiriesIdList);

            // The extra part fields as they read now, joined as in onCreate, so that edits to them
            // are sent too.
            String extraParts = "";
            // Each child of layout is cast to EditText, so the layout must hold only EditText
            // views. Two fields reading "A" and "B" give "\nA\nB".
            for (int i = 0; i < layout.getChildCount(); i++) {
                extraParts = extraParts + "\n" + ((EditText) layout.getChildAt(i)).getText().toString();
            }
            // The fallback applies only when layout has no children; since every extra part added
            // a child, that is exactly the case where onCreate found none.
            final String finalAllExtraParts = extraParts.equals("") ? allExtraParts : extraParts;
            StringRequest inquiryRequest = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The server replies with a plain integer order id. 1 or more means booked,
                    // and anything lower, or a reply that is no number, is shown as a server
                    // problem. For example, 42 shows "TFSD.42".
                    int orderId;
                    try {
                        orderId = Integer.parseInt(response);
                    } catch (NumberFormatException e) {
                        orderId = 0;
                    }
                    if (orderId >= 1) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Order is Booked sir, Your Order Id is TFSD." + orderId, Snackbar.LENGTH_LONG);
                        // Changing message text color
                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();

                        dialog.dismiss();

                        // Handler() binds to the current thread's looper; Volley calls this
                        // listener on the main thread, so the Runnable runs there after 1500 ms,
                        // leaving time for the snackbar to be read.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            public void run() {
                                Intent mainDashBoard = new Intent(EditInquiry.this, MainActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("Name", userName);

                                mainDashBoard.putExtras(bundle);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the
                                // task, the activities above it, this one included, are closed and
                                // MainActivity is brought to the front with this intent.
                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainDashBoard);
                            }
                        }, 1500);


                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Problem, Connecting to Server", Snackbar.LENGTH_LONG);
                        // Changing message text color
                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                        dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reached for timeouts, HTTP error statuses and failed connections that Volley
                    // reports, rather than through onResponse.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Connection Error", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                    dialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map as the POST body. Vehicle and part values come
                    // from the on-screen fields when the body is built, while the customer details
                    // and dev_id come from the fields set in onCreate.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", userName);
                    params.put("email", userEmail);
                    params.put("phone", userPhone);
                    params.put("address", userAddress);

                    params.put("cnic", cnic);

                    params.put("make", carMake.getText().toString());
                    params.put("model", carModelEditText.getText().toString());
                    params.put("variant", carVariantEditText.getText().toString());
                    params.put("model_code", model.getText().toString());
                    params.put("frame", frame.getText().toString());
                    params.put("color", color.getText().toString());
                    params.put("trim", trim.getText().toString());

                    params.put("number", partNumber.getText().toString());
                    params.put("description", partDescription.getText().toString());
                    params.put("quantity", partQuantity.getText().toString());
                    params.put("additional", finalAllExtraParts);
                    params.put("dev_id", DEVICEID);
                    return params;
                }
            };

            // A new request queue is created on every submit.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(inquiryRequest);
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);

            snackbar.show();
            dialog.dismiss();
        }
    }




    /**
     * Copies the list into a HashSet, which drops duplicates and loses order, then stores it under
     * INQUIRIES_ORDER with commit, which writes synchronously before returning. It also replaces
     * the editor field with a fresh editor.
     */
    private void saveInquiriesOrderList(ArrayList<String> inquiriesOrderList) {
        Set<String> inquiryIdSet = new HashSet<String>();
        inquiryIdSet.addAll(inquiriesOrderList);

        sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
        this.editor.putStringSet("INQUIRIES_ORDER", inquiryIdSet);

        this.editor.commit();
    }



    /**
     * True only when an active network exists and isAvailable reports that connectivity is
     * possible; this does not prove the server can be reached, a case the request's error listener
     * handles.
     */
    public boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isAvailable())
                    return true;
        }
        return false;
    }




    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, returning to whichever screen opened this one.
        onBackPressed();
        return true;
    }

    /**
     * Returns the set stored under key as a list, or an empty list when nothing is stored; the
     * order follows the set's iteration and carries no meaning.
     */
    private ArrayList<String> getInquriesArray(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, MODE_PRIVATE);
        Set<String> inquirySet = sharedPreferences.getStringSet(key, new HashSet<String>());

        return new ArrayList<>(inquirySet);
    }

}

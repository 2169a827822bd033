/*
 * Shows an order form for a promotional part, filling the customer fields from the login shared
 * preferences and the part fields from the launching intent's extras. On submit, the click
 * listener checks the required fields and writes the customer details back to the same
 * preferences. It then refuses a quantity above the one passed in, or posts the form with Volley
 * when a network is connected. A numeric reply gives a booking snackbar, and 1.5 seconds later the
 * main activity starts with the stored user name. Each failure path shows a red snackbar instead.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ActivityOfferPartOrder extends AppCompatActivity {
    Button submit;
    EditText userName, userPhone, userCNIC, userAddress, partNumber, partDescription, partModelCode, quantity;
    EditText userEmail;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Name of the preferences file, read in onCreate to prefill the form and written again on each
     * valid submit, so details typed once reappear on the next order.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    private String mailUrl = "https://app.dealer.example/api/promotion_parts_order.php";
    /**
     * Empty until onCreate reads it from preferences; sent unchanged as the dev_id request
     * parameter.
     */
    private String DEVICE_ID = "";
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Order");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_offer_part_order);
        // One dialog serves the whole screen: shown just before the request is queued and
        // dismissed by whichever Volley listener runs.
        progress = new ProgressDialog(this);
        progress.setMessage("Booking your order");
        progress.setTitle("Please Wait");


        submit = (Button) findViewById(R.id.submit);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        userName = (EditText) findViewById(R.id.customer_name);
        userPhone = (EditText) findViewById(R.id.customer_phone);
        userCNIC = (EditText) findViewById(R.id.customer_cnic);
        userAddress = (EditText) findViewById(R.id.customer_address);
        userEmail = (EditText) findViewById(R.id.customer_email);
        partNumber = (EditText) findViewById(R.id.part_number);
        partDescription = (EditText) findViewById(R.id.part_description);
        partModelCode = (EditText) findViewById(R.id.part_model);
        quantity = (EditText) findViewById(R.id.part_quantity);

        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        // Final so the delayed navigation callbacks can capture it; they pass this value read at
        // creation, not a name edited in the form before submitting.
        final String user_name = sharedPreferences.getString("UserName", "");
        String user_email = sharedPreferences.getString("UserEmail", "");
        DEVICE_ID = sharedPreferences.getString("DEVICE_ID", "");
        userName.setText(user_name);
        userEmail.setText(user_email);
        String cnic = sharedPreferences.getString("CNIC", "");
        // Saved values replace the layout's field text only when non-empty, so a first-time user
        // keeps whatever the layout sets.
        if (!cnic.equals("")) {
            userCNIC.setText(cnic);
        }
        String address = sharedPreferences.getString("ADDRESS", "");
        if (!address.equals("")) {
            userAddress.setText(address);
        }
        String phone = sharedPreferences.getString("PHONE_NUMBER", "");
        if (!phone.equals("")) {
            userPhone.setText(phone);
        }


        // The caller must supply the part extras; number, description and model code are copied
        // into editable fields.
        Bundle bundle = getIntent().getExtras();

        String number = bundle.getString("PART_NUMBER");
        partNumber.setText(number);

        String description = bundle.getString("PART_DESCRIPTION");
        partDescription.setText(description);

        String code = bundle.getString("PART_MODEL_CODE");
        partModelCode.setText(code);

        // Upper bound for the order quantity; Bundle.getInt yields 0 when the key is absent, so
        // every positive quantity would then be refused.
        final int quantityTotal = bundle.getInt("PART_QUANTITY");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString();
                String cnic = userCNIC.getText().toString();
                String phone = userPhone.getText().toString();
                String address = userAddress.getText().toString();
                String email = userEmail.getText().toString();
                String description = partDescription.getText().toString();
                String code = partModelCode.getText().toString();
                String quan = quantity.getText().toString();

                // Parsed before validation, so an empty field maps to 0 rather than failing; a
                // non-empty field must hold digits that Integer.parseInt accepts.
                int quant = quan.equals("") ? 0 : Integer.parseInt(quan);

                // CNIC and part number are not required; every other field must be non-empty, and
                // the text "0" counts as a filled quantity.
                if (!name.equals("") && !phone.equals("") && !address.equals("") && !email.equals("") && !description.equals("") && !code.equals("") && !quan.equals("")) {
                    SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CNIC", cnic);
                    editor.putString("PHONE_NUMBER", phone);
                    editor.putString("ADDRESS", address);
                    editor.putString("UserName", userName.getText().toString());
                    editor.putString("UserEmail", userEmail.getText().toString());
                    // Details are saved before the quantity and network checks, so they persist
                    // even when the order is then refused or fails.
                    editor.commit();

                    // Example: with 10 available, entering 12 shows "Available quantity is 10" and
                    // sends nothing; entering 10 passes.
                    if (quant > quantityTotal) {
                        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Available quantity is " + quantityTotal, Snackbar.LENGTH_LONG);

                        View view = snackBar.getView();
                        // Looks up the snackbar's message view by its support-library id to turn
                        // the text red; the same pattern repeats for every snackbar here.
                        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackBar.show();
                    } else {
                        if (isNetworkStatusAvialable(getApplicationContext())) {
                            progress.show();

                            // Re-reads the field, which is non-empty by now, so this equals quant;
                            // with 10 available and 3 ordered it sends quantity_left as 7, fixed
                            // at click time.
                            final int quantityLeft = quantityTotal - Integer.parseInt(quantity.getText().toString());

                            StringRequest orderRequest = new StringRequest(Request.Method.POST, mailUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progress.dismiss();
                                    int id;
                                    try {
                                        // The reply is expected to be a bare integer order id.
                                        id = Integer.parseInt(response);
                                    } catch (NumberFormatException e) {
                                        // a reply that is no order id is shown as the error listener shows a failure
                                        SafetyActivity.showSnackbar(coordinatorLayout, "Error Connecting to server");
                                        return;
                                    }
                                    // Only an id of 1 or more is shown as "TFSD." followed by the
                                    // id; zero or a negative number still counts as booked but
                                    // shows no id.
                                    if(id>=1) {
                                        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Thank You for visiting Sir,Your Order is booked\n Order Id is TFSD."+id, Snackbar.LENGTH_LONG);
                                        View view = snackBar.getView();
                                        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackBar.show();
                                        // The handler posts to the thread it is created on, which
                                        // is the thread Volley delivers responses to; the 1500 ms
                                        // delay keeps the confirmation visible before the screen
                                        // changes.
                                        Handler myHandler = new Handler();
                                        myHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent mainDashBoard = new Intent(ActivityOfferPartOrder.this, MainActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Name", user_name);
                                                mainDashBoard.putExtras(bundle);
                                                // CLEAR_TOP finishes any activities above an
                                                // existing MainActivity in the task, so this form
                                                // does not stay on the back stack.
                                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(mainDashBoard);
                                            }
                                        }, 1500);
                                    }
                                    else {
                                        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Thank You for visiting Sir,Your Order is booked", Snackbar.LENGTH_LONG);
                                        View view = snackBar.getView();
                                        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.RED);
                                        snackBar.show();
                                        Handler myHandler = new Handler();
                                        myHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent mainDashBoard = new Intent(ActivityOfferPartOrder.this, MainActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Name", user_name);
                                                mainDashBoard.putExtras(bundle);
                                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(mainDashBoard);
                                            }
                                        }, 1500);
                                    }



                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Any Volley failure, such as a timeout, no connection or an
                                    // HTTP error status, ends here after the dialog is closed.
                                    progress.dismiss();
                                    Snackbar snackBar = Snackbar.make(coordinatorLayout, "Error Connecting to server", Snackbar.LENGTH_LONG);
                                    View view = snackBar.getView();
                                    TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackBar.show();
                                }
                            }) {
                                // Volley calls this when it builds the POST body, so each value
                                // except quantity_left is read from the fields at that point
                                // rather than at click time.
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> partData = new HashMap<>();
                                    partData.put("name", userName.getText().toString());
                                    partData.put("email", userEmail.getText().toString());
                                    partData.put("phone", userPhone.getText().toString());
                                    partData.put("cnic", userCNIC.getText().toString());
                                    partData.put("address", userAddress.getText().toString());
                                    partData.put("part_number", partNumber.getText().toString());
                                    partData.put("part_description", partDescription.getText().toString());
                                    partData.put("code", partModelCode.getText().toString());
                                    partData.put("quantity", quantity.getText().toString());
                                    partData.put("dev_id", DEVICE_ID);
                                    partData.put("quantity_left", String.valueOf(quantityLeft));
                                    return partData;
                                }
                            };
                            // A fresh request queue is created on each submit rather than kept as
                            // a field.
                            RequestQueue queue = Volley.newRequestQueue(ActivityOfferPartOrder.this);
                            queue.add(orderRequest);
                        } else {
                            // The dialog was never shown on this path; dismissing it is harmless.
                            progress.dismiss();
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "You are not connected to internet", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.RED);
                            snackbar.show();
                        }
                    }
                } else {
                    // Each empty required field gets its own inline error, so several can be
                    // marked at once, alongside one shared "Fill all Fields" snackbar.
                    if (name.equals("")) {
                        userName.setError("Enter Name");
                    }
                    if (phone.equals("")) {
                        userPhone.setError("Enter Phone Number");
                    }
                    if (address.equals("")) {
                        userAddress.setError("Enter Address");
                    }
                    if (email.equals("")) {
                        userEmail.setError("Enter Email Address");
                    }
                    if (quantity.getText().toString().equals("")) {
                        quantity.setError("Enter Quantity");
                    }
                    if (description.equals("")) {
                        partDescription.setError("Enter some description");
                    }
                    if (code.equals("")) {
                        partModelCode.setError("Model is required");
                    }
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill all Fields", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });

    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; static so callers need no instance of this activity.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the back button instead of navigating to a declared
        // parent.
        onBackPressed();
        return true;
    }
}

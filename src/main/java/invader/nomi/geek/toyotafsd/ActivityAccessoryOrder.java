/*
 * Collects an order for one accessory and sends it to the server. onCreate fills the form from the
 * login preferences and from the ACCESSORY_NUMBER and QUANTITY intent extras. The submit listener
 * checks that the required fields are filled, that the CNIC length is valid and that the requested
 * amount does not exceed the available amount. It then saves the entered details back to the
 * preferences and POSTs them. Whether the request succeeds or fails, the screen shows a message
 * and, after 1500 ms, returns to MainActivity, passing it the user name read when the form opened.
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

public class ActivityAccessoryOrder extends AppCompatActivity {

    /**
     * Form widgets: accessoryNumber holds the part number passed in, and quantity holds the amount
     * the user asks for.
     */
    EditText userName, userEmail, userPhone, userCNIC, userAddress,accessoryNumber,quantity;
    Button submit;
    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progress;
    private RequestQueue requestQueue;
    /**
     * Preferences file that holds the login details; the keys UserName, UserEmail, DEVICE_ID,
     * CNIC, ADDRESS and PHONE_NUMBER are read from it and written back to it.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    private String mailUrl = "https://app.dealer.example/app/api/accessory_email.php";
    /**
     * Starts as the stored CNIC, then is overwritten with the field's text on every submit before
     * validation reads it.
     */
    String cnic = "";
    /**
     * The QUANTITY extra kept as raw text so the over-quantity message can show it exactly as
     * received.
     */
    String quantityAvailable="";

    /**
     * Read from the preferences at start and sent with the order as dev_id.
     */
    String device_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Order");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_accessories_order);


        // The dialog is shown only once connectivity is confirmed and the request is about to be
        // queued.
        progress=new ProgressDialog(this);
        progress.setMessage("Booking your accessory");
        progress.setTitle("Please Wait");
        submit = (Button) findViewById(R.id.submit);
        quantity=findViewById(R.id.accessory_quantity);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        userName = (EditText) findViewById(R.id.customer_name);
        userPhone = (EditText) findViewById(R.id.customer_phone);
        userCNIC = (EditText) findViewById(R.id.customer_cnic);
        userAddress = (EditText) findViewById(R.id.customer_address);
        userEmail = (EditText) findViewById(R.id.customer_email);
        accessoryNumber=(EditText)findViewById(R.id.part_number);

        // user_name is final because the delayed runnables capture it, so MainActivity receives
        // the name read here, not a name edited in the form.
        final SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        final String user_name = loginPrefs.getString("UserName", "");
        final String user_email = loginPrefs.getString("UserEmail", "");

        device_id=loginPrefs.getString("DEVICE_ID","");

        userName.setText(user_name);
        userEmail.setText(user_email);


        cnic=loginPrefs.getString("CNIC","");
        // The CNIC, address and phone fields are filled only when a stored value exists; otherwise
        // the layout's own content stays.
        if(!cnic.equals("")){
            userCNIC.setText(cnic);
        }

        String address=loginPrefs.getString("ADDRESS","");
        if(!address.equals(""))
            userAddress.setText(address);

        String phone=loginPrefs.getString("PHONE_NUMBER","");
        if(!phone.equals(""))
            userPhone.setText(phone);

        // Both extras are expected. QUANTITY must be a decimal integer string, because
        // Integer.parseInt throws NumberFormatException in onCreate otherwise; "5" gives an
        // available quantity of 5.
        Bundle bundle = getIntent().getExtras();
        String number = bundle.getString("ACCESSORY_NUMBER");
        quantityAvailable=bundle.getString("QUANTITY");
        final int availableQuantity=Integer.parseInt(quantityAvailable);
        Log.e("Quantity",quantityAvailable);
        accessoryNumber.setText(number);




        submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                final String name = userName.getText().toString();

                // Both branches leave cnic equal to the field's text, so an empty field makes cnic
                // empty and skips the length check below.
                if(userCNIC.getText().toString().equals("")){
                    cnic="";
                }
                else{
                    cnic = userCNIC.getText().toString();
                }
                final String phoneNo = userPhone.getText().toString();
                final String address = userAddress.getText().toString();
                final String email = userEmail.getText().toString();
                final String number=accessoryNumber.getText().toString();

                // Every field except CNIC must be non-empty to go on; if any is empty, control
                // falls to the else branch, which marks the empty fields.
                if (!name.equals("") && !phoneNo.equals("") && !address.equals("") && !email.equals("") && !number.equals("")&&!quantity.getText().toString().equals("")) {




                    // CNIC is optional, but if given it must be 13 characters
                    if ((cnic.length() < 13 && cnic.length() > 0) || cnic.length() > 13) {
                        // Examples: a CNIC of length 12 or 14 shows this message, length 0 or 13
                        // passes.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid CNIC", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();

                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    }
                    else if(availableQuantity<Integer.parseInt(quantity.getText().toString())){

                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Available Quantity of this accessory is "+quantityAvailable, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();

                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    }

                    else {
                        // The entered details are saved before the connectivity check, so they
                        // prefill the form next time even if the order is never sent; commit
                        // writes synchronously.
                        SharedPreferences loginPrefs = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        editor.putString("CNIC", cnic);
                        editor.putString("PHONE_NUMBER", phoneNo);
                        editor.putString("ADDRESS", address);
                        editor.putString("UserName", name);
                        editor.putString("UserEmail", email);
                        editor.commit();

                        if (isNetworkStatusAvialable(getApplicationContext())) {
                            progress.show();

                            // Stock left after this order, sent as quantity_left; with 5 available
                            // and 2 requested it is 3. It is final so getParams can read it.
                            final int quantityLeft=availableQuantity-Integer.parseInt(quantity.getText().toString());



                            StringRequest orderAccessory=new StringRequest(Request.Method.POST, mailUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(final String response) {

                                    Log.e("Response",response);


                                    // A body of exactly "0" is the server's failure signal; any
                                    // other body is treated as the order id.
                                    if (response.equals("0")) {
                                        Snackbar msgShow = Snackbar.make(coordinatorLayout, "Problem Connecting to server", Snackbar.LENGTH_INDEFINITE);
                                        View view = msgShow.getView();
                                        TextView txtv = (TextView) view.findViewById(R.id.snackbar_text);
                                        txtv.setTextColor(Color.RED);
                                        msgShow.show();

                                        progress.dismiss();
                                        // All three outcomes wait 1500 ms so the snackbar can be
                                        // read, then open MainActivity with
                                        // FLAG_ACTIVITY_CLEAR_TOP, passing the saved user name as
                                        // "Name".
                                        Handler myHandler = new Handler();
                                        myHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                Intent mainDashBoard = new Intent(ActivityAccessoryOrder.this, MainActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Name", user_name);
                                                mainDashBoard.putExtras(bundle);
                                                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(mainDashBoard);
                                            }
                                        }, 1500);


                                    } else {
                                        progress.dismiss();
                                        // A response of "42" shows "Order Id TFSD.42" in the
                                        // message.
                                        Snackbar msgShow = Snackbar.make(coordinatorLayout, "Your Order is booked,\nOrder Id TFSD." + response+" An Email is sent to you regarding order", Snackbar.LENGTH_INDEFINITE);
                                        View view = msgShow.getView();
                                        TextView txtv = (TextView) view.findViewById(R.id.snackbar_text);
                                        txtv.setTextColor(Color.RED);
                                        msgShow.show();


                                        Handler myHandler = new Handler();
                                        myHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                Intent mainDashBoard = new Intent(ActivityAccessoryOrder.this, MainActivity.class);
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

                                    // On a Volley error, such as a timeout or an HTTP error
                                    // status, the dialog is dismissed, the return to MainActivity
                                    // is scheduled and an indefinite snackbar is shown.
                                    progress.dismiss();
                                    Handler myHandler=new Handler();
                                    myHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            Intent mainDashBoard=new Intent(ActivityAccessoryOrder.this,MainActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Name", user_name);
                                            mainDashBoard.putExtras(bundle);
                                            mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainDashBoard);
                                        }
                                    },1500);
                                    Snackbar snackBar=Snackbar.make(coordinatorLayout,"Your Internet is not working propely , Try again if not find anything",Snackbar.LENGTH_INDEFINITE);
                                    View snackBarView=snackBar.getView();
                                    TextView textView=(TextView)snackBarView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.RED);
                                    snackBar.show();

                                    progress.dismiss();

                                }
                            })
                            {

                                @Override
                                protected Map<String, String> getParams() {

                                    // Volley calls this when it builds the body, so the values are
                                    // read from the widgets at that moment rather than taken from
                                    // the finals captured in onClick; cnic is sent as the raw
                                    // field text.
                                    Map<String,String> map=new HashMap<String,String>();
                                    map.put("name",userName.getText().toString());
                                    map.put("email",userEmail.getText().toString());
                                    map.put("phone",userPhone.getText().toString());
                                    map.put("cnic",userCNIC.getText().toString());
                                    map.put("address",userAddress.getText().toString());
                                    map.put("accessory_number",accessoryNumber.getText().toString());
                                    map.put("quantity",quantity.getText().toString());
                                    map.put("dev_id",device_id);
                                    map.put("quantity_left", String.valueOf(quantityLeft));

                                    return map;
                                }
                            };



                            // The queue is created on the first submit and reused for later ones,
                            // so repeated orders share one queue.
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(ActivityAccessoryOrder.this);
                            requestQueue.add(orderAccessory);
                        }

                        else {
                            // No request is built offline; the details saved above are kept, and
                            // the user stays on the form.
                            progress.dismiss();

                            Snackbar msgShow = Snackbar.make(coordinatorLayout, "You are not connected to internet", Snackbar.LENGTH_INDEFINITE);
                            View view = msgShow.getView();
                            TextView txtv = (TextView) view.findViewById(R.id.snackbar_text);
                            txtv.setTextColor(Color.RED);
                            msgShow.show();


                        }
                    }

                }

                else
                {
                    // Each empty required field gets its own inline error, then one snackbar sums
                    // up the problem.
                    if (name.equals("")) {
                        userName.setError("Enter Name");
                    }

                    if (phoneNo.equals("")) {
                        userPhone.setError("Enter Phone Number");
                    }



                    if (address.equals("")) {
                        userAddress.setError("Enter Address");
                    }



                    if (email.equals("")) {
                        userEmail.setError("Enter Email Address");
                    }

                    if(quantity.getText().toString().equals("")){

                        quantity.setError("Enter Quantity");
                    }

                    Snackbar msgShow = Snackbar.make(coordinatorLayout, "Fill all Fields", Snackbar.LENGTH_LONG);

                    View view = msgShow.getView();
                    TextView txtv = (TextView) view.findViewById(R.id.snackbar_text);
                    txtv.setTextColor(Color.RED);
                    msgShow.show();


                }
            }
        });
    }


    /**
     * True only when a ConnectivityManager exists, it reports an active network and that network
     * says it is connected; any missing piece gives false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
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


    @Override
    protected void onDestroy() {
        // The dialog and the queue are passed to SafetyActivity.release before super.onDestroy;
        // the queue is null if no order was ever sent.
        SafetyActivity.release(progress, requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

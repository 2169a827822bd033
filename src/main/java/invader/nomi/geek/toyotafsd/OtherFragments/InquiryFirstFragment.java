/*
 * Collects a customer's name, CNIC, phone, address and email as the first step of an inquiry,
 * prefilling them from the "LOGIN_SHARED_PREF" preferences. On the button press it validates the
 * fields, writes them back to those preferences, and POSTs the device id and phone through a
 * Volley queue that is created on first use. Only a response body equal to "successful" moves on:
 * the inquiry_layout container is replaced with an InquirySecondFragment that gets the entered
 * values as arguments. The queue is stopped in onDestroy, and both callbacks check isAdded, so a
 * late response after detach does nothing.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.R;

import java.util.HashMap;
import java.util.Map;

public class InquiryFirstFragment extends Fragment {
    EditText userName, userCNIC, userPhone, userEmail, userAddress;
    Button goToNext;
    /**
     * MaintenanceFragment uses the same file name to read the stored user name.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
/**
 * Starts as the stored CNIC, then each click overwrites it with the field's text; an empty value
 * means the CNIC was left out.
 */
String cnic="";
    /**
     * Read from preferences in onCreateView and sent as the device_id form field; it is the empty
     * string if no DEVICE_ID was ever stored.
     */
    private String DEVICEID="";
    /**
     * Stays null until the first submit that passes validation with a connection, then is reused
     * by later submits.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.inquiry_first_layout, container, false);
        final CoordinatorLayout coordinatorLayout=(CoordinatorLayout)root.findViewById(R.id.coordinatorLayout);
        userAddress = (EditText) root.findViewById(R.id.customer_address);
        userPhone = (EditText) root.findViewById(R.id.customer_phone);
        userCNIC = (EditText) root.findViewById(R.id.customer_cnic);
        userName = (EditText) root.findViewById(R.id.customer_name);
        userEmail = (EditText) root.findViewById(R.id.customer_email);
        goToNext = (Button) root.findViewById(R.id.move_next);
            // Name and email are always copied into their fields, even when empty, while CNIC,
            // address and phone are set only when non-empty so that the layout's own initial
            // content stays otherwise.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
            String user_name = sharedPreferences.getString("UserName", "");
            String user_email = sharedPreferences.getString("UserEmail", "");
            DEVICEID=sharedPreferences.getString("DEVICE_ID","");
            userName.setText(user_name);
            userEmail.setText(user_email);
            cnic=sharedPreferences.getString("CNIC","");
            if(!cnic.equals("")){
                userCNIC.setText(cnic);
            }
            String address=sharedPreferences.getString("ADDRESS","");
            if(!address.equals("")){
                userAddress.setText(address);
            }
            String phone=sharedPreferences.getString("PHONE_NUMBER","");
            if(!phone.equals("")){
                userPhone.setText(phone);
            }
        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = userName.getText().toString();
                if (userCNIC.getText().toString().equals("")){
                    cnic="";
                }else{
                    cnic= userCNIC.getText().toString();
                }
                final String phone = userPhone.getText().toString();
                final String address = userAddress.getText().toString();
                // Email is only checked for being non-empty; its format is not validated here.
                if (!name.equals("") && !phone.equals("") && !address.equals("") && !userEmail.getText().toString().equals("")) {
                    // CNIC is optional, but must have 13 digits when given
                    if (cnic.length()==13 || cnic.length()==0) {
                        // Final so the response listener can hand the same bundle to the second
                        // fragment when the server answers.
                        final Bundle bundle = new Bundle();
                        bundle.putString("USER_NAME", name);
                        bundle.putString("USER_CNIC", cnic);
                        bundle.putString("USER_PHONE", phone);
                        bundle.putString("USER_ADDRESS", address);
                        bundle.putString("USER_EMAIL", userEmail.getText().toString());
                        // The entries are stored before any network call, so they persist and
                        // prefill the form next time even when there is no connection or the
                        // request fails; apply writes in the background.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("CNIC",cnic);
                        editor.putString("PHONE_NUMBER",phone);
                        editor.putString("ADDRESS",address);
                        editor.putString("UserName",userName.getText().toString());
                        editor.putString("UserEmail",userEmail.getText().toString());
                        editor.apply();
                        // Without an active connected network no request is built, and the user
                        // only sees a toast.
                        if (isNetworkStatusAvialable(getActivity())) {
                            // Form parameters for this POST come from the getParams override
                            // below; the listener decides whether to advance.
                            StringRequest request = new StringRequest(Request.Method.POST, "https://app.dealership.example/toyata/api/update_name.php", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The response can arrive after the fragment is detached, when
                                    // getFragmentManager and getActivity would no longer be
                                    // usable.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // The comparison is exact and case-sensitive, so any other
                                    // body, including "successful" with trailing whitespace, shows
                                    // the retry toast.
                                    if (response.equals("successful")) {
                                        FragmentManager manager = getFragmentManager();
                                        FragmentTransaction transaction = manager.beginTransaction();
                                        InquirySecondFragment secondFragment = new InquirySecondFragment();
                                        secondFragment.setArguments(bundle);
                                        transaction.replace(R.id.inquiry_layout, secondFragment);
                                        // Allowing state loss means a response that arrives after
                                        // the activity has saved its state still switches
                                        // fragments instead of throwing.
                                        transaction.commitAllowingStateLoss();
                                    } else {
                                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (isAdded()) {
                                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("device_id", DEVICEID);
                                    map.put("phone", phone);
                                    return map;
                                }
                            };
                            // Created lazily with the current activity, so repeated submits share
                            // one queue and onDestroy has a single queue to stop.
                            if (queue == null) {
                                queue = Volley.newRequestQueue(getActivity());
                            }
                            queue.add(request);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Reached when a CNIC is typed but its length is not exactly 13
                        // characters, for example a 12-character entry; nothing is saved or sent.
                        Snackbar snackbar=Snackbar.make(coordinatorLayout,"Invalid CNIC",Snackbar.LENGTH_LONG);
                        View view=snackbar.getView();
                        TextView text=(TextView)view.findViewById(R.id.snackbar_text);
                        text.setTextColor(Color.RED);
                        snackbar.show();
                    }
                } else {
                    // Each empty field is flagged independently, so all missing fields show their
                    // error at once rather than only the first.
                    if (name.equals("")) {
                        userName.setError("Enter Name");
                    }
                    if (phone.equals("")) {
                        userPhone.setError("Enter Phone");
                    }
                    if (address.equals("")) {
                        userAddress.setError("Enter Address");
                    }
                    if (userEmail.getText().toString().equals("")) {
                        userEmail.setError("Enter Email");
                    }
                    Snackbar snackbar=Snackbar.make(coordinatorLayout,"Fill all Fields",Snackbar.LENGTH_LONG);
                    View view=snackbar.getView();
                    TextView snackbarText=(TextView)view.findViewById(R.id.snackbar_text);
                    snackbarText.setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue keeps pending requests from being processed after the fragment is
        // gone; the isAdded checks cover a response already being delivered.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, and that
     * network reports it is connected; every other case returns false.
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

}

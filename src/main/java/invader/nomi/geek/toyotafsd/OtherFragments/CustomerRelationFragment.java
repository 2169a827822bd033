/*
 * Collects a customer's name, phone, address, email and optional CNIC, and moves on to
 * CustomerRelationSecondFragment once the server confirms. onCreateView prefills the fields from
 * the login preferences and installs the click listener. A click validates the input, writes the
 * values back to those preferences, and posts the device id and phone through a queue created on
 * first use. Only a reply body of exactly "successful" replaces the container with the next
 * fragment, which gets the entered values as arguments; any other reply or an error shows a retry
 * toast. onDestroy stops that queue if one was made.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.R;

import java.util.HashMap;
import java.util.Map;

public class CustomerRelationFragment extends Fragment {

    /**
     * DirectOrderFirstFragment uses the same preferences file name, so both screens read and write
     * the same keys ("UserName", "CNIC", "PHONE_NUMBER" and the rest).
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    EditText clientName, clientPhone, clientAddress, clientCNIC, clientEMAIL;
    Button goToNext;
    /**
     * The click handler overwrites this from the field before validating, so the length check
     * always sees the current text rather than the stored value.
     */
    String cnic = "";
    /**
     * Read once in onCreateView and sent as "device_id" with each request; it stays empty when the
     * preference is absent.
     */
    private String DEVICEID = "";
    /**
     * Null until the first submission that passes validation while a network is up; onDestroy
     * checks for that null.
     */
    private RequestQueue requestQueue;


    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every enter and exit transition slides vertically over 500 ms; the transit and nextAnim
        // arguments are ignored.
        return MoveAnimation.create(MoveAnimation.DOWN, enter, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customer_relation_layout, container, false);
        CoordinatorLayout coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        clientAddress = v.findViewById(R.id.client_address);
        clientPhone = v.findViewById(R.id.client_phone);
        clientCNIC = v.findViewById(R.id.client_cnic);
        clientName = v.findViewById(R.id.client_name);
        clientEMAIL = v.findViewById(R.id.customer_email);
        goToNext = v.findViewById(R.id.move_next);

        // This editor field is never written to; the click handler opens its own editor for
        // saving.
        sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        final String user_name = sharedPreferences.getString("UserName", "");
        final String user_email = sharedPreferences.getString("UserEmail", "");
        DEVICEID = sharedPreferences.getString("DEVICE_ID", "");
        cnic = sharedPreferences.getString("CNIC", "");
        // Stored CNIC, address and phone fill their fields only when non-empty, so a missing key
        // leaves whatever text the layout gave the field.
        if (!cnic.equals("")) {
            clientCNIC.setText(cnic);
        }
        String address = sharedPreferences.getString("ADDRESS", "");
        if (!address.equals("")) {
            clientAddress.setText(address);
        }
        String phone = sharedPreferences.getString("PHONE_NUMBER", "");
        if (!phone.equals("")) {
            clientPhone.setText(phone);
        }

        // Name and email are set even when empty, which blanks those fields if the keys are
        // missing.
        clientName.setText(user_name);
        clientEMAIL.setText(user_email);

        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = clientName.getText().toString();
                // Both branches leave cnic equal to the field text: an empty field gives "", and
                // "4210112345671" stays as typed.
                if (clientCNIC.getText().toString().equals("")) {
                    cnic = "";
                } else {

                    cnic = clientCNIC.getText().toString();
                }
                final String phone = clientPhone.getText().toString();
                final String address = clientAddress.getText().toString();
                final String email = clientEMAIL.getText().toString();

                // CNIC is left out of this check, so four fields are required and CNIC is judged
                // separately by length.
                if (name.equals("") || email.equals("") || phone.equals("") || address.equals("")) {

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill all Fields", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                    // Each empty field, CNIC included, gets its own error marker so the user can
                    // see which inputs the snackbar refers to.
                    if (clientName.getText().toString().equals("")) {
                        clientName.setError("Enter Name");
                    }
                    if (clientEMAIL.getText().toString().equals("")) {
                        clientEMAIL.setError("Enter Email");
                    }
                    if (clientPhone.getText().toString().equals("")) {
                        clientPhone.setError("Enter Phone");
                    }
                    if (clientAddress.getText().toString().equals("")) {
                        clientAddress.setError("Enter Address");
                    }
                    if (clientCNIC.getText().toString().equals("")) {
                        clientCNIC.setError("Enter CNIC");
                    }

                } else {
                    // CNIC is optional, but if given it must be 13 characters
                    if (cnic.length() == 13 || cnic.length() == 0) {


                        // Only the length is checked, not the characters: "4210112345671" (13) and
                        // "" pass, while "42101" (5) falls through to the Invalid CNIC snackbar.
                        final Bundle bundle = new Bundle();
                        bundle.putString("ClientName", name);
                        bundle.putString("ClientCNIC", cnic);
                        bundle.putString("ClientPhone", phone);
                        bundle.putString("ClientAddress", address);
                        bundle.putString("ClientEmail", email);

                        // Details are saved before the request is sent, so they are kept and
                        // prefilled next time even if the server call fails.
                        SharedPreferences loginPrefs = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        editor.putString("CNIC", cnic);
                        editor.putString("PHONE_NUMBER", phone);
                        editor.putString("ADDRESS", address);
                        editor.putString("UserName", clientName.getText().toString());
                        editor.putString("UserEmail", clientEMAIL.getText().toString());
                        editor.apply();
                        if (isNetworkStatusAvialable(getActivity())) {
                            // The body is sent as form parameters taken from getParams below;
                            // name, address and email go only to the next fragment through the
                            // bundle.
                            StringRequest request = new StringRequest(Request.Method.POST, "https://app.dealer-orders.example/api/update_name.php", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // A reply that comes after the screen was left is dropped.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // The match is exact, so a reply such as "successful\n" or
                                    // "Successful" counts as a failure and shows the retry toast.
                                    if (response.equals("successful")) {
                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        CustomerRelationSecondFragment fragment = new CustomerRelationSecondFragment();
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.replace(R.id.main_layout, fragment);
                                        // commitAllowingStateLoss keeps the replace from throwing
                                        // when the activity has already saved its state by the
                                        // time the reply arrives.
                                        fragmentTransaction.commitAllowingStateLoss();
                                    } else {
                                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // getActivity returns null once the fragment is detached, so
                                    // the toast is shown only while it is still added.
                                    if (isAdded()) {
                                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // The phone is the value captured at click time, not re-read
                                    // from the field when Volley asks for the parameters.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("device_id", DEVICEID);
                                    params.put("phone", phone);
                                    return params;
                                }
                            };
                            // The queue is made on the first successful validation and kept; repeated
                            // clicks each send their own request through it.
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
                            requestQueue.add(request);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid CNIC", Snackbar.LENGTH_SHORT);
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();
                    }

                }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        // Stays null when no request was ever sent, for example when every submission failed
        // validation.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when the connectivity service exists, reports an active network, and that
     * network is connected; any null along the way gives false.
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

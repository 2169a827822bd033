/*
 * Collects a test-drive applicant's details in a form, validates them and submits them to a server
 * before moving on. The form is prefilled from a private shared-preferences file when the view is
 * created. A valid submit writes the values back to that file and posts the device id and phone
 * number with Volley. Only a reply of exactly "successful" replaces this fragment in
 * test_drive_layout with TestDriveSecondFragment, which receives the values in a Bundle. A request
 * queue is created lazily on the first submit, reused on later submits, and stopped in onDestroy.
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

public class TestDriveFirstFragment extends Fragment {
    /**
     * Names the preferences file that supplies the prefill values and receives every valid submit.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    EditText driverName,driverPhone,driverAddress,driverCnic,driverEmail,driverOccupation,driverLicense;
    /**
     * Starts from the stored value, but each click overwrites it from the field, so the stored
     * value matters only for prefill.
     */
    String cnic="";
    Button goToNext;
    /**
     * Sent as device_id in the POST body; it stays "" if the DEVICE_ID key was never stored.
     */
    private String DEVICEID = "";
    /**
     * Stays null until the first online submit, which is why onDestroy checks it before stopping
     * it.
     */
    private RequestQueue requestQueue;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.test_drive_first_layout,container,false);
        final CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        driverAddress=view.findViewById(R.id.driver_address);
        driverPhone=view.findViewById(R.id.driver_phone);
        driverCnic=view.findViewById(R.id.driver_cnic);
        driverName=view.findViewById(R.id.driver_name);
        driverEmail=view.findViewById(R.id.driver_email);
        driverLicense=view.findViewById(R.id.driver_license);
        driverOccupation=view.findViewById(R.id.driver_occupation);
        goToNext=view.findViewById(R.id.move_next);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String name = sharedPreferences.getString("UserName", "");
        String email = sharedPreferences.getString("UserEmail", "");
        DEVICEID = sharedPreferences.getString("DEVICE_ID", "");
        cnic=sharedPreferences.getString("CNIC","");
        // Only non-empty stored values are written, so a missing key leaves the field as the
        // layout defines it.
        if(!cnic.equals("")) {
            driverCnic.setText(cnic);
        }
        String address=sharedPreferences.getString("ADDRESS","");
        if (!address.equals("")) {
            driverAddress.setText(address);
        }
        String phone=sharedPreferences.getString("PHONE_NUMBER","");
        if (!phone.equals("")) {
            driverPhone.setText(phone);
        }
        String occupation=sharedPreferences.getString("OCCUPATION","");
        if(!occupation.equals("")) {
            driverOccupation.setText(occupation);
        }
        if (!email.equals("")) {

            driverEmail.setText(email);
        }
        if (!name.equals("")) {

            driverName.setText(name);
        }
        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click reads the fields afresh, so edits made after a failed attempt are
                // picked up.
                final String name = driverName.getText().toString();

                // A cleared field therefore submits as "" even if a CNIC was loaded from
                // preferences.
                if (driverCnic.getText().toString().equals("")) {
                    cnic = "";

                } else {
                    cnic = driverCnic.getText().toString();
                }
                final String phone = driverPhone.getText().toString();
                final String address = driverAddress.getText().toString();
                // Name, phone, address, email and occupation are all required; CNIC and the
                // license field are not part of this check.
                if (!(name.equals("") || phone.equals("") || address.equals("") || driverEmail.getText().toString().equals("") || driverOccupation.getText().toString().equals(""))) {
                    // CNIC is optional, but when given it must have 13 digits
                    if( cnic.length()!=13 && cnic.length()!=0){

                        // Only the length is compared. For example, a 12-character entry lands
                        // here, while an empty or 13-character entry goes on to submit.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid CNIC", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        // The snackbar's text view is found by its support-library id so its text
                        // can be coloured red.
                        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.RED);
                        snackbar.show();

                    }
                    else {
                        // The Bundle is final so the response listener can attach it later as the
                        // next fragment's arguments.
                        final Bundle bundle = new Bundle();
                        bundle.putString("DriverName", name);
                        bundle.putString("DriverCnic", cnic);
                        bundle.putString("DriverPhone", phone);
                        bundle.putString("DriverAddress", address);
                        bundle.putString("DriverEmail", driverEmail.getText().toString());
                        bundle.putString("DriverOccupation", driverOccupation.getText().toString());

                        // The values are saved before the connectivity check, so they persist even
                        // when offline or when the request fails. apply() writes asynchronously.
                        editor.putString("CNIC", cnic);
                        editor.putString("PHONE_NUMBER", phone);
                        editor.putString("ADDRESS", address);
                        editor.putString("OCCUPATION", driverOccupation.getText().toString());
                        editor.putString("UserEmail", driverEmail.getText().toString());
                        editor.putString("UserName", driverName.getText().toString());
                        editor.apply();
                        if (isNetworkStatusAvialable(getActivity())) {
                            // Sends a form-encoded POST; the response body is delivered as a
                            // String to the listener below.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.dealer.example/api/update_name.php",

                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // The reply can arrive after the fragment is detached,
                                            // when getFragmentManager() and getActivity() would be
                                            // null.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            // The match must be exact, so any other body,
                                            // including one with surrounding whitespace, shows the
                                            // retry toast.
                                            if (response.equals("successful")) {
                                                FragmentManager fragmentManager = getFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                TestDriveSecondFragment testDriveSecondFragment = new TestDriveSecondFragment();
                                                testDriveSecondFragment.setArguments(bundle);
                                                fragmentTransaction.replace(R.id.test_drive_layout, testDriveSecondFragment);
                                                // Allows the commit even if the activity state is
                                                // already saved when the delayed response arrives;
                                                // replace removes this fragment from the container.
                                                fragmentTransaction.commitAllowingStateLoss();

                                            } else {
                                                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // The same detachment guard applies, since the toast
                                            // needs a live activity.
                                            if (isAdded()) {
                                                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {

                                    Map<String, String> data = new HashMap<>();
                                    data.put("device_id", DEVICEID);
                                    data.put("phone", phone);

                                    return data;
                                }
                            };

                            // One queue per fragment instance, created on first use and reused by
                            // later clicks.
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
                            requestQueue.add(stringRequest);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Empty occupation gets no field error, only the snackbar below.
                    if (name.equals("")) {
                        driverName.setError("Enter Name");
                    }
                    if (phone.equals("")) {
                        driverPhone.setError("Enter Phone");
                    }
                    if (address.equals("")) {
                        driverAddress.setError("Enter Address");
                    }
                    if (driverEmail.getText().toString().equals("")) {
                        driverEmail.setError("Enter Email");
                    }
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill All Fields", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();


                }

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stopping halts dispatch so queued requests are not processed after the fragment is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Returns true only when a connectivity service exists and its active network reports
     * connected; a missing service or no active network gives false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if(netInfo != null)
                if(netInfo.isConnected())
                    return true;
        }
        return false;
    }
}

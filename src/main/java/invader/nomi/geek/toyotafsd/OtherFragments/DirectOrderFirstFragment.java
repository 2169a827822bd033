/*
 * Collects customer details and an optional inquiry number for a direct order, prefilled from the
 * login preferences, and opens DirectOrderSecondFragment after a server call reports success. A
 * valid click first stores the details back into preferences, then branches on the inquiry number.
 * An empty number posts at once. A non-empty one is refused if the "INQUIRIES_ORDER" string set
 * already holds it, and otherwise must match a row from DataBaseClass.getInquiries before the post
 * is sent. Each post sends the device id and phone through a newly built Volley queue. Only the
 * reply "successful" replaces R.id.order_layout with the next fragment, passing the entered values
 * as arguments.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DirectOrderFirstFragment extends Fragment {
    /**
     * All six inputs are bound in onCreateView; inquiryNumber is the only one never prefilled from
     * preferences.
     */
    EditText userName, userAddress, userPhone, userCNIC, inquiryNumber,userEmail;
    Button goToNext;
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";
    /**
     * Overwritten from the CNIC field on every click, so the length check judges what is currently
     * typed.
     */
    String cnic = "";
    /**
     * Loaded from the "DEVICE_ID" preference and sent as "device_id"; it stays empty when that key
     * is absent.
     */
    private String DEVICEID = "";

    /**
     * Created anew in each onCreateView and queried for inquiry rows on every click that passes
     * validation.
     */
    DataBaseClass dataBaseClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.direct_order_first_layout, container, false);
        final CoordinatorLayout coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        userAddress = v.findViewById(R.id.customer_address);
        userPhone = v.findViewById(R.id.customer_phone);
        userCNIC = v.findViewById(R.id.customer_cnic);
        userName = v.findViewById(R.id.customer_name);
        userEmail = v.findViewById(R.id.customer_email);
        inquiryNumber = v.findViewById(R.id.inquiry_number);
        goToNext = v.findViewById(R.id.move_next);
        // The database helper needs the host activity as its context, so it is built here rather
        // than at construction.
        dataBaseClass = new DataBaseClass(getActivity());

        // This file name matches CustomerRelationFragment's, so details saved on either screen
        // prefill the other.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        final String user_name = sharedPreferences.getString("UserName", "");
        final String user_email = sharedPreferences.getString("UserEmail", "");
        DEVICEID = sharedPreferences.getString("DEVICE_ID", "");
        userName.setText(user_name);
        userEmail.setText(user_email);
        cnic = sharedPreferences.getString("CNIC", "");
        // CNIC, address and phone are filled in only when stored non-empty; name and email are
        // always set, even to "".
        if (!cnic.equals("")) {
            userCNIC.setText(cnic);
        }
        final String address = sharedPreferences.getString("ADDRESS", "");
        if (!address.equals("")) {
            userAddress.setText(address);
        }
        String phone = sharedPreferences.getString("PHONE_NUMBER", "");
        if (!phone.equals("")) {
            userPhone.setText(phone);
        }
        goToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String name = userName.getText().toString();
                // Both branches end with cnic equal to the field text: an empty field gives "",
                // and "4210112345671" is kept as typed.
                if (userCNIC.getText().toString().equals("")) {
                    cnic = "";
                } else {

                    cnic = userCNIC.getText().toString();
                }
                final String phone = userPhone.getText().toString();
                final String address = userAddress.getText().toString();

                // Name, phone, address and email are required; CNIC and the inquiry number may be
                // left empty.
                if (name.equals("") || phone.equals("") || address.equals("")|| userEmail.getText().toString().equals("")) {


                    // Error markers go only on the failing required fields, and CNIC never gets
                    // one here.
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

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Fill all Fields", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();

                } else {
                    // CNIC is optional, but if given it must be 13 characters
                    if (cnic.length() == 13 || cnic.length() == 0) {

                        // Only the length is tested: 13 characters or an empty field pass, while
                        // "42101" shows the Invalid CNIC snackbar. The bundle keys (USER_NAME and
                        // so on) are the ones DirectOrderSecondFragment receives.
                        final Bundle bundle = new Bundle();
                        bundle.putString("USER_NAME", name);
                        bundle.putString("USER_CNIC", cnic);
                        bundle.putString("USER_PHONE", phone);
                        bundle.putString("USER_ADDRESS", address);
                        bundle.putString("USER_EMAIL", userEmail.getText().toString());
                        bundle.putString("INQUIRY_NUMBER", inquiryNumber.getText().toString());


                        // Saved before any inquiry check, so details persist even when the inquiry
                        // is refused or not found.
                        SharedPreferences loginPrefs = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        editor.putString("CNIC", cnic);
                        editor.putString("PHONE_NUMBER", phone);
                        editor.putString("ADDRESS", address);
                        editor.putString("UserName", userName.getText().toString());
                        editor.putString("UserEmail", userEmail.getText().toString());

                        editor.apply();

                        // The cursor is opened before the inquiry branch and closed after it,
                        // whichever path runs, including the one that sends no request.
                        Cursor cursor = dataBaseClass.getInquiries();
                        // Inquiry numbers already ordered against, read from the string set stored
                        // under "INQUIRIES_ORDER".
                        final ArrayList<String> inquriesData = getInquriesArray("INQUIRIES_ORDER");

                        if (!inquiryNumber.getText().toString().equals("")) {
                            // The typed text is looked up only in all-lower and all-upper form.
                            // Typing "ab12" is refused if "ab12" or "AB12" is stored, but not if
                            // "Ab12" is stored.
                            if (inquriesData.contains(inquiryNumber.getText().toString().toLowerCase()) || inquriesData.contains(inquiryNumber.getText().toString().toUpperCase())) {

                                Toast.makeText(getActivity(), "Sorry Sir, We can't let you place multiple order against one inquiry", Toast.LENGTH_SHORT).show();
                            } else {
                                // A cursor with zero rows skips the lookup and shows a short toast
                                // instead of sending anything.
                                if (cursor.getCount() > 0) {

                                    // Rows are visited until the first whose column 14 equals the typed number, ignoring case,
                                    // which sends the request. The no-inquiry toast shows only when the last row differs too.
                                    while (cursor.moveToNext()) {
                                        // Column index 14 of each getInquiries row is compared
                                        // with the typed number, with both sides lower-cased.
                                        final String num = cursor.getString(14);

                                        if (num.toLowerCase().equals(inquiryNumber.getText().toString().toLowerCase())) {
                                            // This toast appears as soon as a row matches, before
                                            // the network check and whatever it decides.
                                            Toast.makeText(getActivity(), "Match", Toast.LENGTH_SHORT).show();
                                            if (isNetworkStatusAvialable(getActivity())) {
                                                StringRequest request = new StringRequest(Request.Method.POST, "https://app.dealer-orders.example/api/update_name.php", new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        if (!isAdded()) {
                                                            return;
                                                        }
                                                        // Only an exact "successful" body advances; anything
                                                        // else, including different case or trailing
                                                        // whitespace, shows the retry toast.
                                                        if (response.equals("successful")) {
                                                            FragmentManager fragmentManager = getFragmentManager();
                                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                            DirectOrderSecondFragment fragment = new DirectOrderSecondFragment();
                                                            fragment.setArguments(bundle);
                                                            fragmentTransaction.replace(R.id.order_layout, fragment);
                                                            // commitAllowingStateLoss lets the replace go
                                                            // through even if the activity saved its state
                                                            // before the reply came back.
                                                            fragmentTransaction.commitAllowingStateLoss();
                                                        } else {
                                                            Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Skipped once detached, because getActivity would
                                                        // then return null.
                                                        if (isAdded()) {
                                                            Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }) {
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        // Only device id and phone are posted; the remaining
                                                        // details travel in the bundle to the next fragment.
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("device_id", DEVICEID);
                                                        params.put("phone", phone);
                                                        return params;
                                                    }
                                                };
                                                // A new queue is built for each send, and this class
                                                // keeps no reference to it afterwards.
                                                final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                                                requestQueue.add(request);
                                            } else {
                                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                            }
                                            // The loop stops at the first matching row, so a click
                                            // sends at most one request.
                                            break;

                                        } else if (cursor.isLast()) {
                                            Toast.makeText(getActivity(), "No inquiry against this number", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } else {
                                    Toast.makeText(getActivity(), "T", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } else {

                            // With no inquiry number there is no lookup or duplicate check, and
                            // the same request goes out directly.
                            if (isNetworkStatusAvialable(getActivity())) {
                                StringRequest request = new StringRequest(Request.Method.POST, "https://app.dealer-orders.example/api/update_name.php", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        if (response.equals("successful")) {
                                            FragmentManager fragmentManager = getFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            DirectOrderSecondFragment fragment = new DirectOrderSecondFragment();
                                            fragment.setArguments(bundle);
                                            fragmentTransaction.replace(R.id.order_layout, fragment);
                                            // The replace targets R.id.order_layout through the
                                            // platform FragmentManager, since this class extends
                                            // android.app.Fragment.
                                            fragmentTransaction.commitAllowingStateLoss();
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
                                        Map<String, String> params = new HashMap<>();
                                        params.put("device_id", DEVICEID);
                                        params.put("phone", phone);
                                        return params;
                                    }
                                };
                                // As in the matched-inquiry branch, a fresh queue is created per
                                // request and not stored.
                                final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                                requestQueue.add(request);
                            } else {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Reached after every inquiry outcome, including the duplicate refusal and
                        // the empty-cursor toast.
                        cursor.close();

                    } else {
                        // Any length other than 0 or 13 ends here, after the details have already
                        // been checked for blanks.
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


    /**
     * Returns a list copy of the stored string set; a missing key yields the empty default set, so
     * the result is an empty list rather than null.
     */
    private ArrayList<String> getInquriesArray(String key) {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        final Set<String> inquirySet = sharedPreferences.getStringSet(key, new HashSet<String>());
        return new ArrayList<>(inquirySet);
    }

    /**
     * True only when the connectivity service exists and its active network is present and
     * connected; every other case returns false.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;
        }
        return false;
    }


}

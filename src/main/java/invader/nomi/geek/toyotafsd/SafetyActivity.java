/*
 * Shows safety campaign images, fetched from a remote endpoint when online and read from the local
 * database when not. prepareSafety shows a progress dialog and then takes one of two paths.
 * Online, it clears the stored safety images, binds a SafetyAdapter with its flag set to true and
 * POSTs a campaign id through Volley, filling campaignList from each row's first string. Offline,
 * it reads the stored rows into campaignList and binds an adapter with the flag set to false. The
 * class also holds static helpers, among them release, which OfferPartsActivity calls as well.
 */
package invader.nomi.geek.toyotafsd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Adapters.SafetyAdapter;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SafetyActivity extends AppCompatActivity {


    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private List<CampaignClass> campaignList;
    private SafetyAdapter safetyAdapter;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    DataBaseClass dataBaseClass;
    /**
     * POST endpoint that answers with an array of rows whose first element is an image URL.
     */
    private String CAMPAIGNS_URL = "http://app.partsdealer.example/toyata/compaigns_api.php";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety);

        dataBaseClass = new DataBaseClass(this);
        coordinatorLayout=  (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        getSupportActionBar().setTitle("Safety Information");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Safety Information");
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        campaignList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.safety_recycle);

        prepareSafety();
    }

    public void prepareSafety(){
        // Sent as the compaign_id form field by getParams below; it is final so the anonymous
        // request can read it.
        final String safetyNumber = "5";
        // The dialog is shown before the connectivity check, so each path must dismiss it: the
        // online path in its callbacks, the offline path directly.
        progressDialog.show();
        if(isNetworkStatusAvialable (getApplicationContext())) {

            // Whenever a network is present, the stored safety images are cleared before the
            // request is sent.
            dataBaseClass.deleteAllSafetyImages();

                // The adapter is bound to the still-empty list here and sees the rows once
                // onResponse adds them and notifies.
                safetyAdapter = new SafetyAdapter(this, campaignList,true);

            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(safetyAdapter);


            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    CAMPAIGNS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            JSONArray jsonArray = null;
                            try {
                                // A body that fails to parse leaves jsonArray null; the adapter is
                                // still notified and the dialog dismissed below.
                                jsonArray = new JSONArray(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A response that is not a JSON array yields no entries
                            if (jsonArray != null) {
                            for(int i = 0; i<jsonArray.length();i++){

                                try {
                                    // Only element 0 of each row is used; a row that is not an
                                    // array, or is empty, is skipped by the catch.
                                    JSONArray tempArray = jsonArray.getJSONArray(i);
                                    String urlImage = tempArray.getString(0);
                                    CampaignClass safetyCampaign = new CampaignClass(urlImage);


                                    campaignList.add(safetyCampaign);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                            }
                            safetyAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, including an error status from the server, is
                            // reported to the user as no connection.
                            progressDialog.dismiss();
                            Snackbar snackbar= Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.RED);
                            snackbar.show();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("compaign_id", safetyNumber);

                    return params;
                }
            };

            // The queue lives only in this local variable, so onDestroy cannot stop it and passes
            // null.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(stringRequest);
        }else{
            // Offline path: column 1 of each stored row becomes the image source, and the other
            // two CampaignClass fields are empty strings.
            Cursor cursor = dataBaseClass.getSafety();
            CampaignClass campaignClass;
            Log.e("DB SIZE", String.valueOf(cursor.getCount()));
            while(cursor.moveToNext()){
                campaignClass = new CampaignClass(cursor.getString(1),"","");
                Log.e("String", cursor.getString(1));
                campaignList.add(campaignClass);
            }
            cursor.close();

            // The adapter is built after the list is filled, so no notify is needed.
            safetyAdapter = new SafetyAdapter(this, campaignList,false);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(safetyAdapter);
            progressDialog.dismiss();

            Snackbar snackbar= Snackbar.make(coordinatorLayout,"Connect to internet for latest Safety Related Information", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /** Shows the message in a Snackbar with red text on the layout, as the screens tell the user. */
    public static void showSnackbar(View layout, String message) {
        Snackbar snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /** Lets a destroyed screen go: its loading dialog is dismissed and its request queue stopped. */
    public static void release(Dialog dialog, RequestQueue queue) {
        // dialog must be non-null; only queue may be null, as this class's onDestroy passes it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (queue != null) {
            // stop() halts the queue's dispatchers, so the queue processes no further requests.
            queue.stop();
        }
    }

    /**
     * Same check as in OfferPartsActivity: true only for an active network that is connected.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Only the dialog is released, because the request queue made in prepareSafety is not kept
        // in a field.
        release(progressDialog, null);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}

/*
 * Shows a list of booking procedure images loaded from the server. onCreate builds a RecyclerView
 * backed by a PhotosAdapter over campaignList and calls prepareProcedures, which, when a network
 * is connected, posts category "1" with Volley, parses the reply into CampaignClass entries and
 * refreshes the adapter. The progress dialog covers the request and is dismissed on every outcome,
 * and onDestroy hands the dialog and queue to SafetyActivity.release.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Adapters.PhotosAdapter;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IndividualProcedure extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference; adding to this list and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<CampaignClass> campaignList;

    private PhotosAdapter proceduresAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressDialog progressDialog;
    /**
     * Stays null when prepareProcedures ran offline, since only the online branch creates it.
     */
    private RequestQueue queue;


    private String PROCEDURES_URL = "https://portal.example/app/booking_procedure_api.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Individual Booking Procedure");

        // Built before setContentView, but shown only when prepareProcedures starts loading.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Procedure Details");
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);

        setContentView(R.layout.activity_campaign);


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
        campaignList = new ArrayList<>();
        proceduresAdapter = new PhotosAdapter(this, campaignList);


        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // laying itself out again.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(proceduresAdapter);

        // Called only here, once per creation; a second call would append to the existing list
        // rather than replace it.
        prepareProcedures();
    }

    public void prepareProcedures() {

        progressDialog.show();

        boolean internetConnectionStatus = isNetworkStatusAvialable(getApplicationContext());
        if (internetConnectionStatus) {
            StringRequest request = new StringRequest(Request.Method.POST, PROCEDURES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONArray campaignListJsoanArray = null;
                    // The reply must be a JSON array of arrays whose first element is an image
                    // URL; for example [["a.jpg"],["b.jpg"]] adds two entries. A reply that is no
                    // JSON array ends loading with a message and adds nothing.
                    try {
                        campaignListJsoanArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        SafetyActivity.showSnackbar(coordinatorLayout, "Slow Internet Connection");
                        return;
                    }
                    for (int i = 0; i < campaignListJsoanArray.length(); i++) {
                        // An item that is not an array, or lacks element 0, is skipped while the
                        // rest still load.
                        try {
                            String imageURl = campaignListJsoanArray.getJSONArray(i).getString(0);
                            CampaignClass procedure = new CampaignClass(imageURl);
                            campaignList.add(procedure);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    proceduresAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Slow Internet Connection", Snackbar.LENGTH_LONG);
                    // Changing message text color
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Fixed category value sent as form data, so this screen always asks for
                    // category 1.
                    params.put("b_procedure_category", "1");
                    return params;
                }
            };

            queue = Volley.newRequestQueue(this);
            queue.add(request);
        } else {
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Static and given a context, so it can be called without an instance; true only when an
     * active network reports isConnected.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
                if (netInfo.isConnected())
                    return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; queue may still be null here when no request was ever sent.
        SafetyActivity.release(progressDialog, queue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Posts a form request with procedure category "2" to PROCEDURES_URL and parses the text reply as
 * a JSON array of rows whose first element is an image URL. Those URLs are shown through
 * PhotosAdapter in a vertical RecyclerView. onCreate builds the dialog, list and adapter and then
 * calls prepareProcedures, whose Volley callbacks fill that list on the main thread and dismiss
 * the dialog. No connection, a Volley failure and an unparseable reply each end with the dialog
 * closed, but only the first two show a red snackbar. onDestroy hands the dialog and queue to
 * SafetyActivity.release.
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

/**
 * Lists procedure images fetched by POST from PROCEDURES_URL for procedure category "2".
 */
public class CompanyProcedure extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PhotosAdapter proceduresAdapter;
    private List<CampaignClass> campaignList;
    private RecyclerView.LayoutManager mLayoutManager;
    private CoordinatorLayout coordinatorLayout;
    private String PROCEDURES_URL = "http://app.dealer.example/portal/booking_procedure_api.php";
    ProgressDialog progressDialog;
    /**
     * Assigned only in the online branch of prepareProcedures; otherwise it stays null, and that
     * null value reaches onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Companies Procedure");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Campaigns");
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        // The layout is set before any findViewById below, which would return null without it.
        setContentView(R.layout.activity_campaign);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
        campaignList = new ArrayList<>();
        proceduresAdapter = new PhotosAdapter(this, campaignList);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(proceduresAdapter);
        prepareProcedures();
    }
    public void prepareProcedures() {
        progressDialog.show();
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // A StringRequest takes its POST body from the getParams override and returns the raw
            // reply text, which is parsed by hand below.
            StringRequest proceduresRequest = new StringRequest(Request.Method.POST, PROCEDURES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONArray jsonArray = null;

                    try {
                        jsonArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A reply that is not a JSON array leaves jsonArray null. The dialog is then
                    // closed and nothing is added, with no message to the user.
                    if (jsonArray == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {

                            // Only element 0 of each row is read, so any extra elements are
                            // ignored. For [["a.jpg"], ["b.jpg", "x"]] the list gains "a.jpg" and
                            // "b.jpg". A row that is empty or not an array throws, and only that
                            // row is skipped.
                            String imageUrl = jsonArray.getJSONArray(i).getString(0);
                            CampaignClass procedure = new CampaignClass(imageUrl);
                            campaignList.add(procedure);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // One refresh after the loop covers every added row, even when some rows were
                    // skipped.
                    proceduresAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including a timeout or an HTTP error status, ends here
                    // and is reported with the same slow-connection text.
                    progressDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Slow Internet Connection", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.RED);
                    snackbar.show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String id = "2";
                    params.put("b_procedure_category", id);
                    return params;
                }
            };
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(proceduresRequest);
        } else {
            progressDialog.dismiss();
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    /**
     * True only when the connectivity service exists and its active network is non-null and
     * connected. Whether the server is reachable is left to the request's error listener.
     */
    public static boolean isNetworkStatusAvialable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        SafetyActivity.release(progressDialog, requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

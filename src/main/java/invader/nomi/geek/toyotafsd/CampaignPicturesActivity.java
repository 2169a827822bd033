/*
 * prepareCampaign runs one load from onCreate. Online, it clears the screen's stored copies, binds
 * an online SafetyAdapter to the empty campaignList, posts compaignId() and appends one picture
 * URL per reply entry; the adapter then passes each picture it loads back to storePicture.
 * Offline, it fills campaignList from the stored copies and binds an offline adapter that decodes
 * them. The subclass supplies the id, the subject and the three table calls.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

/**
 * SafetyActivity's flow for the campaign and maintenance screens: online, the pictures listed
 * for the screen's compaign_id, each kept as a copy in the screen's table once shown; offline,
 * those copies. Each screen names its id, its subject and its table's calls.
 */
public abstract class CampaignPicturesActivity extends AppCompatActivity {

    /**
     * Shown at the start of prepareCampaign and dismissed by whichever branch or listener finishes
     * the load.
     */
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter: the online reply appends to it, and notifyDataSetChanged shows the
     * additions.
     */
    private List<CampaignClass> campaignList;
    private SafetyAdapter campaignAdapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Used to clear the table before an online load and to read the stored copies offline.
     */
    DataBaseClass dataBaseClass;
    private String CAMPAIGNS_URL = "http://app.partsdealer.example/toyata/compaigns_api.php";

    /** The "compaign_id" the server lists this screen's pictures under. */
    protected abstract String compaignId();

    /** The screen's title, also named in its messages. */
    protected abstract String subject();

    /**
     * Returns the stored copies; prepareCampaign reads each row's column 1 as the picture text and
     * then closes the cursor.
     */
    protected abstract Cursor storedPictures(DataBaseClass db);

    /**
     * Called at the start of every online load, before any picture is shown, so the table then
     * holds only copies of pictures shown since.
     */
    protected abstract void deleteStoredPictures(DataBaseClass db);

    /** Keeps a shown picture's copy (Base64 text) with its URL in this screen's table. */
    public abstract boolean storePicture(DataBaseClass db, String picture, String url);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        dataBaseClass = new DataBaseClass(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        getSupportActionBar().setTitle(subject());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading " + subject());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        campaignList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
        // The list's own size does not depend on its contents, so adding rows does not re-measure
        // the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        prepareCampaign();
    }

    public void prepareCampaign() {
        progressDialog.show();
        if (SafetyActivity.isNetworkStatusAvialable(getApplicationContext())) {
            // Clearing runs before the adapter is bound, so copies kept during this load are not
            // removed; only rows that are bound and finish loading get a copy.
            deleteStoredPictures(dataBaseClass);
            campaignAdapter = new SafetyAdapter(this, campaignList, true);
            recyclerView.setAdapter(campaignAdapter);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, CAMPAIGNS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONArray jsonArray = null;
                            try {
                                // A reply that is not a JSON array leaves jsonArray null, so
                                // nothing is added and the list stays empty, but the dialog is
                                // still dismissed.
                                jsonArray = new JSONArray(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Each entry is itself an array whose first element is the
                                        // picture URL; an entry that does not fit this is skipped.
                                        campaignList.add(new CampaignClass(jsonArray.getJSONArray(i).getString(0)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            campaignAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            SafetyActivity.showSnackbar(coordinatorLayout, "No Internet Connection");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("compaign_id", compaignId());
                    return params;
                }
            };
            // A new request queue for each load.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(stringRequest);
        } else {
            Cursor cursor = storedPictures(dataBaseClass);
            while (cursor.moveToNext()) {
                // Column 1 holds the kept text, which the offline adapter decodes as Base64; the
                // other two constructor arguments are passed as "".
                campaignList.add(new CampaignClass(cursor.getString(1), "", ""));
            }
            cursor.close();
            campaignAdapter = new SafetyAdapter(this, campaignList, false);
            recyclerView.setAdapter(campaignAdapter);
            progressDialog.dismiss();
            SafetyActivity.showSnackbar(coordinatorLayout, "Connect to internet for latest " + subject());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

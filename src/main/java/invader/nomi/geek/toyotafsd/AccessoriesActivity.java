/*
 * Loads the accessory catalogue from the server with one Volley POST, turns each row of the
 * returned JSON array into an Accessories object and lists them in a RecyclerView. onCreate builds
 * the progress dialog, the list and the adapter, and only then calls prepareAccessories, which
 * needs all three. The list and the adapter share one ArrayList, so rows added in the response
 * callback appear once the adapter is notified. Every path through prepareAccessories dismisses
 * the progress dialog it opens, and each failure ends in a red snackbar.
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
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Adapters.AccessoriesAdapter;
import invader.nomi.geek.toyotafsd.Models.Accessories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AccessoriesActivity extends AppCompatActivity
{
    private List<Accessories> accessoriesList;
    private RecyclerView recyclerView;
    private AccessoriesAdapter accessoriesAdapter;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Endpoint the catalogue request is POSTed to; the request body carries only the single
     * parameter built in getParams.
     */
    private String ACCESSORIES_URL="http://app.dealer.example/app/accessory_api.php";
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories);



        getSupportActionBar().setTitle("Accessories");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout=findViewById(R.id.coordinatorLayout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Accessories");
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);

        // The list is created before the adapter because the adapter is handed this same instance;
        // later adds in onResponse reach the screen through it.
        accessoriesList= new ArrayList<>();

        accessoriesAdapter=new AccessoriesAdapter(this,accessoriesList);

        recyclerView=(RecyclerView)findViewById(R.id.maintenance_recycle);

        recyclerView.setHasFixedSize(true);

        mLayoutManager= new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(accessoriesAdapter);

        // Called last because it uses progressDialog, coordinatorLayout and accessoriesAdapter,
        // all set above.
        prepareAccessories();


    }
    public void prepareAccessories(){
        // The dialog is shown before the connectivity check, so both the request branch and the
        // offline branch must dismiss it.
        progressDialog.show();
        if (isNetworkStatusAvialable(getApplicationContext())) {

            StringRequest accessoriesRequest = new StringRequest(Request.Method.POST, ACCESSORIES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {



                    JSONArray accessoriesArray = null;

                    try {
                        // The whole body must parse as a JSON array; if it does not, the method
                        // dismisses the dialog and returns, so the loop never runs on a null
                        // array.
                        accessoriesArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        SafetyActivity.showSnackbar(coordinatorLayout, "Slow Internet Connection");
                        return;
                    }


                    // Rows are parsed one by one, so a bad row is logged and skipped while the
                    // rest still load; with three rows where the second holds only two entries,
                    // getString(2) throws for it and the list gets rows one and three.
                    for (int i = 0; i < accessoriesArray.length(); i++) {


                        try {
                            // each row: [name, quantity, image url]
                            JSONArray accessoryRow = accessoriesArray.getJSONArray(i);

                            String image = accessoryRow.getString(2);
                            String name = accessoryRow.getString(0);
                            String quantity = accessoryRow.getString(1);
                            Log.e("Quan",quantity);

                            // The constructor takes image first, then name, then quantity, which
                            // is not the order of the row's indexes.
                            Accessories accessory = new Accessories(image, name,quantity);
                            accessoriesList.add(accessory);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    // One notification after the loop covers every row added, and the dialog
                    // closes only after the list is filled.
                    accessoriesAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();



                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Slow Internet Connection", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String id="6";
                    params.put("compaign_id", id);

                    return params;
                }
            };
            // A new queue is made on each call; the field keeps the latest one so onDestroy can
            // pass it on.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(accessoriesRequest);
        }
        else {
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();

            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }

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
        // The dialog and the queue are handed to SafetyActivity.release before the framework
        // teardown; requestQueue is still null here if the offline branch ran.
        SafetyActivity.release(progressDialog, requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

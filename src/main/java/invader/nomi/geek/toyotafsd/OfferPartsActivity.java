/*
 * Loads spare-part promotions from a remote endpoint and shows them in a list. onCreate builds a
 * non-cancelable progress dialog, wires an empty list to an OfferPartsAdapter and calls
 * prepareOfferParts. That method checks connectivity, then sends a GET for a JSON array through
 * Volley. The response callback fills the shared list, notifies the adapter and dismisses the
 * dialog; the error callback dismisses it and shows a red Snackbar. onDestroy hands the dialog and
 * the queue to SafetyActivity.release so neither outlives the screen.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Adapters.OfferPartsAdapter;
import invader.nomi.geek.toyotafsd.Models.OfferParts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OfferPartsActivity extends AppCompatActivity {

    ProgressDialog dialog;

    private RecyclerView recyclerView;
    private List<OfferParts> offerPartsList;
    private OfferPartsAdapter offerPartsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    CoordinatorLayout coordinatorLayout;
    private RequestQueue queue;
    /**
     * Endpoint that returns an array of rows, each row itself an array read by position below.
     */
    private String SPARE_PARTS_PROMOTION_URL = "http://app.partsdealer.example/toyata/spare_part_promotion_api.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Parts offer");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_offer_parts);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Promotions");
        dialog.setTitle("Please Wait");
        // The user cannot cancel the dialog, so one of the callbacks must dismiss it.
        dialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        recyclerView = (RecyclerView) findViewById(R.id.catalog_recycler_view);

        offerPartsList = new ArrayList<>();
        offerPartsAdapter = new OfferPartsAdapter(this, offerPartsList);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(offerPartsAdapter);


        prepareOfferParts();
    }

    private void prepareOfferParts() {

        // Connectivity is checked before the dialog is shown, so without a network the dialog
        // never appears and only the Snackbar does.
        if(isNetworkStatusAvialable (getApplicationContext())) {
        dialog.show();


            JsonArrayRequest offerPartsRequest = new JsonArrayRequest(SPARE_PARTS_PROMOTION_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {



                    // A row that is not an array or has fewer than five entries throws
                    // JSONException and is skipped. The list can therefore hold fewer items than
                    // the response has rows.
                    for(int i=0; i<response.length();i++){

                        try {
                            // Each element is an array of five strings in the order part number,
                            // description, model code, price, quantity. Index 3 goes to price and
                            // index 2 to modelCode, which follows the constructor order rather
                            // than the array order.
                            JSONArray partRow = response.getJSONArray(i);
                            String partNumber = partRow.getString(0);
                            String partDescription = partRow.getString(1);
                            String price = partRow.getString(3);
                            String modelCode = partRow.getString(2);
                            String quantity = partRow.getString(4);
                            OfferParts offerParts = new OfferParts(partNumber, partDescription, price,modelCode,quantity);
                            offerPartsList.add(offerParts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // The adapter holds this same list object, so one notify after the loop shows
                    // all added rows.
                    offerPartsAdapter.notifyDataSetChanged();

                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed on failure too, since the user cannot cancel it.
                    dialog.dismiss();
                    Snackbar snackbar= Snackbar.make(coordinatorLayout,"Network Problem", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            });

            // A new queue is created on each call; onDestroy stops it.
            queue = Volley.newRequestQueue(this);
            queue.add(offerPartsRequest);
        }else{
            // Offline, no request is made and the list stays empty.
            dialog.dismiss();
            Snackbar snackbar= Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Returns true only when the system reports an active network that is connected. A missing
     * ConnectivityManager or no active network gives false. It does not test whether the server
     * answers; the error callback handles that case.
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
        // queue is still null when no request was sent because the device was offline, and release
        // accepts a null queue. The dialog is never null after onCreate.
        SafetyActivity.release(dialog, queue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

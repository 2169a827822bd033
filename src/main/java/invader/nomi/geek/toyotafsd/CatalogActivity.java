/*
 * Shows the list of catalogue cars. On creation it fetches a JSON array from the catalogue service
 * with Volley while a progress dialog that cannot be cancelled is up. It turns each positional
 * entry into a Catalog, appends it to the list the RecyclerView adapter was built on, and then
 * refreshes the adapter. A failed request or a missing network closes the dialog and shows a red
 * Snackbar instead.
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

import invader.nomi.geek.toyotafsd.Adapters.CatalogAdapter;
import invader.nomi.geek.toyotafsd.Models.Catalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CatalogActivity extends AppCompatActivity {

    public static final String catalogueURL="http://app.dealer.example/catalog/api.php";
    /**
     * The adapter is given this same list, so adding to it and then calling notifyDataSetChanged
     * is how new rows appear.
     */
    private List<Catalog> catalogList;
    private CatalogAdapter catalogAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    CoordinatorLayout coordinatorLayout;
    ProgressDialog dialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Catalogue List");
        setContentView(R.layout.activity_catalog);
        dialog = new ProgressDialog(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Loading Catalog");
        dialog.setCancelable(false);
        recyclerView=(RecyclerView)findViewById(R.id.catalog_recycler_view);
        catalogList=new ArrayList<Catalog>();
        catalogAdapter=new CatalogAdapter(this,catalogList);
        // Lets the RecyclerView skip re-measuring itself when only its items change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(catalogAdapter);
        prepareCatalog();
    }

    private void prepareCatalog() {
        // Shown before the network check, so each of the three outcomes below (success, request
        // error, offline) must dismiss it.
        dialog.show();
        if(isNetworkStatusAvialable(getApplicationContext())) {
            JsonArrayRequest catalogueRequest = new JsonArrayRequest(catalogueURL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Each entry is a positional array describing one catalogue item
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            // Positions are 0 id, 1 image url, 2 model, 3 variant, 4 price, 5 pdf
                            // name, 6 pdf url and 7 driveAvailable. An entry that is not an array,
                            // or has fewer than eight elements, throws and is skipped on its own,
                            // so the other rows still load. For example, a six-element entry fails
                            // at getString(6).
                            JSONArray catalogue = response.getJSONArray(i);
                            int id=catalogue.getInt(0);
                            String url = catalogue.getString(1);
                            String model = catalogue.getString(2);
                            String variant = catalogue.getString(3);
                            String price = catalogue.getString(4);
                            String pdfName=catalogue.getString(5);
                            String pdfURL=catalogue.getString(6);
                            String driveAvailable=catalogue.getString(7);
                            // The constructor takes the id fifth rather than first, so the
                            // argument order differs from the array order.
                            Catalog catalogOne = new Catalog(url, model, variant, price,id,pdfName,pdfURL,driveAvailable);
                            catalogList.add(catalogOne);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // A single refresh for the whole batch, made after every entry has been tried.
                    catalogAdapter.notifyDataSetChanged();
                    dialog.dismiss();


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Slow Internet Connection, try again", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    // The red text comes from looking up the Snackbar's own text view by its
                    // design-library id.
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                }
            });

            // The screen's request queue, stopped in onDestroy, as in CataLogDetails.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(catalogueRequest);
        }else{
            dialog.dismiss();
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Same connected-network check as CataLogDetails.isNetworkStatusAvialable: true only for an
     * active, connected network.
     */
    public static boolean isNetworkStatusAvialable (Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.isConnected()) return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // requestQueue is still null here when the screen started without a network.
        SafetyActivity.release(dialog, requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

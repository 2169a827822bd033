/*
 * Fetches a JSON array of certified-vehicle rows with Volley, turns each row into a
 * CertifiedVehicles entry in a list shared with CertifiedVehicleAdapter, and shows the entries in
 * a vertical RecyclerView. onCreate must build the dialog, views, list and adapter before it calls
 * prepareCertifiedVehicles, because the Volley callbacks write into that list and dismiss that
 * dialog on the main thread. A connectivity check gates the request, and with no connection a red
 * snackbar appears instead. onDestroy passes the dialog and queue to SafetyActivity.release.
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import invader.nomi.geek.toyotafsd.Adapters.CertifiedVehicleAdapter;
import invader.nomi.geek.toyotafsd.Models.CertifiedVehicles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists certified vehicles from certifiedURL in a RecyclerView. The list is filled once, when
 * onCreate calls prepareCertifiedVehicles.
 */
public class CertifiedVehiclesActivity extends AppCompatActivity {

    /**
     * Shown at the start of prepareCertifiedVehicles and dismissed by whichever branch finishes:
     * response, error or offline.
     */
    ProgressDialog dialog;
    private RequestQueue requestQueue;
    public static final String certifiedURL = "http://app.dealer.example/portal/certified_api.php";
    private RecyclerView recyclerView;
    private CertifiedVehicleAdapter certifiedVehicleAdapter;
    /**
     * The list handed to the adapter in onCreate; onResponse appends to it and then notifies the
     * adapter.
     */
    private List<CertifiedVehicles> certifiedVehicles;
    private RecyclerView.LayoutManager mLayoutManager;
    CoordinatorLayout coordinatorLayout;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Certified Cars");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_certified_vehicles);

        dialog = new ProgressDialog(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Loading Certified Vehicles");
        recyclerView = (RecyclerView) findViewById(R.id.certified_recycler_view);
        certifiedVehicles = new ArrayList<>();
        certifiedVehicleAdapter = new CertifiedVehicleAdapter(this, certifiedVehicles);
        // Declares that adapter changes do not change the RecyclerView's own size, so updates need
        // not re-measure it.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(certifiedVehicleAdapter);

        prepareCertifiedVehicles();
    }

    private void prepareCertifiedVehicles() {
        dialog.show();
        // Only a connected active network counts here; whether certifiedURL is reachable shows up
        // later, through the error listener.
        if (isNetworkStatusAvialable(getApplicationContext())) {
            JsonArrayRequest certifiedRequest = new JsonArrayRequest(certifiedURL,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Each row: [id, model, variant, image url, price]
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // A row that is not an array or is too short throws
                                    // JSONException and only that row is skipped. For example, [7,
                                    // "M1", "V2", "a.jpg", "1500000"] becomes
                                    // CertifiedVehicles("a.jpg", "M1", "V2", "1500000", 7),
                                    // because the constructor order differs from the row order.
                                    JSONArray certifiedVehicle = response.getJSONArray(i);
                                    int id = certifiedVehicle.getInt(0);
                                    String url = certifiedVehicle.getString(3);
                                    String model = certifiedVehicle.getString(1);
                                    String variant = certifiedVehicle.getString(2);
                                    String price = certifiedVehicle.getString(4);
                                    CertifiedVehicles vehicle = new CertifiedVehicles(url, model, variant, price,id);
                                    certifiedVehicles.add(vehicle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Called once after the whole batch. An empty response adds nothing
                            // but still closes the dialog.
                            certifiedVehicleAdapter.notifyDataSetChanged();
                            dialog.dismiss();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley sends network failures, HTTP status failures and a whole-body
                            // JSON parse failure here, so each ends with the dialog closed and a
                            // short toast.
                            dialog.dismiss();
                            Toast.makeText(CertifiedVehiclesActivity.this,"An error occurred while loading",Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // The screen's Volley queue, stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(certifiedRequest);
        } else {
            dialog.dismiss();
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            // Finds the snackbar's own text view by the support library's snackbar_text id so the
            // message can be coloured red.
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; any null along the way gives false.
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
        // If the offline branch ran, requestQueue was never assigned and is passed here as null.
        SafetyActivity.release(dialog, requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action-bar Up arrow behave like Back; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}

/*
 * Holds the ads as raw JSONObjects in one list, shared by an anonymous ArrayAdapter and the click
 * handler. onCreate builds the adapter and the list view, then prepareList fetches the ads once if
 * the network is up, appends each object and refreshes the adapter. Each row shows make, model,
 * year, price and the first picture. Tapping a row copies the ad's fields into extras for
 * DetailActivity.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cars customers posted for sale through CarSale, as used_cars_api.php lists them (each ad with
 * the paths of its pictures under /portal/api/). A row opens DetailActivity with the ad.
 */
public class CarListActivity extends AppCompatActivity {

    public static final String USED_CARS_URL = "http://app.dealer.example/portal/api/used_cars_api.php";
    /**
     * Prefix joined to each relative picture path for a row's cover; showDetails passes the paths
     * without it.
     */
    private static final String PICTURES_URL = "http://app.dealer.example/portal/api/";
    /**
     * Shown only after the network check passes, and dismissed by either listener.
     */
    ProgressDialog dialog;
    CoordinatorLayout coordinatorLayout;
    /**
     * Filled only by the response listener; the adapter and the click handler both index into it,
     * so their positions match.
     */
    private final List<JSONObject> ads = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        getSupportActionBar().setTitle("Used Cars");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        dialog = new ProgressDialog(this);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Loading Used Cars");
        dialog.setCancelable(false);
        ListView listView = (ListView) findViewById(R.id.used_car_list);
        adapter = new ArrayAdapter<JSONObject>(this, R.layout.used_car_item, ads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one; every text is rewritten on each
                // call.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.used_car_item, parent, false);
                // optString gives "" for a missing field, so an ad without a year shows make and
                // model followed by a trailing space, and the price always reads "PKR " plus the
                // value.
                JSONObject ad = getItem(position);
                ((TextView) row.findViewById(R.id.used_car_title)).setText(ad.optString("make") + " "
                        + ad.optString("model") + " " + ad.optString("year"));
                ((TextView) row.findViewById(R.id.used_car_price)).setText("PKR " + ad.optString("price"));
                JSONArray pictures = ad.optJSONArray("pictures");
                ImageView cover = (ImageView) row.findViewById(R.id.used_car_cover);
                // Only an ad with at least one picture path starts a load, using its first path: a
                // path p loads PICTURES_URL + p.
                if (pictures != null && pictures.length() > 0) {
                    Picasso.with(CarListActivity.this).load(PICTURES_URL + pictures.optString(0))
                            .placeholder(R.drawable.placeholder_fbc_loading_your_image).into(cover);
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetails(ads.get(position));
            }
        });
        prepareList();
    }

    private void prepareList() {
        // When offline, only a snackbar is shown and the list stays empty; this screen calls
        // prepareList only from onCreate.
        if (!CarSale.isNetworkStatusAvialable(getApplicationContext())) {
            SafetyActivity.showSnackbar(coordinatorLayout, "No Internet Connection");
            return;
        }
        dialog.show();
        // Built with only a URL and listeners, so Volley sends a GET and parses the reply as a
        // JSON array.
        JsonArrayRequest request = new JsonArrayRequest(USED_CARS_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An element that is not an object is skipped, and the rest are still added.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        ads.add(response.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Needed because the list was changed behind the adapter.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                SafetyActivity.showSnackbar(coordinatorLayout, "Slow Internet Connection Problem");
            }
        });
        // A new request queue for each load.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /** Opens the ad in DetailActivity with the extras it reads. */
    private void showDetails(JSONObject ad) {
        // The paths stay relative. An ad without a pictures array gives an empty list rather than
        // null, because the null check sits in the loop condition.
        ArrayList<String> pictures = new ArrayList<>();
        JSONArray paths = ad.optJSONArray("pictures");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            pictures.add(paths.optString(i));
        }
        Intent details = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("URL", pictures);
        bundle.putString("MAKE", ad.optString("make"));
        bundle.putString("MODEL", ad.optString("model"));
        bundle.putString("YEAR", ad.optString("year"));
        bundle.putString("VARIANT", ad.optString("variant"));
        // The ad's registration_city is sent under REGISTRATION_NUMBER and its address under
        // LOCATION; each other key mirrors its JSON field.
        bundle.putString("REGISTRATION_NUMBER", ad.optString("registration_city"));
        bundle.putString("MILEAGE", ad.optString("mileage"));
        bundle.putString("COLOR", ad.optString("color"));
        bundle.putString("DESCRIPTION", ad.optString("description"));
        bundle.putString("PRICE", ad.optString("price"));
        bundle.putString("NAME", ad.optString("name"));
        bundle.putString("LOCATION", ad.optString("address"));
        bundle.putString("PHONE", ad.optString("phone"));
        bundle.putString("EMAIL", ad.optString("email"));
        bundle.putString("EXTRA_ACCESSORY", ad.optString("extra_accessory"));
        details.putExtras(bundle);
        startActivity(details);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the up arrow behave like the back key.
        onBackPressed();
        return true;
    }
}

/*
 * Shows a list of photo URLs passed in the launching intent, wrapping each string in a
 * CampaignClass for PhotosAdapter in a vertical RecyclerView. onCreate reads the list and, only
 * when it is non-empty, sets up the RecyclerView and calls preparePhotos. An empty list produces a
 * "No more Photos" snackbar and the RecyclerView gets no adapter. This screen makes no request
 * itself; the connectivity check only decides whether the entries are added.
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

import invader.nomi.geek.toyotafsd.Adapters.PhotosAdapter;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;

import java.util.ArrayList;
import java.util.List;

public class CertifiedVehiclesPhotosActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private PhotosAdapter photosAdapter;
    private List<CampaignClass> campaignList;
    private ArrayList<String> photoList;
    private RecyclerView.LayoutManager mLayoutManager;
    private CoordinatorLayout coordinatorLayout;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Photos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_catalog_photos);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Photos");
        progressDialog.setTitle("Please Wait");
        // Not cancelable, so Back or a tap outside cannot dismiss it while it is showing.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The caller must put a "CERTIFIED_PHOTOS" string list in the extras.
        photoList = getIntent().getExtras().getStringArrayList("CERTIFIED_PHOTOS");
        // The setup below runs only for a non-empty list. On the else path recyclerView,
        // campaignList and photosAdapter stay null, so preparePhotos must not run there.
        if (photoList.size() > 0) {
            recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
            campaignList = new ArrayList<>();
            photosAdapter = new PhotosAdapter(this, campaignList);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(photosAdapter);
            preparePhotos();
        }else{
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No more Photos", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    public void preparePhotos() {
        progressDialog.show();
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // Copies each URL in intent order, so index 0 of photoList becomes the first row; for
            // example, ["a.jpg", "b.jpg"] gives two rows.
            for (int i = 0; i < photoList.size(); i++) {
                CampaignClass photo = new CampaignClass(photoList.get(i).toString());
                campaignList.add(photo);
            }
            // A single notification after the loop refreshes every added row at once.
            photosAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        } else {
            // When offline, campaignList stays empty, so the RecyclerView shows no rows and only
            // the snackbar explains why.
            progressDialog.dismiss();

            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection to get Photos", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * True only when the active network is non-null and connected; a missing connectivity service
     * also gives false.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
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
    public boolean onSupportNavigateUp() {
        // Treats the Up arrow as Back and returns true to report it handled.
        onBackPressed();
        return true;
    }
}

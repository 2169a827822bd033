package invader.nomi.geek.toyotafsd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Adapters.PhotosAdapter;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a car a customer posted, as CertifiedVehiclesPhotosActivity shows a certified
 * car's: DetailActivity hands the ad's picture paths in "URLS", each loaded from /portal/api/.
 */
public class UsedCarPhotos extends AppCompatActivity {

    private static final String PICTURES_URL = "http://app.dealer.example/portal/api/";

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Photos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_catalog_photos);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("URLS");
        if (paths == null || paths.isEmpty()) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No more Photos", Snackbar.LENGTH_LONG);
            TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            text.setTextColor(Color.RED);
            snackbar.show();
            return;
        }
        List<CampaignClass> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(new CampaignClass(PICTURES_URL + path, "", ""));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PhotosAdapter(this, photos));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Shows a vertical list of remote photos whose relative paths arrive in an intent string-list
 * extra. Each path is prefixed with a base address, wrapped in a CampaignClass and handed to
 * PhotosAdapter. The public constructor fixes the extra name and folder, and subclasses pass their
 * own through the protected one. A missing or empty extra, or no network, shows a snackbar instead
 * of a list.
 */
package invader.nomi.geek.toyotafsd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import invader.nomi.geek.toyotafsd.Adapters.PhotosAdapter;
import invader.nomi.geek.toyotafsd.Models.CampaignClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue car's photos: the car_colors paths CataLogDetails passes in the "CATALOG_PHOTOS"
 * extra, each loaded from the catalogue folder the car's cover comes from. UsedCarPhotos shows
 * another extra's paths from another folder the same way.
 */
public class CatalogPhotosActivity extends AppCompatActivity {

    /**
     * Both set once by the constructor and read only in onCreate, so they hold for the activity's
     * whole life.
     */
    private final String extraName;
    private final String baseUrl;

    /**
     * Android creates activities through a public no-argument constructor, so this one chains the
     * default extra and folder into the protected constructor.
     */
    public CatalogPhotosActivity() {
        this("CATALOG_PHOTOS", "http://app.dealer.example/catalog/");
    }

    protected CatalogPhotosActivity(String extraName, String baseUrl) {
        this.extraName = extraName;
        this.baseUrl = baseUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Photos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_catalog_photos);

        // Null when the starting intent carries no such extra, which the next check treats like an
        // empty list.
        ArrayList<String> paths = getIntent().getStringArrayListExtra(extraName);
        if (paths == null || paths.isEmpty()) {
            SafetyActivity.showSnackbar(findViewById(R.id.coordinatorLayout), "No more Photos");
        } else if (!CataLogDetails.isNetworkStatusAvialable(getApplicationContext())) {
            SafetyActivity.showSnackbar(findViewById(R.id.coordinatorLayout), "No Internet Connection to get Photos");
        } else {
            List<CampaignClass> photos = new ArrayList<>();
            for (String path : paths) {
                // Joined as-is with no separator, so the base's trailing slash divides the two:
                // base ".../catalog/" plus "red.jpg" gives ".../catalog/red.jpg".
                photos.add(new CampaignClass(baseUrl + path, "", ""));
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.campaign_recycle);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new PhotosAdapter(this, photos));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like the back key; returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }
}

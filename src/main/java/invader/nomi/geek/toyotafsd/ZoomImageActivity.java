package invader.nomi.geek.toyotafsd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one picture as large as the screen allows. The caller puts the picture's full URL in the
 * "IMAGE_FOR_ZOOM" extra.
 */
public class ZoomImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        getSupportActionBar().setTitle("Picture");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getExtras().getString("IMAGE_FOR_ZOOM");
        ImageView zoomImage = (ImageView) findViewById(R.id.zoom_image);
        Picasso.with(this).load(url).into(zoomImage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

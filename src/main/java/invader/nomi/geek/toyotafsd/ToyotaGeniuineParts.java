/*
 * Shows a fixed explanatory layout under a title taken from a string resource, with an up arrow
 * that acts as the back key.
 */
package invader.nomi.geek.toyotafsd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Why to use Toyota genuine parts: a page of explanation.
 */
public class ToyotaGeniuineParts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genuine_parts);
        getSupportActionBar().setTitle(R.string.genuine_parts_title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes back to whichever screen opened this one.
        onBackPressed();
        return true;
    }
}

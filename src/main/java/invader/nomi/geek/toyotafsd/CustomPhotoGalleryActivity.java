/*
 * Gathers picture files from the public DCIM and Pictures folders into a checkbox grid, newest
 * first, and returns the ticked paths. onCreate builds the grid and button, then either loads at
 * once or requests READ_EXTERNAL_STORAGE and loads when the grant arrives. The list pictures backs
 * GalleryAdapter, and chosen holds the ticked paths. The adapter's checkbox listeners fill chosen,
 * and handBack reads it.
 */
package invader.nomi.geek.toyotafsd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's picture gallery, started by CarSale for a result: shows the pictures kept in the
 * device's picture folders (DCIM and Pictures), newest first, lets the user tick several and hands
 * back their absolute paths joined by "|" in the String extra "data", with RESULT_OK.
 */
public class CustomPhotoGalleryActivity extends AppCompatActivity {

    /**
     * Request code for the storage-permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int READ_PICTURES = 1;
    /**
     * Filled only by loadPictures; the adapter reads it by position.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * A LinkedHashSet ignores a repeated tick and keeps tick order. Ticking B then A returns
     * "B|A", and unticking then reticking a path moves it to the end.
     */
    private final Set<String> chosen = new LinkedHashSet<>();
    /**
     * Assigned in onCreate before any loadPictures call, which needs it for notifyDataSetChanged.
     */
    private GalleryAdapter adapter;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_photo_gallery);
        getSupportActionBar().setTitle("Select Photos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView grid = (GridView) findViewById(R.id.grdImages);
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        Button select = (Button) findViewById(R.id.btnSelect);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handBack();
            }
        });

        // With the permission already held, the pictures are gathered right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            // The request is answered asynchronously in onRequestPermissionsResult; until then the
            // grid stays empty.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PICTURES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, so it counts as a refusal.
        if (requestCode == READ_PICTURES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            // On refusal the grid stays empty, and the only way to retry is to reopen the screen.
            Toast.makeText(this, "Allow access to your pictures to choose them", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPictures() {
        // Cleared so that a second load does not list each file twice.
        pictures.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(pictures, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Arguments are swapped to sort by descending modification time: a file changed at
                // 100 and one at 200 compare as 200 against 100, so the newer comes first. A file
                // that is gone reads as 0 and sorts last.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        // The grid redraws only after the whole list is gathered and sorted.
        adapter.notifyDataSetChanged();
    }

    /** Adds the pictures in the folder and its sub-folders, leaving hidden ones (thumbnails) out. */
    private void collect(File folder) {
        // listFiles returns null for a path that is not a readable folder, and a missing public
        // folder is passed in as null; both end the walk here.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that ".JPG" and ".Png" pass the extension test too.
            String name = file.getName().toLowerCase();
            // A folder starting with a dot is skipped whole, without looking inside it.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // The walk goes as deep as the folders nest, adding files in list order; the sort
                // comes afterwards.
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file.getAbsolutePath());
            }
        }
    }

    private void handBack() {
        // With nothing ticked, the screen stays open and no result is set.
        if (chosen.isEmpty()) {
            Toast.makeText(this, "Please select at least one picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // Joined in the set's tick order, as a single string rather than a list extra.
        data.putExtra("data", TextUtils.join("|", chosen));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * An inner class, so it reads the activity's pictures and chosen directly.
     */
    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public String getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list has no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused and only inflated when the grid has none to give.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.custom_gallery_item, parent, false);
            final String path = getItem(position);
            final CheckBox check = (CheckBox) view.findViewById(R.id.chkImage);
            ImageView thumb = (ImageView) view.findViewById(R.id.imgThumb);
            // Picasso scales each file to 200 by 200 with a centre crop and shows the placeholder
            // until it is decoded.
            Picasso.with(CustomPhotoGalleryActivity.this).load(new File(path)).resize(200, 200).centerCrop()
                    .placeholder(R.drawable.placeholder_fbc_loading_your_image).into(thumb);
            // A recycled cell still has the previous row's listener. Without clearing it,
            // setChecked would add or remove that earlier row's path.
            check.setOnCheckedChangeListener(null);
            // The tick comes from chosen, not the recycled view, so scrolling keeps each row's
            // state.
            check.setChecked(chosen.contains(path));
            // Attached after setChecked, so only the user's own taps change chosen.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        chosen.add(path);
                    } else {
                        chosen.remove(path);
                    }
                }
            });
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail toggles the box, which fires the listener above just
                    // like tapping the box.
                    check.toggle();
                }
            });
            return view;
        }
    }
}

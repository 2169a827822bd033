/*
 * Shows one catalogue car. It reads the catalogue id and cover image name from the launching
 * intent, loads the cover with Picasso, and posts the id to the details service with Volley while
 * a progress dialog that cannot be cancelled is up. The JSON reply fills one string list per
 * specification section, plus a list of colour pictures. Each section header works as a toggle:
 * its boolean flag records whether that section's fragment is currently added under a fixed tag,
 * and a tap either adds a new fragment carrying the section's list or removes the tagged one. The
 * photos button hands the picture list to another screen.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import invader.nomi.geek.toyotafsd.SpecificationsFragments.BatteryFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.DimensionsFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.EngineFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.ExteriorFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.InteriorFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.OffRoadSpecifications;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.PerformanceFragment;
import invader.nomi.geek.toyotafsd.SpecificationsFragments.SafetyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CataLogDetails extends AppCompatActivity {

    /**
     * One open/closed flag per section. Each flag must agree with whether a fragment under the
     * matching tag is present, because a true flag makes the next tap look that fragment up by tag
     * and remove it.
     */
    boolean safetyPress = false;
    boolean dimensionPress = false;
    boolean interiorPress = false;
    boolean exteriorPress = false;
    boolean enginePress = false;
    boolean performancePress = false;
    boolean offRoadPress = false;
    boolean batteryPress = false;
    /**
     * Shown by getDetails while the details request runs, and dismissed by whichever listener ends
     * it.
     */
    ProgressDialog dialog;
    private RequestQueue myQueue;
    /**
     * Sent to the server as the cat_id form field; onCreate sets it from the intent before
     * getDetails runs.
     */
    int catalogId;
    /**
     * File name that is appended to the catalogue image path to form the cover image address.
     */
    String catalogCover = "";
    TextView performance, safety, dimensions, engine, exterior, interior,offRoadText,batteryText;
    /**
     * Filled by the details response: picturesList from car_colors, and each of the others from
     * one specification key. Nothing here clears them, so each list holds only what the single
     * response added.
     */
    ArrayList<String> picturesList, dimensionsList, engineList, interiorList, exteriorList, safetyList, performanceList,batteryLIst,offRoadList;
    private int height;
    private int width;
    ImageView coverImage;
    Button seePhotos;

    /**
     * Endpoint that receives the POST built in getDetails.
     */
    public String catalogDetailsURL = "http://app.dealer.example/catalog/color_api.php";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_details);
        coverImage = (ImageView) findViewById(R.id.primary_image);
        getSupportActionBar().setTitle("Car Detail");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 and getString gives null when an extra is absent. Both values are read
        // here, before getDetails uses them for the cover path and the request body.
        catalogId = bundle.getInt("CATALOG_ID");
        catalogCover = bundle.getString("COVER_IMAGE");
        dialog = new ProgressDialog(this);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Loading Details");
        // The lists must exist before getDetails and the click handlers run, because the response
        // listener appends to them and every toggle passes one of them to a fragment.
        dimensionsList = new ArrayList<>();
        engineList = new ArrayList<>();
        interiorList = new ArrayList<>();
        exteriorList = new ArrayList<>();
        safetyList = new ArrayList<>();
        performanceList = new ArrayList<>();
        picturesList = new ArrayList<>();
        batteryLIst = new ArrayList<>();
        offRoadList = new ArrayList<>();
        safety = (TextView) findViewById(R.id.safety_specification);
        interior = (TextView) findViewById(R.id.interior_specification);
        exterior = (TextView) findViewById(R.id.exterior_specification);
        engine = (TextView) findViewById(R.id.engine_specification);
        performance = (TextView) findViewById(R.id.performance_specification);
        dimensions = (TextView) findViewById(R.id.dimension_specification);
        batteryText = (TextView) findViewById(R.id.battery_specification);
        offRoadText = (TextView) findViewById(R.id.offRoad_specification);
        seePhotos = (Button) findViewById(R.id.see_photos);
        // Passes whatever pictures the list holds at the moment of the click. Before the reply has
        // been handled, or after a failed or unparsable one, the list is empty.
        seePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photosIntent = new Intent(CataLogDetails.this, CatalogPhotosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("CATALOG_PHOTOS", picturesList);
                photosIntent.putExtras(bundle);
                startActivity(photosIntent);
            }
        });
        // Called before any header listener is set. When there is no network it does nothing at
        // all: no dialog, no cover image, no message, and every list stays empty.
        getDetails();

        // A recreated screen gets its open sections' fragments back, so each flag starts from them
        FragmentManager restored = getSupportFragmentManager();
        // These tag strings must match the ones used in the add calls below. Otherwise a restored
        // section would read as closed, and its next tap would add a second fragment instead of
        // removing the existing one.
        dimensionPress = restored.findFragmentByTag("dimension fragment") != null;
        safetyPress = restored.findFragmentByTag("safety fragment") != null;
        interiorPress = restored.findFragmentByTag("interior fragment") != null;
        exteriorPress = restored.findFragmentByTag("exterior fragment") != null;
        enginePress = restored.findFragmentByTag("engine fragment") != null;
        performancePress = restored.findFragmentByTag("performance fragment") != null;
        batteryPress = restored.findFragmentByTag("battery fragment") != null;
        offRoadPress = restored.findFragmentByTag("offRoad fragment") != null;

        // Each specification header toggles its fragment on and off
        dimensions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true flag means the fragment tagged "dimension fragment" is present, so this
                // tap removes it. Otherwise a new fragment gets the dimension list under the key
                // "dimension" and is added into dimensions_container with that tag. The flag flips
                // right after commit, which only schedules the transaction and does not run it at
                // once.
                if (dimensionPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("dimension fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    dimensionPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    DimensionsFragment fragment = new DimensionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dimension", dimensionsList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.dimensions_container, fragment, "dimension fragment");
                    transaction.commit();
                    dimensionPress = true;
                }
            }
        });


        // Same toggle as the dimensions header, with the key "safety" and the container
        // safety_specification_layout. The headers below follow this pattern, each with its own
        // list, argument key, container and tag.
        safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (safetyPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("safety fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    safetyPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    SafetyFragment fragment = new SafetyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("safety", safetyList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.safety_specification_layout, fragment, "safety fragment");
                    transaction.commit();
                    safetyPress = true;
                }
            }
        });


        // Here the arguments bundle is built before the fragment, unlike in the other headers.
        // This makes no difference, since setArguments still runs before the add.
        interior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interiorPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("interior fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    interiorPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("interior", interiorList);
                    InteriorFragment fragment = new InteriorFragment();
                    fragment.setArguments(bundle);
                    transaction.add(R.id.interior_specification_layout, fragment, "interior fragment");
                    transaction.commit();
                    interiorPress = true;
                }
            }
        });

        exterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exteriorPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("exterior fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    exteriorPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    ExteriorFragment fragment = new ExteriorFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("exterior", exteriorList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.exterior_specification_layout, fragment, "exterior fragment");
                    transaction.commit();
                    exteriorPress = true;
                }
            }
        });

        engine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enginePress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("engine fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    enginePress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    EngineFragment fragment = new EngineFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("engine", engineList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.engine_specification_layout, fragment, "engine fragment");
                    transaction.commit();
                    enginePress = true;
                }
            }
        });

        performance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (performancePress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("performance fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    performancePress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    PerformanceFragment fragment = new PerformanceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("performance", performanceList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.performance_specification_layout, fragment, "performance fragment");
                    transaction.commit();
                    performancePress = true;
                }
            }
        });

        // Uses batteryLIst, which the response fills from its "battery" array.
        batteryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (batteryPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("battery fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    batteryPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    BatteryFragment fragment = new BatteryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("battery", batteryLIst);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.battery_specification_layout, fragment, "battery fragment");
                    transaction.commit();
                    batteryPress = true;
                }
            }
        });


        // The argument key here is "offRoad", while the response key that fills offRoadList is
        // "offroad". They belong to separate places, so each spelling must be kept as it is.
        offRoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offRoadPress) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment fragment = manager.findFragmentByTag("offRoad fragment");
                    transaction.remove(fragment);
                    transaction.commit();
                    offRoadPress = false;
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    OffRoadSpecifications fragment = new OffRoadSpecifications();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("offRoad", offRoadList);
                    fragment.setArguments(bundle);
                    transaction.add(R.id.offroad_specification_layout, fragment, "offRoad fragment");
                    transaction.commit();
                    offRoadPress = true;
                }
            }
        });
    }


    private void getDetails() {
        // With no connected network, nothing below runs.
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // Picasso shows the placeholder until the cover file arrives and then puts the cover
            // into coverImage. This load is separate from the details request and does not wait
            // for it.
            Picasso.with(this)
                    .load("http://app.dealer.example/catalog/" + catalogCover)
                    .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                    .into(coverImage);
            // Not cancelable, so the dialog stays until the success or error listener (or
            // onDestroy) dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            // Posts to catalogDetailsURL with the form body from getParams. Volley runs both
            // listeners on the main thread, so they can touch the lists, toasts and dialog
            // directly.
            StringRequest request = new StringRequest(Request.Method.POST, catalogDetailsURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Keys are read in a fixed order, and getJSONArray throws when a key is
                        // missing or is not an array. The catch then skips every later key while
                        // the earlier lists keep their items. For example, with no "safety" array,
                        // pictures, dimension, engine, interior and exterior are filled, but
                        // safety, performance, offroad and battery stay empty. A reply that is not
                        // a JSON object fills nothing.
                        JSONObject object = new JSONObject(response);
                        JSONArray picturesArray = object.getJSONArray("car_colors");
                        for (int i = 0; i < picturesArray.length(); i++) {
                            picturesList.add(picturesArray.getString(i));
                        }
                        JSONArray dimensionArray = object.getJSONArray("dimension");
                        for (int i = 0; i < dimensionArray.length(); i++) {
                            // Each element is stored as its string form, so numbers or nested
                            // values become text.
                            dimensionsList.add(dimensionArray.get(i).toString());

                        }
                        JSONArray engineSpecification = object.getJSONArray("engine_specification");
                        for (int i = 0; i < engineSpecification.length(); i++) {
                            engineList.add(engineSpecification.get(i).toString());
                        }
                        JSONArray interiorSpecification = object.getJSONArray("interior");
                        for (int i = 0; i < interiorSpecification.length(); i++) {
                            interiorList.add(interiorSpecification.get(i).toString());
                        }
                        JSONArray exteriorSpecification = object.getJSONArray("exterior");
                        for (int i = 0; i < exteriorSpecification.length(); i++) {
                            exteriorList.add(exteriorSpecification.get(i).toString());
                        }
                        JSONArray safetySpecification = object.getJSONArray("safety");
                        for (int i = 0; i < safetySpecification.length(); i++) {
                            safetyList.add(safetySpecification.get(i).toString());
                        }
                        JSONArray performanceSpecification = object.getJSONArray("performance");
                        for (int i = 0; i < performanceSpecification.length(); i++) {
                            performanceList.add(performanceSpecification.get(i).toString());
                        }
                        JSONArray offRoad = object.getJSONArray("offroad");
                        for (int i = 0; i < offRoad.length(); i++) {
                            offRoadList.add(offRoad.get(i).toString());
                        }
                        JSONArray batterySpec = object.getJSONArray("battery");
                        for(int i=0;i<batterySpec.length();i++){
                            batteryLIst.add(batterySpec.get(i).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that fails to parse shows the same message as a failed request.
                        Toast.makeText(CataLogDetails.this, "Network connection problem", Toast.LENGTH_SHORT).show();
                    }
                    // Sits after the try/catch, so the dialog closes on both the parsed and the
                    // failed-parse path.
                    dialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors end up here, such as no reply, a timeout or an error status.
                    // The lists are not touched and stay empty.
                    Toast.makeText(CataLogDetails.this, "Network connection problem", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as a form-encoded POST body. For example, a catalogId of
                    // 12 gives a body carrying cat_id=12.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cat_id", String.valueOf(catalogId));
                    return params;
                }
            };
            // The screen's request queue, stopped in onDestroy.
            myQueue = Volley.newRequestQueue(this);
            myQueue.add(request);
        }
    }

    /**
     * Returns true only when a ConnectivityManager is available, it reports an active network, and
     * that network is connected. Any missing piece yields false. CatalogActivity has the same
     * check.
     */
    public static boolean isNetworkStatusAvialable(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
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
        // Hands the dialog and the queue to SafetyActivity.release before the base class tears
        // down. myQueue is still null here if getDetails found no network.
        SafetyActivity.release(dialog, myQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like Back; returning true marks the up press as handled.
        onBackPressed();
        return true;
    }
}

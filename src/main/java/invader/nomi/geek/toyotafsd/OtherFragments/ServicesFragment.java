/*
 * Builds the services screen, which has an image slider at the top and six buttons that each start
 * a screen. When a network connection is active, stored slider rows are deleted and a Volley
 * request fetches a JSON array of string arrays, which is flattened into URLs for the slider.
 * Offline, the slider is filled from column 1 of the local database's slider cursor instead. Both
 * paths set customSwipeAdapter before calling startAutoScroll, which begins a Handler loop that
 * advances the ViewPager every 2 s and reads the adapter's page count. onDestroyView removes the
 * pending run. A progress dialog is shown for the load and dismissed on success, on error or
 * straight away when offline.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.Adapters.CustomSwipeAdapter;
import invader.nomi.geek.toyotafsd.MaintenanceActivity;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.MyVehicles;
import invader.nomi.geek.toyotafsd.NotificationAlerts;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.SafetyActivity;
import invader.nomi.geek.toyotafsd.ServiceCampaignActivity;
import invader.nomi.geek.toyotafsd.ServiceContactActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class ServicesFragment extends Fragment {

    /**
     * Shared_Pref_Name is the preferences file read by getSliderArray. SLIDER_IMAGES_URL must
     * return a JSON array whose elements are arrays of strings.
     */
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF",
             SLIDER_IMAGES_URL = "http://app.dealer.example/api/slider_images_api.php";


    Button maintenane, safety, contactUs, appointment, campaign, notifications;

    SharedPreferences sharedPreferences;

    /**
     * Set on both load paths before startAutoScroll runs. autoScrollRunnable calls getCount on it,
     * so it must not be null when the loop starts.
     */
    CustomSwipeAdapter customSwipeAdapter;

    ViewPager viewPager;

    DataBaseClass dataBaseClass;

    /**
     * Slider entries read from the database on the offline path. imagesURLS holds the network
     * path's entries.
     */
    ArrayList<String> images;

    private ArrayList<String> imagesURLS;

    String ownerName = "";
    ProgressDialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_layout, container, false);

         // The fragment needs an arguments Bundle. getString gives null if it has no "Name" key,
         // and the value is final so the appointment listener can forward it.
         final String name = getArguments().getString("Name");
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Slider");
        dialog.setTitle("Please Wait");

        viewPager = (ViewPager) view.findViewById(R.id.header_pager);

        imagesURLS = new ArrayList<>();
        images = new ArrayList<>();

        dialog.show();

        dataBaseClass = new DataBaseClass(getActivity());

        // Chooses the source of the slider images: network when connected, database otherwise.
        if (isNetworkStatusAvialable(getActivity().getApplicationContext())) {

            // Stored slider rows are cleared before the request is sent.
            dataBaseClass.deleteAllSliderImages();

            // Volley delivers the response on the main thread, so views can be touched here. For
            // example, [["a.jpg","b.jpg"],["c.jpg"]] gives imagesURLS a.jpg, b.jpg, c.jpg.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(SLIDER_IMAGES_URL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    for (int i = 0; i < response.length(); i++) {
                        // An element that is not an array throws JSONException. It is printed and
                        // the loop moves on to the next element, and strings already added from
                        // that element stay.
                        try {
                            JSONArray jsonArray = response.getJSONArray(i);

                            for (int j = 0; j < jsonArray.length(); j++)
                                imagesURLS.add(jsonArray.getString(j));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The network list is passed with true, while the database list is passed with
                    // false.
                    customSwipeAdapter = new CustomSwipeAdapter(getActivity(), imagesURLS, true);
                    viewPager.setAdapter(customSwipeAdapter);

                    startAutoScroll();
                    dialog.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the dialog is closed; no adapter is set and auto-scroll is
                    // never started.
                    dialog.dismiss();
                }
            });
            // A new request queue is created on each call to onCreateView.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(jsonArrayRequest);
        }else{
            dialog.dismiss();
            Cursor cursor = dataBaseClass.getSlider();

            Log.e("DB SIZE", String.valueOf(cursor.getCount()));
            // Column index 1 of each slider row is taken as the image entry, in cursor order.
            while (cursor.moveToNext()){
                images.add(cursor.getString(1));
            }
            customSwipeAdapter = new CustomSwipeAdapter(getActivity(), images, false);
            viewPager.setAdapter(customSwipeAdapter);
            startAutoScroll();
        }

        // Button Onclick Events
        maintenane = (Button) view.findViewById(R.id.schedule);
        maintenane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scheduleIntent = new Intent(getActivity(), MaintenanceActivity.class);
                startActivity(scheduleIntent);
            }
        });

        safety = (Button) view.findViewById(R.id.safety);
        safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent safetyIntent = new Intent(getActivity(), SafetyActivity.class);
                startActivity(safetyIntent);
            }
        });

        contactUs = (Button) view.findViewById(R.id.contact);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactUs = new Intent(getActivity(), ServiceContactActivity.class);
                startActivity(contactUs);
            }
        });

        // Forwards the "Name" argument to MyVehicles under the same key.
        appointment = (Button) view.findViewById(R.id.appointment);
        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myVehicles = new Intent(getActivity(), MyVehicles.class);
                Bundle bundle = new Bundle();
                bundle.putString("Name",name);
                myVehicles.putExtras(bundle);
                startActivity(myVehicles);
            }
        });

        campaign = (Button) view.findViewById(R.id.campaign);
        campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent campaigns = new Intent(getActivity(), ServiceCampaignActivity.class);
                startActivity(campaigns);
            }
        });

        notifications = (Button) view.findViewById(R.id.notifications);
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notifications = new Intent(getActivity(), NotificationAlerts.class);
                startActivity(notifications);
            }
        });

        return view;
    }

    /**
     * Posts the scroll runnable immediately. After that each run schedules the next one itself,
     * until onDestroyView removes it.
     */
    public void startAutoScroll(){
        handler.post(autoScrollRunnable);
    }

    /**
     * Index of the next page to show. It is shared by autoScrollRunnable and the page-change
     * listener, all on the handler's thread.
     */
    int pageIndex = 0;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so every
     * run executes there.
     */
    private final Handler handler = new Handler();

        // Auto-scrolls the slider every 2 seconds and wraps around at the end
        Runnable autoScrollRunnable = new Runnable()
        {
            public void run()
            {

                // While pageIndex is in 0..count-1, it shows that page, re-runs after 2000 ms and
                // advances. With 3 pages: 0, 1, 2 two seconds apart, then pageIndex=3 takes the else
                // branch and page 0 follows about 2 s after page 2.
                if(pageIndex <= customSwipeAdapter.getCount()-1)
                {
                    // One listener at a time: the one added by the run before is taken off first
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // This also fires when the user swipes, so the auto-scroll continues
                            // from the page the user chose.
                            pageIndex = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // When the page changes, onPageSelected sets pageIndex to this same value first,
                    // so ++pageIndex still advances by one.
                    viewPager.setCurrentItem(pageIndex,true);
                    // The next run is queued before the increment, and it reads pageIndex only
                    // when it runs, so it sees the new value.
                    handler.postDelayed(autoScrollRunnable, 2000);
                    ++pageIndex;
                }
                else
                {
                    // With zero pages, count-1 is -1, so the very first run lands here. The guard
                    // below then stops the chain instead of re-posting it forever.
                    pageIndex=0;
                   if (customSwipeAdapter.getCount() > 0)
                       startAutoScroll();
                }
            }
        };

    @Override
    public void onDestroyView() {
        // The view's scroll chain ends with it; onCreateView starts a new one
        handler.removeCallbacks(autoScrollRunnable);
        // The pending run is removed before the view is torn down, so it cannot call
        // setCurrentItem on a destroyed pager.
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in and out to the left over 500 ms, whatever the transit.
        return MoveAnimation.create(MoveAnimation.LEFT, enter, 500);
    }

    /**
     * Returns true only if a ConnectivityManager exists and it reports an active network that is
     * connected. The context is used only to look up the system service.
     */
    public static boolean isNetworkStatusAvialable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            if(netInfo != null)
                return netInfo.isConnected();

            else
                return false;
        }
        else
            return false;
    }

    /**
     * Reads a string set stored under key in the LOGIN_SHARED_PREF file. A missing key gives an
     * empty list, and the order is the set's iteration order, which a Set does not fix.
     */
    public ArrayList<String> getSliderArray(String key){
        SharedPreferences sp = getActivity().getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        Set<String> set = sp.getStringSet(key, new HashSet<String>());
        return new ArrayList<String>(set);
    }
}

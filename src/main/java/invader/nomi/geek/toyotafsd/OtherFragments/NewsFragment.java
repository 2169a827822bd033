/*
 * Shows a list of news items fetched as a JSON array from a fixed endpoint when the view is
 * created, and slides in and out with an upward move animation. onCreateView builds the adapter
 * over a list the fragment owns, then prepareNews checks connectivity, shows a blocking progress
 * dialog and queues a Volley request. The response appends to that same list and notifies the
 * adapter. Request errors and a missing connection are reported with a red-text snackbar.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.Adapters.NewsAdapter;
import invader.nomi.geek.toyotafsd.Models.News;
import invader.nomi.geek.toyotafsd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsFragment extends Fragment {
    NewsAdapter adaper;
    List<News> list;
    ListView listView;
    ProgressDialog dialog;
    CoordinatorLayout coordinatorLayout;
    private static String NEWS_URL = "http://app.dealership.example/toyata/news_api.php";
    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The same 500 ms upward move is used for both entering and leaving.
        return MoveAnimation.create(MoveAnimation.UP, enter, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_events_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        // The adapter keeps this list, so adding items to it and calling notifyDataSetChanged
        // updates the ListView without a new adapter.
        list = new ArrayList<>();
        adaper = new NewsAdapter(getActivity(), R.layout.news_item, list);
        dialog = new ProgressDialog(getActivity());
        coordinatorLayout = (CoordinatorLayout) root.findViewById(R.id.coordinatorLayout);
        dialog.setMessage("Loading News");
        dialog.setTitle("Please Wait");
        // Not cancelable, so only the response or error callback dismisses it.
        dialog.setCancelable(false);
        listView.setAdapter(adaper);
        prepareNews();
        return root;
    }

    private void prepareNews() {
        if (isNetwokStatusAbailable(getActivity().getApplicationContext())){
        dialog.show();
        Log.e("News", "Response");
        // Each element of the response is expected to be an inner array holding title, description
        // and date in that order.
        JsonArrayRequest newsRequest = new JsonArrayRequest(NEWS_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                dialog.dismiss();
                    // newest entries come last, so walk the array backwards
                    for (int i = response.length() - 1; i >= 0; i--) {
                        // Each element is parsed separately, so one malformed entry is skipped
                        // while the others are still added.
                        try {
                            JSONArray innerArray = response.getJSONArray(i);
                            String title = innerArray.getString(0);
                            String description = innerArray.getString(1);
                            String date = innerArray.getString(2);
                            // The constructor receives the values in date, description, title
                            // order, the reverse of their order in the inner array.
                            News toyotaNews = new News(date, description, title);
                            list.add(toyotaNews);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                // The adapter is notified once after the loop, whether or not any entries were
                // added.
                adaper.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Snackbar snackbar=Snackbar.make(coordinatorLayout,"Slow Internet Connection Problem",Snackbar.LENGTH_LONG);
                View view=snackbar.getView();
             TextView snackbarText=(TextView)view.findViewById(R.id.snackbar_text);
                snackbarText.setTextColor(Color.RED);
                snackbar.show();
            }
        });
        // A new queue is created each time prepareNews runs; it is not kept or stopped by this
        // fragment.
        RequestQueue myQueue = Volley.newRequestQueue(getActivity());
        myQueue.add(newsRequest);}else{
            Snackbar snackbar=Snackbar.make(coordinatorLayout,"No Internet Connection",Snackbar.LENGTH_LONG);
            View view=snackbar.getView();
            TextView snackbarText=(TextView)view.findViewById(R.id.snackbar_text);
            snackbarText.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    /**
     * Same check as in InquiryFirstFragment: false when there is no ConnectivityManager or no
     * active network, otherwise the network's connected state.
     */
    private boolean isNetwokStatusAbailable (Context context){
    ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if(connectivityManager !=null){
        NetworkInfo info=connectivityManager.getActiveNetworkInfo();
        if(info != null){
            return info.isConnected();
        }
    }
        return false;
    }

    }

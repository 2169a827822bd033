/*
 * Shows a six-row menu list and starts a different activity for each row tapped. prepareList fills
 * the list that the adapter already holds, and the click handler maps row positions to activities
 * in the same order. The fragment slides in from the right and out to the left over 500 ms.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.Adapters.ListAdapter;
import invader.nomi.geek.toyotafsd.CarListActivity;
import invader.nomi.geek.toyotafsd.CarSale;
import invader.nomi.geek.toyotafsd.CertifiedVehiclesActivity;
import invader.nomi.geek.toyotafsd.InspectionSubmission;
import invader.nomi.geek.toyotafsd.Models.Item;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.TSureCampaignActivity;
import invader.nomi.geek.toyotafsd.TSureContactActivity;

import java.util.ArrayList;
import java.util.List;

public class ToyotaSure extends Fragment {

    ListAdapter adapter;
    ListView listView;
    List<Item> itemList;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the enter flag picks the direction; transit and nextAnim are ignored, and both
        // directions last 500 ms.
        return (enter)
                ? MoveAnimation.create(MoveAnimation.RIGHT, enter, 500)
                : MoveAnimation.create(MoveAnimation.LEFT, enter, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.toyota_sure_fragment, container, false);


        listView = view.findViewById(R.id.list_view);
        itemList = new ArrayList<>();
        // The adapter gets the empty list first; prepareList adds to that same instance, so the
        // rows are in place before setAdapter.
        adapter = new ListAdapter(getActivity(), R.layout.list_item_main, itemList);
        prepareList();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases 0 to 5 follow the order of the adds in prepareList, so reordering items
                // there means reordering cases here. Any other position does nothing.
                switch (position) {
                    case 0: {
                        Intent certifiedVehicles = new Intent(getActivity(), CertifiedVehiclesActivity.class);
                        startActivity(certifiedVehicles);
                        break;

                    }
                    case 1: {
                        Intent sellCar = new Intent(getActivity(), CarSale.class);
                        startActivity(sellCar);
                        break;
                    }
                    case 2: {
                        Intent toyotaInspection = new Intent(getActivity(), InspectionSubmission.class);
                        startActivity(toyotaInspection);
                        break;

                    }
                    case 3: {
                        Intent usedCarIntent = new Intent(getActivity(), CarListActivity.class);
                        startActivity(usedCarIntent);
                        break;

                    }
                    case 4: {
                        Intent tSureCampaigns = new Intent(getActivity(), TSureCampaignActivity.class);
                        startActivity(tSureCampaigns);
                        break;
                    }
                    case 5: {
                        Intent tSure = new Intent(getActivity(), TSureContactActivity.class);
                        startActivity(tSure);
                        break;
                    }


                }
            }
        });
        return view;
    }

    /**
     * Appends six items, each with a title, description and drawable, without clearing the list,
     * so a second call would duplicate every row and break the position-to-activity mapping.
     */
    public void prepareList() {
        Item item1 = new Item("Get Toyota Certified Used Vehicles", "The best used cars are certified by Toyota Experts.Best Used cars are checked on 203 checked points and are given nationwide warranty by Indus Motor Company.", R.drawable.approval);
        itemList.add(item1);
        Item item2 = new Item("Sell your used car here", "You can sell your car at our platform.Sample Motors provides you platform to sale your used car.", R.drawable.car);
        itemList.add(item2);
        Item item3 = new Item("Toyota Sure Inspection", "You can get inspection of a used car against  203 checked points by team of Toyota Certified Engineers.", R.drawable.notebook_hdpi);
        itemList.add(item3);
        Item item4 = new Item("Vehicles uploaded by customers for selling", "You can see all used cars posted on our application by users to sell. Visit to see your desire car and oversee all details. Contact the owner who post to sell it", R.drawable.car);
        itemList.add(item4);
        Item item5 = new Item("Campaigns", "Your benefit is our priority, see our campaigns", R.drawable.ic_campaign);
        itemList.add(item5);
        Item item6 = new Item("Contact Us", "For any query feel free to contact us", R.drawable.phone);
        itemList.add(item6);
    }
}

/*
 * Shows the spare-parts menu as a list of eight entries and starts one screen for each tapped row.
 * onCreateView inflates the layout, attaches a ListAdapter over itemList, fills the list through
 * prepareList and installs a click listener. The listener's switch maps each row index straight to
 * a screen, so case numbers and the order of additions in prepareList must change together. The
 * fragment slides in and out to the left over 500 ms.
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

import invader.nomi.geek.toyotafsd.AccessoriesActivity;
import invader.nomi.geek.toyotafsd.Adapters.ListAdapter;
import invader.nomi.geek.toyotafsd.DirectOrder;
import invader.nomi.geek.toyotafsd.InquiryActivity;
import invader.nomi.geek.toyotafsd.Models.Item;
import invader.nomi.geek.toyotafsd.MyInquiries;
import invader.nomi.geek.toyotafsd.OfferPartsActivity;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.SparePartsCampaignActivity;
import invader.nomi.geek.toyotafsd.SparePartsContactActivity;
import invader.nomi.geek.toyotafsd.ToyotaGeniuineParts;

import java.util.ArrayList;
import java.util.List;

public class SparePartsFragment extends Fragment {

    /**
     * Rows in display order, filled by prepareList; the click switch relies on this order.
     */
    List<Item> itemList;
    ListView listView;
    ListAdapter adapter;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Same 500 ms left slide for enter and exit; transit and nextAnim are not used.
        return MoveAnimation.create(MoveAnimation.LEFT, enter, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        View view = inflater.inflate(R.layout.spare_parts_layout, container, false);

        listView = (ListView) view.findViewById(R.id.list_view);

        itemList = new ArrayList<>();
        // Rows use list_item_main, the same row layout as the sales menu.
        adapter = new ListAdapter(getActivity(), R.layout.list_item_main, itemList);
        listView.setAdapter(adapter);
        // Called after the adapter is set, on the same list instance the adapter received.
        prepareList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index from prepareList, from 0 (Spare Parts Inquiry) to 7
                // (Contact Us). An index outside 0 to 7 falls through without action.
                switch (position) {
                    case 0:
                        Intent inquiry = new Intent(getActivity(), InquiryActivity.class);
                        startActivity(inquiry);
                        break;

                    case 1:
                        Intent orderIntent = new Intent(getActivity(), DirectOrder.class);
                        startActivity(orderIntent);
                        break;

                    case 2:
                        Intent campaignIntent = new Intent(getActivity(), SparePartsCampaignActivity.class);
                        startActivity(campaignIntent);
                        break;

                    case 3:
                        Intent offerParts = new Intent(getActivity(), OfferPartsActivity.class);
                        startActivity(offerParts);
                        break;

                    case 4:
                        // Position 4 is My Inquiries in prepareList.
                        Intent inquries = new Intent(getActivity(), MyInquiries.class);
                        startActivity(inquries);
                        break;

                    case 5:
                        // Rows 5 here and 5 in the sales menu both open AccessoriesActivity.
                        Intent accessories = new Intent(getActivity(), AccessoriesActivity.class);
                        startActivity(accessories);
                        break;

                    case 6:
                        Intent genuineDocumentIntent = new Intent(getActivity(), ToyotaGeniuineParts.class);
                        startActivity(genuineDocumentIntent);
                        break;

                    case 7:
                        Intent contact = new Intent(getActivity(),SparePartsContactActivity.class);
                        startActivity(contact);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Adds eight entries whose order fixes their positions. For example, Why Use Genuine Parts is
     * added seventh, so it is position 6, the case that starts ToyotaGeniuineParts.
     */
    public void prepareList(){
        Item item = new Item("Spare Parts Inquiry","All toyota spare parts are now here, Inquire here.",R.drawable.headset);
        itemList.add(item);
        item = new Item("Order Spare Parts","Directly order your required spare parts.",R.drawable.cart_spare);
        itemList.add(item);
        item = new Item("Campaigns","Your benefit is our priority, see our campaigns",R.drawable.ic_campaign);
        itemList.add(item);
        item = new Item("Spare Parts Promotion","See our offers on toyota genuine parts",R.drawable.sale);
        itemList.add(item);
        item = new Item("My Inquiries","List of Inquires of parts",R.drawable.ic_inq);
        itemList.add(item);
        item = new Item("Accessories","Get all accessories for your car from here",R.drawable.cart_spare);
        itemList.add(item);
        item = new Item("Why Use Toyota Genuine Parts","Long life of your car with toyota Genuine parts",R.drawable.ic_gen);
        itemList.add(item);
        item = new Item("Contact Us","For your any query feel free to contact us.",R.drawable.phone);
        itemList.add(item);
    }
}

/*
 * Shows the sales menu as a list of seven entries and opens a different screen for each tapped
 * entry. onCreateView builds the list, fills it through prepareList and attaches a click listener
 * that switches on the tapped position. The switch cases must stay in the same order as the items
 * prepareList adds, because the position is the only link between them. The second entry does not
 * start a screen directly: it opens a context menu, and onCreateContextMenu and
 * onContextItemSelected then pick one of two screens.
 */
package invader.nomi.geek.toyotafsd.OtherFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.labo.kaji.fragmentanimations.MoveAnimation;

import invader.nomi.geek.toyotafsd.AccessoriesActivity;
import invader.nomi.geek.toyotafsd.Adapters.ListAdapter;
import invader.nomi.geek.toyotafsd.BookingInquiry;
import invader.nomi.geek.toyotafsd.CatalogActivity;
import invader.nomi.geek.toyotafsd.CompanyProcedure;
import invader.nomi.geek.toyotafsd.IndividualProcedure;
import invader.nomi.geek.toyotafsd.Models.Item;
import invader.nomi.geek.toyotafsd.R;
import invader.nomi.geek.toyotafsd.SalesCampaignActivity;
import invader.nomi.geek.toyotafsd.SalesContactActivity;
import invader.nomi.geek.toyotafsd.TestDrive;

import java.util.ArrayList;
import java.util.List;

public class SalesFragment extends Fragment {

    /**
     * Backing list handed to the adapter; prepareList fills it after the adapter is built with it.
     */
    List<Item> itemList;
    ListView listView;
    ListAdapter adapter;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides the fragment up over 500 ms for both entering and leaving; transit and nextAnim
        // are ignored, so every transition looks the same.
        return MoveAnimation.create(MoveAnimation.UP, enter, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sales_layout, container, false);

        listView = (ListView) view.findViewById(R.id.list_view);

        itemList = new ArrayList<>();
        // Each row is drawn with list_item_main from the Item title, subtitle and icon.
        adapter = new ListAdapter(getActivity(), R.layout.list_item_main, itemList);
        listView.setAdapter(adapter);
        // Runs after setAdapter, so the entries are added to the same list instance the adapter
        // was given.
        prepareList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row's index in itemList: 0 is Booking Inquiry and 6 is Contact
                // Us. Any other value matches no case and does nothing.
                switch (position){
                    case 0:
                        Intent bookingInquiry = new Intent(getActivity(),BookingInquiry.class);
                        startActivity(bookingInquiry);
                        break;

                    case 1:
                        // The fragment's root view is registered on every tap, and openContextMenu
                        // then calls onCreateContextMenu below for that view.
                        registerForContextMenu(getView());
                        getActivity().openContextMenu(getView());
                        break;

                    case 2:
                        Intent testDriveIntent = new Intent(getActivity(), TestDrive.class);
                        startActivity(testDriveIntent);
                        break;

                    case 3:
                        Intent catalog = new Intent(getActivity(),CatalogActivity.class);
                        startActivity(catalog);
                        break;

                    case 4:
                        Intent campaignsIntent = new Intent(getActivity(), SalesCampaignActivity.class);
                        startActivity(campaignsIntent);
                        break;

                    case 5:
                        Intent accessories = new Intent(getActivity(), AccessoriesActivity.class);
                        startActivity(accessories);
                        break;

                    case 6:
                        Intent contact = new Intent(getActivity(),SalesContactActivity.class);
                        startActivity(contact);
                        break;

                }
            }
        });
        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // booking_menu supplies the individual and company items that onContextItemSelected
        // checks.
        getActivity().getMenuInflater().inflate(R.menu.booking_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Any other item id starts no screen. The superclass result is returned either way.
        if(item.getItemId() == R.id.individual){
            Intent individual = new Intent(getActivity(), IndividualProcedure.class);
            startActivity(individual);
        }else if(item.getItemId() == R.id.company){
            Intent company = new Intent(getActivity(), CompanyProcedure.class);
            startActivity(company);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The order of additions defines the row positions used by the click switch. For example,
     * Booking Procedure is added second, so it is position 1, the case that opens the context
     * menu.
     */
    public void prepareList(){
       Item item = new Item("Booking Inquiry","How to book a car, our customer support is always here", R.drawable.headset);
        itemList.add(item);
        item = new Item("Booking Procedure","Get instant information for individuals or company", R.drawable.cart);
        itemList.add(item);
        item = new Item("Test Drive","Book a test drive, any car you want", R.drawable.steering);
        itemList.add(item);
        item = new Item("Vehicles Catalogue","See our latest range of car models", R.drawable.car);
        itemList.add(item);
        item = new Item("Campaigns","Your benefit is our priority, see our campaigns", R.drawable.ic_campaign);
        itemList.add(item);
        item = new Item("Accessories","Get all accessories for your car from us", R.drawable.cart_spare);
        itemList.add(item);
        item = new Item("Contact Us","For your any query feel free to contact us.", R.drawable.phone);
        itemList.add(item);
    }
}

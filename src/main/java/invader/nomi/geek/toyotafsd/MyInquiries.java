/*
 * Shows the user's saved inquiries from the local database as a vertical list, or a hint to add
 * one when there are none. onCreate reads every row once through a cursor and builds an Inquiries
 * item from two columns of each row. It then closes the cursor and the database helper, and the
 * list is built only there. The + menu item opens InquiryActivity.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Adapters.InquiriesAdapter;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.Models.Inquiries;

import java.util.ArrayList;
import java.util.List;

public class MyInquiries extends AppCompatActivity {

    DataBaseClass database;
    Cursor inquiries;
    private List<Inquiries> inquiriesList;
    private InquiriesAdapter inquiriesAdapter;
    private RecyclerView recyclerView;
    String ownerName;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiries);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        getSupportActionBar().setTitle("My Inquiries");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new DataBaseClass(this);
        // The cursor is kept as a field and walked once by prepareMyInquiries. It is not reread
        // later in this activity.
        inquiries = database.getInquiries();

        // With no rows, the RecyclerView is never given an adapter and only the hint is shown.
        if(inquiries.getCount() <= 0) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Tap on + icon to post new Inquiry", Snackbar.LENGTH_LONG);
            TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();

        } else {
            recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);

            inquiriesList = new ArrayList<>();
            inquiriesAdapter = new InquiriesAdapter(this, inquiriesList);

            // Adapter changes do not alter the view's own size, so RecyclerView can skip measuring
            // itself again.
            recyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(inquiriesAdapter);

            // Must run after the adapter is attached and before the cursor is closed below.
            prepareMyInquiries();
        }
        // Its rows have been read by now, so the cursor and this helper are closed.
        inquiries.close();
        database.close();
    }

    private void prepareMyInquiries() {
        if(inquiries.getCount() > 0) {
            // A fresh cursor starts before the first row, so moveToNext visits each row once.
            while (inquiries.moveToNext()) {

                // Columns are read by position, so this depends on the column order getInquiries
                // returns: index 14 gives the number and 13 the date.
                String inquiryNumber = inquiries.getString(14);
                String inquiryDate = inquiries.getString(13);

                Inquiries inquiry = new Inquiries(inquiryNumber,inquiryDate);
                inquiriesList.add(inquiry);
            }
            // A single notify after the whole loop redraws all the added rows.
            inquiriesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.register,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the register item is handled here. super still runs for every item.
        if(item.getItemId() == R.id.register_vehicle) {
            Intent inquiry = new Intent(this,InquiryActivity.class);
            startActivity(inquiry);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

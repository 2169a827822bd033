/*
 * Lists the vehicles that the local database holds for the owner whose name arrives in the
 * launching intent under "Name". onCreate reads a cursor of that owner's rows. Only when there are
 * rows does it set up the RecyclerView and let prepareMyVehicles turn each row into a Vehicles
 * item for the adapter. The cursor is closed afterwards, so prepareMyVehicles must run before that
 * close. The menu's register action passes the same name on to VehicleRegisteration and finishes
 * this screen.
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
import android.view.View;
import android.widget.TextView;

import invader.nomi.geek.toyotafsd.Adapters.VehicleAdapter;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.Models.Vehicles;

import java.util.ArrayList;
import java.util.List;

public class MyVehicles extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<Vehicles> vehiclesList;
    private VehicleAdapter vehicleAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    DataBaseClass database;
    Cursor vehicles;
    String ownerName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicles);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        getSupportActionBar().setTitle("My Vehicles");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new DataBaseClass(this);

        // getExtras() must be non-null and carry "Name", or this line throws. The name is kept in
        // ownerName so the register action can hand it on to the next screen.
        ownerName = getIntent().getExtras().getString("Name");
        vehicles = database.getVehicles(ownerName);
        // A count of zero means the owner has no stored vehicles. In that case the list view never
        // gets an adapter and prepareMyVehicles is skipped, so only the hint appears.
        if(vehicles.getCount()<=0){
            Snackbar snackbar= Snackbar.make(coordinatorLayout,"Tap on + icon to register new car here",Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            textView.setTextSize(15);
            snackbar.show();
        }else{
            Snackbar snackbar= Snackbar.make(coordinatorLayout,"Tap on + icon to register new car here",Snackbar.LENGTH_INDEFINITE);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            textView.setTextSize(15);
            snackbar.show();

            // The RecyclerView setup, list and adapter exist only in this branch, so vehiclesList
            // and vehicleAdapter stay null when the owner has no vehicles.
            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

            vehiclesList = new ArrayList<>();
            vehicleAdapter = new VehicleAdapter(this, vehiclesList);

            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(vehicleAdapter);


        // This must run while the cursor is still open, before the close below.
        prepareMyVehicles();

        }
        // Its rows have been read by now, so the cursor is closed.
        vehicles.close();
    }

    /**
     * Walks the cursor with moveToNext from its current position, so the cursor must not have been
     * moved before. It appends one Vehicles per row, reading columns by index: 0 id, 2 brand, 3
     * version, 4 year, 5 registration and 6 frame. Column 1 is not read, and every item gets the
     * same drawable, covers[0].
     */
    private void prepareMyVehicles() {
        int[] covers = new int[]{
                R.drawable.attitude_black
        };
        Vehicles vehicle;
        if(vehicles.getCount()>0){
            while(vehicles.moveToNext()){
                int id = vehicles.getInt(0);
                String brand = vehicles.getString(2);
                String version = vehicles.getString(3);
                String year = vehicles.getString(4);
                String registeration = vehicles.getString(5);
                String frame = vehicles.getString(6);
                // The constructor takes year before the cover and version, which is not the column
                // order.
                vehicle = new Vehicles(id,brand, year, covers[0],version,registeration,frame);
                vehiclesList.add(vehicle);
            }

            // A single notify after the loop refreshes the whole list at once.
            vehicleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.register,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int actionId = item.getItemId();

        // Finishing before starting the register screen removes this list from the back stack, so
        // going back from registration does not return here.
        if(actionId ==R.id.register_vehicle){
            Intent registerIntent = new Intent(this,VehicleRegisteration.class);
            Bundle b = new Bundle();
            b.putString("Name",ownerName);
            registerIntent.putExtras(b);
            this.finish();
            startActivity(registerIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the up arrow like the back button.
        onBackPressed();
        return true;
    }
}

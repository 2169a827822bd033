/*
 * Collects the registration and frame numbers for a new vehicle and refuses the step while either
 * is blank. It then starts VehicleInfoFragment with both numbers and the owner name this screen
 * received. The owner name is read once in onCreate and captured by the click listener, so the
 * launching intent must carry extras. getExtras() is dereferenced without a check.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import invader.nomi.geek.toyotafsd.OtherFragments.VehicleInfoFragment;

/**
 * The first step of registering a vehicle: the registration and frame numbers. The owner name
 * arrives in the "Name" extra; all three go on to VehicleInfoFragment, which stores the vehicle.
 */
public class VehicleRegisteration extends AppCompatActivity {

    EditText registrationNumber, frameNumber;
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registeration);
        getSupportActionBar().setTitle("Register Vehicle");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        registrationNumber = (EditText) findViewById(R.id.registration_number);
        frameNumber = (EditText) findViewById(R.id.frame_number);
        next = (Button) findViewById(R.id.next);
        // Read once and captured by the listener, so every press of Next forwards the same owner
        // until the screen is recreated.
        final String ownerName = getIntent().getExtras().getString("Name");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of only spaces count as empty: "   " becomes "" and takes
                // the snackbar branch, so nothing is started.
                String registration = registrationNumber.getText().toString().trim();
                String frame = frameNumber.getText().toString().trim();
                if (registration.equals("") || frame.equals("")) {
                    SafetyActivity.showSnackbar(coordinatorLayout, "Fill All Fields");
                } else {
                    Intent vehicleInfo = new Intent(VehicleRegisteration.this, VehicleInfoFragment.class);
                    Bundle bundle = new Bundle();
                    // The owner is passed on under "OwnerName", not the "Name" key this screen
                    // read it from.
                    bundle.putString("OwnerName", ownerName);
                    bundle.putString("RegNumber", registration);
                    bundle.putString("FrameNumber", frame);
                    vehicleInfo.putExtras(bundle);
                    // Like MyVehicles, this step leaves the back stack: saving returns to a new list.
                    finish();
                    startActivity(vehicleInfo);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's up arrow act exactly like Back; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}

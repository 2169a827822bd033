/*
 * Shows a maintenance alert made from ticker and content strings kept in the activity's shared
 * preferences. From here the user can go to MyVehicles to book an appointment, or back to
 * MainActivity. The stored user name is read once in onCreate and passed to either screen as the
 * Name extra. Both navigations set FLAG_ACTIVITY_CLEAR_TOP, so if the target already sits in the
 * task, the activities above it, this one included, are closed.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class noficationManager extends AppCompatActivity {

    TextView message;
    Button takeAppointment,dashboard;
    public String MY_SHARED_PREF = "TOYOTA SHARED PREF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nofication_manager);
        // A later setTitle replaces this title before the screen is drawn, so the bar shows
        // "Maintenance Alert".
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        message = (TextView)findViewById(R.id.message);
        takeAppointment = (Button)findViewById(R.id.getNotify);
        dashboard = (Button)findViewById(R.id.go_to_dashboard);
        getSupportActionBar().setTitle("Maintenance Alert");
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREF,Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings. With nothing stored, the message shows only the
        // line break between ticker and content.
        final String name = sharedPreferences.getString("Name","");
        String ticker = sharedPreferences.getString("TICKER","");
        String content = sharedPreferences.getString("CONTENT","");

        message.setText(ticker+"\n"+content);


        takeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent carsIntent = new Intent(noficationManager.this,MyVehicles.class);
                Bundle bundle = new Bundle();
                bundle.putString("Name",name);
                carsIntent.putExtras(bundle);
                carsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This path does not call finish, so this screen closes only if CLEAR_TOP finds
                // MyVehicles below it in the task.
                startActivity(carsIntent);
            }
        });

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainDashBoard = new Intent(noficationManager.this,MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Name",name);
                mainDashBoard.putExtras(bundle);
                mainDashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainDashBoard);
                // finish ensures this screen closes even when MainActivity was not already in the
                // task for CLEAR_TOP to return to.
                finish();
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }
}

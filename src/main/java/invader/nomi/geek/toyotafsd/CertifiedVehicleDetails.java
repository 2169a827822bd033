/*
 * Shows the full specification of one certified vehicle. onCreate binds the views, reads the id,
 * model, variant, price and cover image from the launching intent's extras, shows the name and
 * price at once, then calls getDetails. When a connected network exists, getDetails loads the
 * cover image, shows a blocking progress dialog and posts the id to the details endpoint. The
 * response listener then fills the dealer contact actions, the photo list, the basic fields, the
 * feature check marks and the description, each read from a fixed array position. The See Photos
 * button forwards the shared photo list to CertifiedVehiclesPhotosActivity, and onDestroy passes
 * the dialog and request queue to SafetyActivity.release.
 */
package invader.nomi.geek.toyotafsd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifiedVehicleDetails extends AppCompatActivity {
    /**
     * Endpoint that getDetails posts the vehicle id to. The cover image URL is built separately
     * inside getDetails on the same host, so moving the server means changing both places.
     */
    public String certifiedDetailsURL = "http://app.cardealer.example/cars/certified_info_api.php";
    /**
     * Views looked up in onCreate. The feature views get no text from the response; only their
     * left drawable is switched between the checked and unchecked images.
     */
    TextView modelName, modelPrice,
            modelYear, modelMileage, modelColor, fuelType, owner, engineCapacity, transmission,
            assembly, navigation, keyLessEntry, powerMirrors,retractableMirrors, certified,
            powerWindows,powerSteering, alloyWheels, ac, fogLights, antiLock,
    checkPoints, extraPoints, description ,driverAirbags,
            passengerAirbags,leatherSeats, address,remoteLocking, cdPlayer, backCamera, frontCamera,
            climateControl, cruise,steeringAdjustment, centralLocking,  sunroof, seatCovers,call, email, tv;
    ImageView primaryImage;
    /**
     * Filled by the response listener and read by the See Photos click. It stays empty until a
     * response is parsed, and also when there is no network or the request fails.
     */
    ArrayList<String> photosList;
    String model, price, variant, coverPhoto;
    /**
     * Taken from the CERTIFIED_ID extra and sent to the server as the cat_id form field.
     */
    int id;
    Button seePhotos;
    ProgressDialog dialog;
    /**
     * Assigned only inside getDetails after the network check passes, so it is still null in
     * onDestroy when the screen opened offline.
     */
    private RequestQueue myQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_certified_vehicle_details);
        // These calls require the activity theme to supply an action bar, since
        // getSupportActionBar returns null without one.
        getSupportActionBar().setTitle("Specifications");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Not cancelable, so the user cannot dismiss it; only the response or error callback in
        // getDetails closes it.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        photosList = new ArrayList<>();
        primaryImage = (ImageView) findViewById(R.id.primary_image);
        seePhotos = (Button) findViewById(R.id.see_photos);
        call = (TextView) findViewById(R.id.call_now);
        email = (TextView) findViewById(R.id.email_now);
        modelName = (TextView) findViewById(R.id.certified_model_name);
        modelPrice = (TextView) findViewById(R.id.certified_vehicle_price);
        address = (TextView) findViewById(R.id.address);
        modelYear = (TextView) findViewById(R.id.certified_model_year);
        modelMileage = (TextView) findViewById(R.id.certified_model_mileage);
        modelColor = (TextView) findViewById(R.id.certified_car_color);
        owner = (TextView) findViewById(R.id.certified_car_owner);
        fuelType = (TextView) findViewById(R.id.certified_car_fuel_type);
        engineCapacity = (TextView) findViewById(R.id.certified_car_engine_capacity);
        transmission = (TextView) findViewById(R.id.certified_car_transmission);
        assembly = (TextView) findViewById(R.id.certified_car_assembly);
        navigation = (TextView) findViewById(R.id.navigation);
        keyLessEntry = (TextView) findViewById(R.id.keyless_entry);
        powerMirrors = (TextView) findViewById(R.id.power_mirrors);
        retractableMirrors = (TextView) findViewById(R.id.retractable_mirrors);
        sunroof = (TextView) findViewById(R.id.certified_sunroof);
        cruise = (TextView) findViewById(R.id.certified_cruise);
        ac = (TextView) findViewById(R.id.ac);
        powerWindows = (TextView) findViewById(R.id.power_windows);
        powerSteering = (TextView) findViewById(R.id.power_steering);
        fogLights = (TextView) findViewById(R.id.certified_fog_lights);
        antiLock = (TextView) findViewById(R.id.certified_anti_lock_braking);
        driverAirbags = (TextView) findViewById(R.id.driver_airbags);
        passengerAirbags = (TextView) findViewById(R.id.passenger_Airbags);
        leatherSeats = (TextView) findViewById(R.id.leather_seats);
        remoteLocking = (TextView) findViewById(R.id.remote_locking);
        steeringAdjustment = (TextView) findViewById(R.id.steering_Adjustment);
        centralLocking = (TextView) findViewById(R.id.central_locking);
        climateControl = (TextView) findViewById(R.id.climate_control);
        cdPlayer = (TextView) findViewById(R.id.cd_player);
        alloyWheels = (TextView) findViewById(R.id.alloy_wheels);
        certified = (TextView) findViewById(R.id.certified);
        seatCovers = (TextView) findViewById(R.id.seat_covers);
        checkPoints = (TextView) findViewById(R.id.points_checked);
        frontCamera = (TextView) findViewById(R.id.front_camera);
        backCamera = (TextView) findViewById(R.id.back_camera);
        tv = (TextView) findViewById(R.id.tv);
        description = (TextView) findViewById(R.id.certified_description);
        dialog.setCancelable(false);
        dialog.setMessage("Loading Details");
        dialog.setTitle("Please Wait");

        // getExtras returns null when the intent carries no extras, so the launching screen must
        // always supply them. A missing CERTIFIED_ID reads as 0 and is still sent.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("CERTIFIED_ID");
        model = bundle.getString("CAR_MODEL");
        variant = bundle.getString("CAR_VARIANT");
        // Joined with a single space, e.g. model "M1" and variant "V2" show as "M1 V2"; a missing
        // variant shows as "M1 null".
        modelName.setText(model+" "+variant);
        price = bundle.getString("CAR_PRICE");
        coverPhoto = bundle.getString("COVER_IMAGE");
        // The price string is shown unformatted, e.g. "1500000" becomes "Price: PKR 1500000".
        modelPrice.setText("Price: PKR "+price);
        // Called only after id and coverPhoto are set, because getParams reads id and the image
        // URL uses coverPhoto.
        getDetails();

        seePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent certifiedPhotos = new Intent(CertifiedVehicleDetails.this, CertifiedVehiclesPhotosActivity.class);
                Bundle bundle = new Bundle();
                // The list is read when the button is tapped, so a tap before the response arrives
                // forwards an empty list.
                bundle.putStringArrayList("CERTIFIED_PHOTOS", photosList);
                certifiedPhotos.putExtras(bundle);
                startActivity(certifiedPhotos);
            }
        });
    }

    /**
     * Returns without any feedback when offline, leaving every field except name and price at its
     * layout default. Otherwise the cover image and the JSON details load in parallel; both the
     * progress dialog and the view updates are tied to the JSON request only.
     */
    private void getDetails(){
        if (isNetworkStatusAvialable(getApplicationContext())) {
            // The cover path from the extras is appended to the server's cars folder. The
            // placeholder shows until the download finishes, and the result is resized to 350 by
            // 200 pixels.
            Picasso.with(getApplicationContext()).load("http://app.cardealer.example/cars/"+coverPhoto).placeholder(R.drawable.placeholder_fbc_loading_your_image).resize(350, 200).into(primaryImage);
            dialog.setMessage("Loading Details");
            dialog.setTitle("Please Wait");
            dialog.show();
        // The response arrives as a raw string and is parsed by hand below. Volley delivers both
        // listeners on the main thread, so views can be updated directly inside them.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                certifiedDetailsURL,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {

                        // The dialog is dismissed before parsing so that a JSONException later in
                        // the method cannot leave the non-cancelable dialog on screen.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);

                            // Declared final so the click listeners below can capture it. Element
                            // 1 becomes the dial number, element 2 is shown after the
                            // "Registration City" label, and element 3 becomes the email
                            // recipient.
                            final JSONArray dealerInformation = object.getJSONArray("dealer_contact_info");
                            address.setText("Registration City : "+dealerInformation.get(2).toString());
                            // This code attaches the call and email listeners only after a
                            // successful response, so taps made earlier reach none of these
                            // actions.
                            call.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    try {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in and places no call. If element 1 cannot be read, the
                                        // stack trace is printed and the dialer still opens, with
                                        // no number.
                                        intent.setData(Uri.parse("tel:"+ dealerInformation.getString(1).toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                }
                            });
                            email.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setData(Uri.parse("mailto:"));
                                    emailIntent.setType("message/rfc822");

                                    try {

                                        // The dealer address at element 3 is the only recipient.
                                        // If it cannot be read, no chooser is shown.
                                        String[] recipients = {dealerInformation.getString(3)};

                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            JSONArray picturesArray = object.getJSONArray("certified_images");
                            // Each URL is appended in server order, e.g. ["a.jpg","b.jpg"] adds
                            // two entries. Nothing clears the list first, so a repeated call to
                            // getDetails would stack duplicates.
                            for(int i=0; i<picturesArray.length(); i++){
                                photosList.add(picturesArray.getString(i));
                            }

                            JSONArray basicInformation = object.getJSONArray("certified_basic_information");
                            // Fixed positions in certified_basic_information: 0 mileage, 1 color,
                            // 2 year, 3 fuel, 4 owner, 5 engine capacity, 6 transmission, 7
                            // assembly. Using get plus toString lets numbers and strings display
                            // alike.
                            modelMileage.setText(basicInformation.get(0).toString());
                            modelYear.setText(basicInformation.get(2).toString());
                            modelColor.setText(basicInformation.get(1).toString());
                            fuelType.setText(basicInformation.get(3).toString());
                            owner.setText(basicInformation.get(4).toString());
                            engineCapacity.setText(basicInformation.get(5).toString());
                            transmission.setText(basicInformation.get(6).toString());
                            assembly.setText(basicInformation.get(7).toString());
                            // Each feature flag is "0" when absent; anything else marks it as present
                            JSONArray advanceFeatures = object.getJSONArray("features");
                            // Because the value goes through toString, both a JSON number 0 and
                            // the string "0" count as absent, while values such as "no" or false
                            // count as present. For example, ["1","0",…] checks navigation and
                            // unchecks keyless entry.
                            if(advanceFeatures.get(0).toString().equals("0")){
                                navigation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                navigation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(1).toString().equals("0")){
                                keyLessEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                keyLessEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(2).toString().equals("0")){
                                powerMirrors.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
                            }else {
                                powerMirrors.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
                            }
                            if(advanceFeatures.get(3).toString().equals("0")){
                                retractableMirrors.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                retractableMirrors.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(4).toString().equals("0")){
                                sunroof.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                sunroof.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(5).toString().equals("0")){
                                cruise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                cruise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(6).toString().equals("0")){
                                ac.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                ac.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(7).toString().equals("0")){
                                powerWindows.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                powerWindows.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(8).toString().equals("0")){
                                powerSteering.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                powerSteering.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(9).toString().equals("0")){
                                fogLights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
                            }else {
                                fogLights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
                            }
                            if(advanceFeatures.get(10).toString().equals("0")){
                                antiLock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked, 0, 0, 0);
                            }else {
                                antiLock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
                            }
                            //air bags
                            if(advanceFeatures.get(11).toString().equals("0")){
                                driverAirbags.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                driverAirbags.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(12).toString().equals("0")){
                                passengerAirbags.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                passengerAirbags.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //leather seats
                            if(advanceFeatures.get(13).toString().equals("0")){
                                leatherSeats.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                leatherSeats.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(14).toString().equals("0")){
                                remoteLocking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                remoteLocking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(15).toString().equals("0")){
                                steeringAdjustment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                steeringAdjustment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(16).toString().equals("0")){
                                centralLocking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                centralLocking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            if(advanceFeatures.get(17).toString().equals("0")){
                                climateControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                climateControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }

                            if(advanceFeatures.get(18).toString().equals("0")){
                                cdPlayer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                cdPlayer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //alloy wheels
                            if(advanceFeatures.get(19).toString().equals("0")){
                                alloyWheels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                alloyWheels.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //certified
                            if(advanceFeatures.get(20).toString().equals("0")){
                                certified.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                certified.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //tv
                            if(advanceFeatures.get(21).toString().equals("0")){
                                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //back camera
                            if(advanceFeatures.get(22).toString().equals("0")){
                                backCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                backCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //front camera
                            if(advanceFeatures.get(23).toString().equals("0")){
                                frontCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                frontCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            //seat covers
                            if(advanceFeatures.get(24).toString().equals("0")){
                                seatCovers.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                seatCovers.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }
                            // Index 25 is the last flag; the 26 flags at indices 0 to 25 map in
                            // order onto the views from navigation to checkPoints.
                            if(advanceFeatures.get(25).toString().equals("0")){
                                checkPoints.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked,0,0,0);
                            }else{
                                checkPoints.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked,0,0,0);
                            }

                            // Index 26 holds free text, not a flag. It is appended to the
                            // description's existing layout text, so an empty string adds " No
                            // more detail" and "Single owner" adds " Single owner".
                            if(advanceFeatures.get(26).toString().equals("")){
                                description.append(" No more detail");
                            }else {
                                description.append(" "+advanceFeatures.get(26).toString());
                            }
                        } catch (JSONException e) {
                            // Any missing key or too-short array throws here and stops parsing at
                            // that point. Views and photos set before the failure keep their
                            // values, and the rest stay at layout defaults.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows a toast and closes the dialog. There is no
                        // retry, and photosList stays empty.
                        Toast.makeText(CertifiedVehicleDetails.this, "Slow Interent connection problem",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
        ){
            // Volley sends these as a form-encoded POST body, e.g. id 42 gives cat_id=42.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("cat_id", String.valueOf(id));
                return params;
            }
        };

        // A new queue is created on every call to getDetails. The field keeps the latest one so
        // onDestroy can pass it on.
        myQueue = Volley.newRequestQueue(this);
        myQueue.add(myReq);
        }

    }
    /**
     * Returns true only when the connectivity service exists, an active network is reported, and
     * that network is connected. Every other case returns false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if(netInfo != null)
                if(netInfo.isConnected())
                    return true;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        // The dialog and queue are handed over before the superclass teardown. myQueue is null
        // here if getDetails found no network.
        SafetyActivity.release(dialog, myQueue);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the action bar's up arrow to the same path as the back button, and returns true
        // to mark the navigation as handled.
        onBackPressed();
        return true;
    }
}

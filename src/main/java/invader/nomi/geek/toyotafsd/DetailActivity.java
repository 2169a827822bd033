/*
 * Shows one used car's details from string extras in the launching intent, and uses Picasso to
 * load a cover image from a relative path joined to a fixed base URL. Each value gets a label and
 * is set on its TextView once, in onCreate. The photos button forwards the whole picture list to
 * UsedCarPhotos under the "URLS" key.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {

    /**
     * Each view receives one labelled value in onCreate and is not updated afterwards.
     */
    TextView carMake, carModel, carVariant, carMileage, carRegistrationCity, carBodyColor, carDescription, extraAccessory, carPrice, ownerName, ownerLocation, ownerPhone, ownerEmail;
    ImageView usedCarCover;
    Button button;
    private int width, height;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        usedCarCover = (ImageView) findViewById(R.id.used_car_imageView);
        usedCarCover.requestLayout();
        button = (Button) findViewById(R.id.see_photos);

        carMake = (TextView) findViewById(R.id.car_make);
        carModel = (TextView) findViewById(R.id.car_model);
        carVariant = (TextView) findViewById(R.id.car_variant_year);
        carMileage = (TextView) findViewById(R.id.Car_mileage);
        carRegistrationCity = (TextView) findViewById(R.id.registration_City);
        carBodyColor = (TextView) findViewById(R.id.body_color);
        carPrice = (TextView) findViewById(R.id.price);
        carDescription = (TextView) findViewById(R.id.Description);
        ownerName = (TextView) findViewById(R.id.name);
        ownerLocation = (TextView) findViewById(R.id.owner_location);
        ownerEmail = (TextView) findViewById(R.id.email);
        ownerPhone = (TextView) findViewById(R.id.phone);
        extraAccessory = (TextView) findViewById(R.id.extra_accessory);

        // Every key below comes from the launching intent's extras. A missing string key yields
        // null, which the string concatenation below prints as the text "null".
        Bundle bundle = getIntent().getExtras();
        // Declared final because the click listener below captures it.
        final ArrayList<String> pictureURL = bundle.getStringArrayList("URL");
        String make = bundle.getString("MAKE");
        String model = bundle.getString("MODEL");
        String year = bundle.getString("YEAR");
        String variant = bundle.getString("VARIANT");
        String registrationNumber = bundle.getString("REGISTRATION_NUMBER");
        String mileage = bundle.getString("MILEAGE");
        String color = bundle.getString("COLOR");
        String description = bundle.getString("DESCRIPTION");
        String price = bundle.getString("PRICE");
        String name = bundle.getString("NAME");
        String location = bundle.getString("LOCATION");
        String phone = bundle.getString("PHONE");
        String email = bundle.getString("EMAIL");
        String extraAccessories = bundle.getString("EXTRA_ACCESSORY");
        // Cover uses the second picture when there are several, otherwise the only one
        if (pictureURL.size() > 1) {
            // Picture entries are paths relative to the api directory. For ["p0.jpg", "p1.jpg"]
            // this loads the base URL followed by p1.jpg, and Picasso shows the placeholder
            // drawable until the image arrives.
            Picasso.with(this).load("http://app.dealer.example/portal/api/" + pictureURL.get(1).toString()).
                    placeholder(R.drawable.placeholder_fbc_loading_your_image).into(usedCarCover);
        } else if (pictureURL.size() == 1) {
            // A single picture becomes the cover. With an empty list neither branch runs, and the
            // ImageView keeps whatever the layout gives it.
            Picasso.with(this).load("http://app.dealer.example/portal/api/" + pictureURL.get(0).toString()).
                    placeholder(R.drawable.placeholder_fbc_loading_your_image).into(usedCarCover);
        }
        ownerPhone.setText("Owner Phone # :  " + phone);
        ownerEmail.setText("Owner Email : " + email);
        ownerLocation.setText("Owner Location : " + location);
        ownerName.setText("Owner Name : " + name);
        carDescription.setText("Car Description : " + description);
        carPrice.setText("Price : PKR " + price);
        carBodyColor.setText("Color : " + color);
        // "KM" is appended directly after the value, so "42000" shows as "Mileage : 42000KM".
        carMileage.setText("Mileage : " + mileage + "KM");
        carRegistrationCity.setText("Registration City/Number : " + registrationNumber);
        // Variant and year share the one carVariant view.
        carVariant.setText("Variant " + variant + " Year " + year);
        carModel.setText("Model : " + model);
        carMake.setText("Make : " + make);
        extraAccessory.setText("Extra Accessory: " + extraAccessories);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent usedCar = new Intent(DetailActivity.this, UsedCarPhotos.class);
                // Sends the full list, cover entry included, unchanged from what this screen
                // received.
                usedCar.putStringArrayListExtra("URLS", pictureURL);
                startActivity(usedCar);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts as Back; returning true marks it handled.
        onBackPressed();
        return true;
    }
}

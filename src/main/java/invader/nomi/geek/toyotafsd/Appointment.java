/*
 * Shows a service-selection screen for a car appointment. onCreate reads the car details from the
 * starting intent and copies them under new keys into one bundle. It then calls checkMaintenance
 * to tick a default care package from the mileage, engine size and transmission. When the user
 * taps next, the click listener checks the selection and, if it is incomplete, shows a red
 * Snackbar and stops. Otherwise it adds one key per chosen service to that same bundle and starts
 * AppointmentScheduling with it. The checkbox fields are bound once in onCreate and shared by
 * checkMaintenance and the listener, so binding must come first.
 */
package invader.nomi.geek.toyotafsd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class Appointment extends AppCompatActivity {

    /**
     * Car details read from the starting intent. The mileage field keeps the raw value as
     * received, because checkMaintenance rounds only its own parameter, which shadows this field.
     */
    String carBrand, carYear, carVersion, carOwner, carRegistration, carFrame, repairOption, mileage = "", adviserName;
    Button nextPage;
    /**
     * Twelve of these boxes count as a selection in the listener's checks. The box named other is
     * not counted by itself and also requires otherServices to hold text.
     */
    CheckBox basicCare, lightCare, essentialCare, activeCare, vitalCare, firstFree, battery, brake, general, engine, oilFilter, wheel, other;
    EditText otherServices;
    /**
     * Labels written when their box is ticked at click time and never cleared, so a label can
     * outlive its box being unticked. Only the bundle reflects the current selection.
     */
    String basicCareMaintenance, lightCareMaintenance, essentialCareMaintenance, activeCareMaintenance, vitalCareMaintenance, firstFreeMaintenance, oilFilterMaintenance,
            batteryMaintenance, brakeMaintenance, generalMaintenance, engineMaintenance, wheelMaintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        // The up arrow enabled here is routed to onSupportNavigateUp.
        getSupportActionBar().setTitle("Select Service");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every Snackbar is anchored to this layout, so the listener keeps a final reference to
        // it.
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        nextPage = (Button) findViewById(R.id.next);

        // Every box must be bound before checkMaintenance runs, since that method ticks and
        // enables them.
        basicCare = (CheckBox) findViewById(R.id.basic_maintenance);
        lightCare = (CheckBox) findViewById(R.id.light_maintenance);
        essentialCare = (CheckBox) findViewById(R.id.essential_care);
        activeCare = (CheckBox) findViewById(R.id.active_care);
        vitalCare = (CheckBox) findViewById(R.id.vital_care);
        otherServices = (EditText) findViewById(R.id.other_Text);
        firstFree = (CheckBox) findViewById(R.id.first_free_Service);
        battery = (CheckBox) findViewById(R.id.battery);
        brake = (CheckBox) findViewById(R.id.brake_system);
        general = (CheckBox) findViewById(R.id.general_repair);
        engine = (CheckBox) findViewById(R.id.Engine_tunning);
        oilFilter = (CheckBox) findViewById(R.id.oil_change);
        wheel = (CheckBox) findViewById(R.id.wheel_balance);
        other = (CheckBox) findViewById(R.id.other_service);

        // Declared final so the click listener can use it. The same bundle is reused on every
        // click, so each click first removes the service keys an earlier click added.
        final Bundle b = new Bundle();
        // Expects the starting intent to carry extras. getExtras returns null otherwise, and the
        // reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        carVersion = bundle.getString("CarVersion");
        carBrand = bundle.getString("CarBrand");
        carYear = bundle.getString("CarYear");
        carOwner = bundle.getString("CarOwner");
        carRegistration = bundle.getString("CarRegistration");
        carFrame = bundle.getString("CarFrame");
        repairOption = bundle.getString("Repair Option");
        // Must be a decimal integer string. checkMaintenance parses it with Integer.parseInt,
        // which throws NumberFormatException for anything else, including a missing value.
        mileage = bundle.getString("Mileage");
        // Adviser is the only read with a default, so a missing adviser is passed on as empty text
        // instead of null.
        adviserName = bundle.getString("Adviser", "");

        // Keys change on the way out. The repair option travels as carRepairOption, and
        // registration, year and frame get lowercase-initial keys, so the next screen must read
        // these names. Mileage is not copied.
        b.putString("CarOwner", carOwner);
        b.putString("CarBrand", carBrand);
        b.putString("CarVersion", carVersion);
        b.putString("carRegistration", carRegistration);
        b.putString("carYear", carYear);
        b.putString("carRepairOption", repairOption);
        b.putString("carFrame", carFrame);
        b.putString("Adviser", adviserName);

        // Runs once, before the listener is set, so the preselected package is what the user first
        // sees and can still change.
        checkMaintenance(carVersion, mileage, repairOption);

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other box is not part of this test, so ticking only other, even with text,
                // still shows this message.
                if (!basicCare.isChecked() && !lightCare.isChecked() && !essentialCare.isChecked() && !activeCare.isChecked() && !vitalCare.isChecked() && !firstFree.isChecked()
                        && !battery.isChecked() && !brake.isChecked() && !general.isChecked() && !engine.isChecked() && !oilFilter.isChecked() && !wheel.isChecked()) {
                    // Reaches into the Snackbar's own text view through the design library id to
                    // colour the message red. The same pattern repeats for each message below.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Select any Maintenance Service from above for Appointment", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                } else if ((repairOption.equals("First Free Service") || firstFree.isChecked()) && (!battery.isChecked() && !brake.isChecked() && !general.isChecked() && !engine.isChecked()
                        && !oilFilter.isChecked() && !wheel.isChecked())) {
                    // Reached when the repair option is First Free Service or its box is ticked,
                    // and none of battery, brake, general, engine, oil filter or wheel is chosen.
                    // A care package alone does not satisfy this rule.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "For First Free Service Select at least one from General Maintenance", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.RED);
                    snackbar.show();
                } else if (basicCare.isChecked() || lightCare.isChecked() || essentialCare.isChecked() || activeCare.isChecked() || vitalCare.isChecked() || firstFree.isChecked() || battery.isChecked()
                        || brake.isChecked() || general.isChecked() || engine.isChecked() || oilFilter.isChecked() || wheel.isChecked()) {
                    // Only reached with at least one of the twelve boxes ticked, because the first
                    // branch has already caught the empty case.
                    for (String key : new String[]{"BASIC", "LIGHT", "ESSENTIAL", "ACTIVE", "VITAL", "FIRST_FREE", "BATTERY", "ENGINE", "GENERAL", "OIL_FILTER", "WHEEL", "BRAKE", "OTHER"}) {
                        b.remove(key);
                    }
                    // Each ticked box adds one key with a fixed label. For example, basic plus
                    // brake leaves exactly BASIC and BRAKE among the service keys.
                    if (basicCare.isChecked()) {
                        basicCareMaintenance = "Basic Care Maintenance";
                        b.putString("BASIC", basicCareMaintenance);
                    }
                    if (lightCare.isChecked()) {
                        lightCareMaintenance = "Light Care Maintenance";
                        b.putString("LIGHT", lightCareMaintenance);
                    }
                    if (essentialCare.isChecked()) {
                        essentialCareMaintenance = "Essential Care Maintenance";
                        b.putString("ESSENTIAL", essentialCareMaintenance);
                    }
                    if (activeCare.isChecked()) {
                        activeCareMaintenance = "Active Care Maintenance";
                        b.putString("ACTIVE", activeCareMaintenance);
                    }
                    if (vitalCare.isChecked()) {
                        vitalCareMaintenance = "Vital Care Maintenance";
                        b.putString("VITAL", vitalCareMaintenance);
                    }
                    if (firstFree.isChecked()) {
                        firstFreeMaintenance = "First Free Maintenance";
                        b.putString("FIRST_FREE", firstFreeMaintenance);
                    }
                    if (battery.isChecked()) {
                        batteryMaintenance = "Battery Maintenance";
                        b.putString("BATTERY", batteryMaintenance);
                    }
                    if (engine.isChecked()) {
                        engineMaintenance = "Engine Maintenance";
                        b.putString("ENGINE", engineMaintenance);
                    }
                    if (general.isChecked()) {
                        generalMaintenance = "General Maintenance";
                        b.putString("GENERAL", generalMaintenance);
                    }
                    if (oilFilter.isChecked()) {
                        oilFilterMaintenance = "Oil Filter Maintenance";
                        b.putString("OIL_FILTER", oilFilterMaintenance);
                    }
                    if (wheel.isChecked()) {
                        wheelMaintenance = "Wheel Alignment Maintenance";
                        b.putString("WHEEL", wheelMaintenance);
                    }
                    if (brake.isChecked()) {
                        brakeMaintenance = "Brake Maintenance";
                        b.putString("BRAKE", brakeMaintenance);
                    }
                    if (other.isChecked()) {
                        // The text is not trimmed, so whitespace alone counts as a written service
                        // and passes this check.
                        if (otherServices.getText().toString().equals("")) {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please write what other service you want to avail", Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.RED);
                            snackbar.show();
                            // Returns before the intent is built, so no screen opens. Service keys
                            // already added stay in b until the next click removes them.
                            return;
                        } else {
                            // The user's own text becomes the OTHER value, unlike the fixed labels
                            // used for every other key.
                            b.putString("OTHER", otherServices.getText().toString());
                        }
                    }
                    // b now holds the car details copied in onCreate plus this click's services.
                    Intent scheduling = new Intent(Appointment.this, AppointmentScheduling.class);
                    scheduling.putExtras(b);
                    startActivity(scheduling);
                }
            }
        });
    }

    /**
     * Rounds the mileage to a service interval. For General Repair it then preselects one of the
     * five care packages from a table keyed by transmission, engine size and interval. For First
     * Free Service it only ticks firstFree, and any other option leaves every box as it is.
     */
    private void checkMaintenance(String name, String mileage, String option) {

        int exactMileage = Integer.parseInt(mileage);

        // Round the mileage to the nearest 5000 service interval
        if (exactMileage > 0 && exactMileage <= 7500) {
            // Boundaries sit halfway between intervals, and a tie rounds down. For example, 7500
            // gives 5000, 7501 gives 10000 and 23000 gives 25000. A value of 0 or below matches no
            // branch and keeps its own text, which then matches no table entry.
            mileage = "5000";
        } else if (exactMileage > 7500 && exactMileage <= 12500) {
            mileage = "10000";
        } else if (exactMileage > 12500 && exactMileage <= 17500) {
            mileage = "15000";
        } else if (exactMileage > 17500 && exactMileage <= 22500) {
            mileage = "20000";
        } else if (exactMileage > 22500 && exactMileage <= 27500) {
            mileage = "25000";
        } else if (exactMileage > 27500 && exactMileage <= 32500) {
            mileage = "30000";
        } else if (exactMileage > 32500 && exactMileage <= 37500) {
            mileage = "35000";
        } else if (exactMileage > 37500 && exactMileage <= 42500) {
            mileage = "40000";
        } else if (exactMileage > 42500 && exactMileage <= 47500) {
            mileage = "45000";
        } else if (exactMileage > 47500 && exactMileage <= 52500) {
            mileage = "50000";
        } else if (exactMileage > 52500 && exactMileage <= 57500) {
            mileage = "55000";
        } else if (exactMileage > 57500 && exactMileage <= 62500) {
            mileage = "60000";
        } else if (exactMileage > 62500 && exactMileage <= 67500) {
            mileage = "65000";
        } else if (exactMileage > 67500 && exactMileage <= 72500) {
            mileage = "70000";
        } else if (exactMileage > 72500 && exactMileage <= 77500) {
            mileage = "75000";
        } else if (exactMileage > 77500) {
            // Anything above 77500 is capped at the last interval, so 120000 also gives 80000.
            mileage = "80000";
        }

        // Compares with option.equals, so the repair option must not be null here.
        if (!option.equals("General Repair")) {
            if (option.equals("First Free Service")) {
                firstFree.setChecked(true);
            }
        } else {
            // The five care boxes are switched on only on this path. For other options their
            // enabled state is left unchanged.
            basicCare.setEnabled(true);
            lightCare.setEnabled(true);
            essentialCare.setEnabled(true);
            activeCare.setEnabled(true);
            vitalCare.setEnabled(true);

            // Engine size and transmission are read from the end of the car name
            String cc = "", transmission = "";
            try {
                // Takes the three characters ending five before the end as the engine size and the
                // last three as the transmission, skipping the two in between. A name ending in
                // "1.6, M/T" gives cc 1.6 and transmission M/T.
                cc = name.substring(name.length() - 8, name.length() - 5);
                Log.e("CC", cc);
                transmission = name.substring(name.length() - 3, name.length());
                Log.e("Transmission", transmission);
            } catch (StringIndexOutOfBoundsException e) {
                // A name shorter than eight characters throws on the first substring, before
                // transmission is set. Both values then stay empty and no package is preselected.
                e.printStackTrace();
            }

            // Manual table, shared by both engine groups. Basic covers 5000 to 20000, 30000,
            // 35000, 45000, 55000, 60000 and 70000. Light covers 25000, 50000 and 75000, with
            // Essential at 40000, Active at 65000 and Vital at 80000. Each branch ticks one
            // package and unticks the other four.
            if (transmission.equals("M/T")) {
                if ((cc.equals("1.3") || cc.equals("1.6"))) {
                    // The outer test is negated: the listed intervals go to Basic in the else
                    // branch. Any value matching none of the inner branches, such as an unrounded
                    // 0, changes no box.
                    if (!(mileage.equals("5000") || mileage.equals("10000") || mileage.equals("15000") || mileage.equals("20000") || mileage.equals("30000") || mileage.equals("35000") || mileage.equals("45000") || mileage.equals("55000") || mileage.equals("60000") || mileage.equals("70000"))) {
                        if ((mileage.equals("25000") || mileage.equals("50000") || mileage.equals("75000"))) {
                            lightCare.setChecked(true);
                            basicCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("40000")) {
                            essentialCare.setChecked(true);
                            lightCare.setChecked(false);
                            basicCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("65000")) {
                            activeCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            basicCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("80000")) {
                            vitalCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            basicCare.setChecked(false);
                        }
                    } else {
                        basicCare.setChecked(true);
                        lightCare.setChecked(false);
                        essentialCare.setChecked(false);
                        activeCare.setChecked(false);
                        vitalCare.setChecked(false);
                    }
                } else if (cc.equals("1.8")) {
                    if (!(mileage.equals("5000") || mileage.equals("10000") || mileage.equals("15000") || mileage.equals("20000") || mileage.equals("30000") || mileage.equals("35000") || mileage.equals("45000") || mileage.equals("55000") || mileage.equals("60000") || mileage.equals("70000"))) {
                        if ((mileage.equals("25000") || mileage.equals("50000") || mileage.equals("75000"))) {
                            lightCare.setChecked(true);
                            basicCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("40000")) {
                            essentialCare.setChecked(true);
                            lightCare.setChecked(false);
                            basicCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("65000")) {
                            activeCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            basicCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("80000")) {
                            vitalCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            basicCare.setChecked(false);
                        }
                    } else {
                        basicCare.setChecked(true);
                        lightCare.setChecked(false);
                        essentialCare.setChecked(false);
                        activeCare.setChecked(false);
                        vitalCare.setChecked(false);
                    }
                }
            } else if (transmission.equals("A/T")) {
                if ((cc.equals("1.3") || cc.equals("1.6"))) {
                    // 55000 is absent from this list, so it skips Basic and reaches the Active
                    // branch below.
                    if (!(mileage.equals("5000") || mileage.equals("10000") || mileage.equals("15000") || mileage.equals("20000") || mileage.equals("30000") || mileage.equals("35000") || mileage.equals("45000") || mileage.equals("60000") || mileage.equals("70000"))) {
                        if ((mileage.equals("25000") || mileage.equals("50000") || mileage.equals("75000"))) {
                            lightCare.setChecked(true);
                            basicCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if ((mileage.equals("40000") || mileage.equals("80000"))) {
                            essentialCare.setChecked(true);
                            lightCare.setChecked(false);
                            basicCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("65000")) {
                            vitalCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            basicCare.setChecked(false);
                        } else if (mileage.equals("55000")) {
                            activeCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            basicCare.setChecked(false);
                            vitalCare.setChecked(false);
                        }
                    } else {
                        basicCare.setChecked(true);
                        lightCare.setChecked(false);
                        essentialCare.setChecked(false);
                        activeCare.setChecked(false);
                        vitalCare.setChecked(false);
                    }
                } else if (cc.equals("1.8")) {
                    if (!(mileage.equals("5000") || mileage.equals("10000") || mileage.equals("15000") || mileage.equals("20000") || mileage.equals("30000") || mileage.equals("35000") || mileage.equals("45000") || mileage.equals("60000") || mileage.equals("70000"))) {
                        if ((mileage.equals("25000") || mileage.equals("50000") || mileage.equals("75000"))) {
                            lightCare.setChecked(true);
                            basicCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if ((mileage.equals("40000") || mileage.equals("80000"))) {
                            essentialCare.setChecked(true);
                            lightCare.setChecked(false);
                            basicCare.setChecked(false);
                            activeCare.setChecked(false);
                            vitalCare.setChecked(false);
                        } else if (mileage.equals("65000")) {
                            vitalCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            activeCare.setChecked(false);
                            basicCare.setChecked(false);
                        } else if (mileage.equals("55000")) {
                            activeCare.setChecked(true);
                            lightCare.setChecked(false);
                            essentialCare.setChecked(false);
                            basicCare.setChecked(false);
                            vitalCare.setChecked(false);
                        }
                    } else {
                        basicCare.setChecked(true);
                        lightCare.setChecked(false);
                        essentialCare.setChecked(false);
                        activeCare.setChecked(false);
                        vitalCare.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back. Returning true tells the support library the navigation
        // was handled.
        onBackPressed();
        return true;
    }
}

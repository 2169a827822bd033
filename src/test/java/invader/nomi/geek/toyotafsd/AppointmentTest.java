/*
 * Drives the vehicle and service-appointment screens under Robolectric, from MyVehicles through
 * registration, Mileage and Appointment to AppointmentScheduling. Each helper starts the next
 * screen from the intent the previous one recorded, so a test can enter the chain at any step.
 * Cars are either registered through the forms or inserted straight into DataBaseClass. Bookings
 * are checked against AppointmentScripts.appointments. Other tests cover per-owner lists, cached
 * variants with the server stopped, deleting a row, package preselection and the refusals for a
 * taken slot and a missing date.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.choose;
import static invader.nomi.geek.toyotafsd.TestSupport.start;
import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.snackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import dealer.AppointmentScripts;
import dealer.DealerServer;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.OtherFragments.VehicleInfoFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Vehicles and service appointments: from MyVehicles to a booked appointment. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * The application context shared by the preference reads and every DataBaseClass the tests
     * open.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Takes the next intent the activity asked to start without running it; each call consumes one
     * recorded intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** MyVehicles as the services section opens it, with the owner's "Name". */
    private MyVehicles vehicles(String owner) {
        return start(MyVehicles.class, new Intent(context, MyVehicles.class).putExtra("Name", owner));
    }

    private boolean variantsCached() {
        // The cached Yaris variants serve as the sign that the variant lists were fetched and
        // stored in LOGIN_SHARED_PREF.
        return context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).contains("VARIANTYaris");
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        // Idles the main looper so the list's adapter and rows exist before a caller reads a
        // holder by position.
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /** MyVehicles' "+", then VehicleRegisteration with the two numbers, up to VehicleInfoFragment. */
    private VehicleInfoFragment vehicleInfo(String owner, String registration) {
        MyVehicles list = vehicles(owner);
        // The register_vehicle menu item is the list's "+", which records the start of
        // VehicleRegisteration.
        shadowOf(list).clickMenuItem(R.id.register_vehicle);
        VehicleRegisteration form = start(VehicleRegisteration.class, next(list));
        ((EditText) form.findViewById(R.id.registration_number)).setText(registration);
        ((EditText) form.findViewById(R.id.frame_number)).setText("NZE-" + registration);
        form.findViewById(R.id.next).performClick();
        return start(VehicleInfoFragment.class, next(form));
    }

    /** A stored car's appointment button, then Mileage with a service and a mileage, up to Appointment. */
    private Appointment appointment(String registration, String service, String mileage) {
        // Stores the user name that the vehicle is inserted under and the list is opened for.
        // bookedAppointment later expects it back as "Name".
        context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("UserName", "Usman").commit();
        // Inserts the car directly, skipping the registration screens; its frame number is "F-" +
        // registration.
        new DataBaseClass(context).insertVehicles("Usman", "Corolla", "XLi 1.3, M/T", "2017", registration, "F-" + registration);
        MyVehicles list = vehicles("Usman");
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_1).performClick();
        Mileage form = start(Mileage.class, next(list));
        Spinner services = form.findViewById(R.id.service_selection);
        // Waits until the service spinner lists more than one entry, so choose can find the named
        // service.
        waitUntil(() -> services.getCount() > 1);
        choose(services, service);
        ((EditText) form.findViewById(R.id.current_exact_mileage)).setText(mileage);
        form.findViewById(R.id.next).performClick();
        return start(Appointment.class, next(form));
    }

    private AppointmentScheduling scheduling(String registration) {
        // Every scheduling test books General Repair at 40000, the case in which Essential Care is
        // preselected.
        Appointment appointment = appointment(registration, "General Repair", "40000");
        appointment.findViewById(R.id.next).performClick();
        return start(AppointmentScheduling.class, next(appointment));
    }

    private static void pickDate(AppointmentScheduling screen, int year, int month, int day) {
        screen.findViewById(R.id.appointment_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: (2031, 2, 14) is 14 March 2031, which
        // bookedAppointment expects stored as "14-3-2031".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(AppointmentScheduling screen, int hour, int minute) {
        screen.findViewById(R.id.appointment_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String book(AppointmentScheduling screen) {
        screen.findViewById(R.id.book_appointment).performClick();
        // Waits until the progress dialog has closed and a snackbar exists, so the returned text
        // is the server's answer and not an earlier state.
        waitUntil(() -> !screen.progress.isShowing() && snackbar(screen) != null);
        return snackbar(screen);
    }

    @Test
    public void registeredVehicleIsListedForItsOwnerAndNotForAnother() {
        VehicleInfoFragment info = vehicleInfo("Ayesha Khan", "LEA-1234");
        Spinner model = info.findViewById(R.id.brand_spinner);
        Spinner variant = info.findViewById(R.id.version_spinner);
        // Both the model list and the cached Yaris variants must be present before choosing, or
        // the variant spinner may still be empty.
        waitUntil(() -> model.getCount() > 1 && variantsCached());
        choose(model, "Corolla");
        choose(variant, "XLi 1.3, M/T");
        choose(info.findViewById(R.id.year_text), "2016");
        info.findViewById(R.id.move_in).performClick();

        RecyclerView rows = rows(start(MyVehicles.class, next(info)));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The leading space is part of the row text as the list shows it and is asserted as-is.
        assertEquals(" XLi 1.3, M/T", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(" Corolla", ((TextView) row.findViewById(R.id.model)).getText().toString());
        assertEquals("Registration Number: LEA-1234", ((TextView) row.findViewById(R.id.registraion)).getText().toString());
        // Another owner's list has no adapter at all, rather than an empty one.
        assertNull(rows(vehicles("Hamza Ali")).getAdapter());
    }

    @Test
    public void withTheServerDownAChosenModelListsItsCachedVariants() {
        VehicleInfoFragment online = vehicleInfo("Sana Tariq", "LEB-77");
        waitUntil(() -> ((Spinner) online.findViewById(R.id.brand_spinner)).getCount() > 1 && variantsCached());
        // The first, online visit filled the variant cache; with the server stopped, the second
        // visit must fill the Yaris variants from that cache alone. The server is restarted in
        // finally for later tests.
        DealerServer.stop();
        try {
            VehicleInfoFragment offline = vehicleInfo("Sana Tariq", "LEB-77");
            Spinner model = offline.findViewById(R.id.brand_spinner);
            waitUntil(() -> model.getCount() > 1);
            choose(model, "Yaris");
            assertEquals(4, ((Spinner) offline.findViewById(R.id.version_spinner)).getCount());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void aModelListThatIsNotJsonIsShownAsAFailure() {
        // A models reply that is not JSON must show "No Internet Connection" and close the dialog.
        // clear() removes every override afterwards.
        DealerServer.overrides.put("car_model_api.php", request -> "Service Unavailable");
        try {
            VehicleInfoFragment info = vehicleInfo("Sana Tariq", "LEB-78");
            assertEquals("No Internet Connection", awaitSnackbar(info));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            DealerServer.overrides.clear();
        }
    }

    @Test
    public void afterADeleteTheRowBelowOpensTheAppointmentOfItsOwnCar() {
        DataBaseClass database = new DataBaseClass(context);
        database.insertVehicles("Bilal", "Yaris", "GLI 1.3, M/T", "2019", "RIK-101", "F-101");
        database.insertVehicles("Bilal", "Yaris", "ATIV 1.3, A/T", "2020", "RIK-102", "F-102");
        MyVehicles list = vehicles("Bilal");
        // Deletes the first car and confirms the dialog. The row that then sits at position 0 must
        // open Mileage with its own data, RIK-102, not the deleted car's.
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_car).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_1).performClick();

        Intent mileage = next(list);
        assertEquals(Mileage.class.getName(), mileage.getComponent().getClassName());
        assertEquals("RIK-102", mileage.getStringExtra("CarRegistration"));
        assertEquals("ATIV 1.3, A/T", mileage.getStringExtra("CarVersion"));
        // Exactly one car remains stored for the owner after the delete.
        assertEquals(1, database.getVehicles("Bilal").getCount());
    }

    @Test
    public void generalRepairOnA13ManualCarAt40000PreselectsEssentialCare() {
        // General Repair on an XLi 1.3, M/T at 40000 km is expected to enable and tick Essential
        // Care while leaving Basic Maintenance unticked.
        Appointment appointment = appointment("LEC-4040", "General Repair", "40000");
        CheckBox essential = appointment.findViewById(R.id.essential_care);
        assertTrue(essential.isEnabled());
        assertTrue(essential.isChecked());
        assertFalse(((CheckBox) appointment.findViewById(R.id.basic_maintenance)).isChecked());
    }

    @Test
    public void aPackageUntickedAfterComingBackIsNotSentAgain() {
        Appointment appointment = appointment("LEC-4141", "General Repair", "40000");
        // The first Next sends ESSENTIAL. The boxes are then changed on the same screen, as after
        // coming back, and Next is pressed again.
        appointment.findViewById(R.id.next).performClick();
        assertEquals("Essential Care Maintenance", next(appointment).getStringExtra("ESSENTIAL"));
        ((CheckBox) appointment.findViewById(R.id.essential_care)).setChecked(false);
        ((CheckBox) appointment.findViewById(R.id.basic_maintenance)).setChecked(true);
        appointment.findViewById(R.id.next).performClick();
        Intent again = next(appointment);
        assertEquals("Basic Care Maintenance", again.getStringExtra("BASIC"));
        // The second intent must carry BASIC and no ESSENTIAL, so the extras are rebuilt from the
        // boxes' current states.
        assertNull(again.getStringExtra("ESSENTIAL"));
    }

    @Test
    public void bookedAppointmentIsStoredAndReturnsToMain() {
        AppointmentScheduling screen = scheduling("LED-5150");
        pickDate(screen, 2031, 2, 14);
        pickTime(screen, 10, 30);
        String message = book(screen);
        assertTrue(message, message.startsWith("Your Appointment is Booked, Appointment Id is TFSD."));
        // The id is the text after "TFSD.", which is five characters. A message ending "TFSD.17"
        // yields 17, the key into AppointmentScripts.appointments.
        Map<String, String> stored = AppointmentScripts.appointments.get(Integer.valueOf(message.substring(message.indexOf("TFSD.") + 5)));
        assertEquals("LED-5150", stored.get("registration"));
        assertEquals("General Repair", stored.get("service"));
        assertEquals("Essential Care Maintenance", stored.get("essential"));
        assertEquals("14-3-2031 10:30", stored.get("date") + " " + stored.get("time"));
        assertFalse(DealerServer.plain.contains("appointment_api.php"));

        // Advances 1.6 seconds for the delayed return. The test then expects MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP as the only flag and the stored user name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent main = next(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertEquals("Usman", main.getStringExtra("Name"));
    }

    @Test
    public void theSameDateAndTimeAgainIsRefused() {
        AppointmentScheduling screen = scheduling("LEE-6262");
        pickDate(screen, 2031, 5, 2);
        pickTime(screen, 11, 15);
        assertTrue(book(screen).contains("TFSD."));
        // The count after the first booking; the refused second booking must leave it unchanged.
        int stored = AppointmentScripts.appointments.size();
        // A different car asks for the same date and time, so the slot, not the car, is what
        // clashes.
        AppointmentScheduling again = scheduling("LEF-7373");
        pickDate(again, 2031, 5, 2);
        pickTime(again, 11, 15);
        assertEquals("Someone already availed this Date and Time", book(again));
        assertEquals(stored, AppointmentScripts.appointments.size());
    }

    @Test
    public void noDateChosenIsRefusedBeforeSending() {
        AppointmentScheduling screen = scheduling("LEG-8484");
        // Only a time is picked, leaving the date empty.
        pickTime(screen, 9, 45);
        screen.findViewById(R.id.book_appointment).performClick();
        assertEquals("Select Date and Time of Appointment", awaitSnackbar(screen));
        // The refusal comes before any request: the progress dialog is not showing.
        assertFalse(screen.progress.isShowing());
    }
}

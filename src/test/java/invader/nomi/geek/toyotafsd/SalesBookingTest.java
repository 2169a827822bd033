/*
 * Drives the booking inquiry and test-drive screens under Robolectric against the dealer server,
 * and checks three things: the Snackbar messages, the records kept in BookingScripts, and the
 * Intent that returns to MainActivity. Helpers fill the shared driver fields, pick spinner items
 * by label, and set dates and times through the real picker dialogs. Spinner lists arrive from the
 * server, so each step waits for both a loaded spinner and keys the app writes to
 * LOGIN_SHARED_PREF before choosing. awaitText runs the main looper in small slices until a
 * message with the expected start shows. SalesTest reuses fillDriver, book and weekday for its own
 * booking.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.type;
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
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import dealer.BookingScripts;
import dealer.DealerServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sales: the booking inquiry and the test drive, from the Intents the Sales list sends. */
@RunWith(RobolectricTestRunner.class)
public class SalesBookingTest {
    /**
     * The Robolectric application, used here to build Intents, reach system services and open the
     * app's preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Runs before every test, so each screen's requests have a server to answer them.
        TestSupport.startServer();
    }

    /** A booking inquiry for a local Toyota Corolla, its category changed after the make, posted. */
    private ActivityController<BookingInquiry> postInquiry(String name) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // fields are typed.
        ActivityController<BookingInquiry> controller = Robolectric.buildActivity(BookingInquiry.class,
                new Intent(context, BookingInquiry.class)).setup();
        Activity activity = controller.get();
        fillDriver(activity, name);
        activity.findViewById(R.id.move_next).performClick();
        // The null check runs before count, and && stops early, so count never reads a spinner
        // that is not yet inflated. Waiting for more than one entry and for both preference keys
        // means the make, model and variant lists have all arrived.
        waitUntil(() -> activity.findViewById(R.id.vehicle_makers) != null && count(activity, R.id.vehicle_makers) > 1
                && prefs().contains("VARIANTCorolla") && prefs().contains("SedanMODELS"));
        // The type is set to Imported before the make and back to Local after it, so a category
        // change made after the make is exercised; the later spinners must still offer the local
        // lists.
        select(activity, R.id.vehicle_type, "Imported");
        select(activity, R.id.vehicle_makers, "Toyota");
        select(activity, R.id.vehicle_type, "Local");
        select(activity, R.id.vehicle_subcategory, "Sedan");
        select(activity, R.id.vehicle_model, "Corolla");
        select(activity, R.id.vehicle_variants, "Altis 1.6, M/T");
        type(activity, R.id.existing_vehicle, "Suzuki Cultus");
        // This second click posts the inquiry; the controller is returned so a caller can either
        // read the activity or drive its lifecycle.
        activity.findViewById(R.id.move_next).performClick();
        return controller;
    }

    @Test
    public void bookingInquiryGetsItsNumberAndReturnsToMain() {
        Activity activity = postInquiry("Sana Tariq").get();
        // The inquiry number is the digits after the marker: a message ending "TFSD42" gives 42,
        // which is the key into BookingScripts.inquiries.
        String shown = awaitText(activity, "Inquiry is Posted Sir,Your Inquiry Number is TFSD");
        Map<String, String> inquiry = BookingScripts.inquiries.get(Integer.valueOf(shown.substring(shown.indexOf("TFSD") + 4)));
        // The fields joined with single spaces must match the choices, which shows the server
        // received the final Local category and not the earlier Imported one.
        assertEquals("Local Sedan Corolla Altis 1.6, M/T Sana Tariq", inquiry.get("type") + " " + inquiry.get("sub_type")
                + " " + inquiry.get("model") + " " + inquiry.get("variant") + " " + inquiry.get("name"));
        assertFalse(DealerServer.plain.contains("booking_inquiry.php"));
        // The return to MainActivity must carry the same driver name that was typed on the first
        // step.
        assertReturnsToMain(activity, "Sana Tariq");
    }

    @Test
    public void leavingTheInquiryBeforeItsReturnStartsNothing() {
        ActivityController<BookingInquiry> inquiry = postInquiry("Omar Farooq");
        awaitText(inquiry.get(), "Inquiry is Posted");
        // The screen is destroyed after its message but before the return delay runs out; the
        // clock then runs past that delay, and the test passes only if no activity was started.
        inquiry.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(shadowOf(inquiry.get()).getNextStartedActivity());
    }

    @Test
    public void testDriveIsBookedOnceForADateAndTime() {
        // Any Monday 14 to 20 days ahead, so the date is in the future and on a working day.
        Calendar day = weekday(14);
        Activity first = secondStep();
        // 10:15 is inside office hours and on a quarter, so this first booking is accepted.
        book(first, day, 10, 15);
        assertEquals("Your Test Drive is Booked,Swipe to dismiss", awaitText(first, "Your Test Drive"));
        // Make, model and variant come from secondStep and the occupation from firstStep; one
        // stored test drive must hold all four.
        assertTrue(BookingScripts.testDrives.values().stream().anyMatch(booked -> "Toyota Yaris GLI 1.3, M/T Engineer"
                .equals(booked.get("make") + " " + booked.get("model") + " " + booked.get("variant") + " " + booked.get("occupation"))));
        assertReturnsToMain(first, "Bilal Ahmed");
        assertFalse(DealerServer.plain.contains("update_name.php"));

        // A new activity books the same day and time, and the server refuses it because the slot
        // is already taken.
        Activity again = secondStep();
        book(again, day, 10, 15);
        assertEquals("Someone already availed this Time", awaitText(again, "Someone"));
    }

    @Test
    public void bookingRulesRefuseTimesOutsideOfficeHoursAndOffQuarters() {
        Activity activity = secondStep();
        Calendar day = weekday(21);
        // 8:45 is on a quarter but before 9am, so only the office-hours rule can refuse it.
        book(activity, day, 8, 45);
        assertEquals("Sorry, Office Timings are 9am to 5:30pm", awaitText(activity, "Sorry"));
        // The same activity is reused: 10:20 is inside hours but not on a quarter. awaitText lets
        // the earlier "Sorry" Snackbar give way first.
        book(activity, day, 10, 20);
        assertEquals("Appointment Time can be in from of quarters like 9:15,10:30,11:45 ", awaitText(activity, "Appointment"));
    }

    @Test
    public void firstStepsRefuseAnEmptyRequiredField() {
        Activity inquiry = Robolectric.buildActivity(BookingInquiry.class).setup().get();
        fillDriver(inquiry, "Sana Tariq");
        // fillDriver has filled every field, so clearing the email leaves it as the only empty
        // one; the screen must both show the message and set an error on that field.
        type(inquiry, R.id.driver_email, "");
        inquiry.findViewById(R.id.move_next).performClick();
        assertEquals("Fill all Fields", awaitText(inquiry, "Fill"));
        assertEquals("Enter Email", ((EditText) inquiry.findViewById(R.id.driver_email)).getError().toString());

        Activity drive = Robolectric.buildActivity(TestDrive.class).setup().get();
        // TestDrive also needs an occupation, which fillDriver leaves empty, so the first step
        // refuses and the second step's move_in button never appears.
        fillDriver(drive, "Bilal Ahmed");
        drive.findViewById(R.id.move_next).performClick();
        assertEquals("Fill All Fields", awaitText(drive, "Fill"));
        assertNull(drive.findViewById(R.id.move_in));
    }

    @Test
    public void testDriveLoadingDialogGoesOfflineAndWhenTheVariantsFail() {
        // Two failing answers for the variants script: one throws while answering, the other
        // returns text that is not JSON.
        DealerServer.Script[] variants = {request -> { throw new IllegalStateException("down"); }, request -> "Not JSON"};
        for (DealerServer.Script answer : variants) {
            DealerServer.overrides.put("car_varient_api.php", answer);
            try {
                // Even with a failing variants answer, the screen must reach its second step with
                // the loading dialog closed.
                awaitStepWithoutDialog(firstStep());
            } finally {
                // The override is removed in finally, so the next loop pass and later tests get
                // the normal script even if the wait fails.
                DealerServer.overrides.remove("car_varient_api.php");
            }
        }
        Activity offline = firstStep();
        // The network is removed only after firstStep has clicked move_next, so the step starts
        // online and must still close its dialog once it is offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        awaitStepWithoutDialog(offline);
    }

    private static void awaitStepWithoutDialog(Activity activity) {
        // The latest dialog is the step's loading dialog; the wait needs both the second-step
        // button and that dialog hidden.
        waitUntil(() -> activity.findViewById(R.id.move_in) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The test drive's first step, sent. */
    private Activity firstStep() {
        // Fills the shared fields plus occupation, which TestDrive requires and the inquiry does
        // not, then clicks without waiting; each caller waits for what it needs.
        Activity activity = Robolectric.buildActivity(TestDrive.class, new Intent(context, TestDrive.class)).setup().get();
        fillDriver(activity, "Bilal Ahmed");
        type(activity, R.id.driver_occupation, "Engineer");
        activity.findViewById(R.id.move_next).performClick();
        return activity;
    }

    /** The test drive's second step, reached through its first with the stand-in's vehicles loaded. */
    private Activity secondStep() {
        Activity activity = firstStep();
        // move_in is checked first, so count only reads make_spinner once the second step is
        // inflated; the preference key signals that the variant list has arrived.
        waitUntil(() -> activity.findViewById(R.id.move_in) != null && count(activity, R.id.make_spinner) > 1
                && prefs().contains("VARIANTYaris"));
        select(activity, R.id.make_spinner, "Toyota");
        select(activity, R.id.model_spinner, "Yaris");
        select(activity, R.id.varient_spinner, "GLI 1.3, M/T");
        // License and ownership are the second step's own fields; date and time are left for book.
        type(activity, R.id.driver_license, "LHR-20-4471");
        type(activity, R.id.car_ownership, "Honda City");
        return activity;
    }

    /**
     * Each picker is opened by its field's click and confirmed with its positive button. The main
     * looper is idled after each one so the picker's result is applied before the next dialog is
     * read. The casts rely on each click having shown its picker most recently.
     */
    static void book(Activity activity, Calendar day, int hour, int minute) {
        activity.findViewById(R.id.drive_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.drive_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.move_in).performClick();
    }

    /** A Monday at least the given number of days ahead. */
    static Calendar weekday(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Steps one day at a time until Monday, so the result is daysAhead to daysAhead+6 days
        // out; for example, 14 days ahead landing on a Wednesday moves 5 more days, to 19.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    /**
     * Sets only the four fields both screens share; occupation is left to the callers that need
     * it.
     */
    static void fillDriver(Activity activity, String name) {
        type(activity, R.id.driver_name, name);
        type(activity, R.id.driver_email, "driver@mail.example");
        type(activity, R.id.driver_phone, "03001234567");
        type(activity, R.id.driver_address, "12 Canal Road");
    }

    private static int count(Activity activity, int spinner) {
        // Throws if the view is missing or has no adapter, so callers check that the screen has
        // inflated first.
        return ((Spinner) activity.findViewById(spinner)).getAdapter().getCount();
    }

    private static void select(Activity activity, int id, String item) {
        // Picks by item label through TestSupport.choose, so the tests do not depend on list
        // positions.
        TestSupport.choose((Spinner) activity.findViewById(id), item);
    }

    private SharedPreferences prefs() {
        // The same preferences file the app writes its loaded lists to, so the waits can see when
        // a list has arrived.
        return context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE);
    }

    /** Waits, letting the clock run so that an earlier Snackbar gives way, for one starting so. */
    private static String awaitText(Activity activity, String start) {
        // Each pass moves the clock 50 ms so an earlier Snackbar can time out. Matching only the
        // start skips a leftover message and still accepts text that ends in a variable part, such
        // as the inquiry number.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String text = snackbar(activity);
            return text != null && text.startsWith(start);
        });
        // Read again after the wait, returning the whole message that matched.
        return snackbar(activity);
    }

    private static void assertReturnsToMain(Activity activity, String name) {
        // 1200 ms runs the clock past the delay before the screen goes back to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(name, main.getStringExtra("Name"));
        // The flags must equal exactly FLAG_ACTIVITY_CLEAR_TOP, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }
}

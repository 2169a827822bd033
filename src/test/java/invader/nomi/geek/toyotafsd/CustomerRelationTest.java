/*
 * Tests the Customer Relation section of MainActivity's tab bar under Robolectric against the
 * dealer test server. The first step fills the contact fields and submits. The second step is
 * reached once the section's fragment is replaced by CustomerRelationSecondFragment, its make list
 * is filled and the Corolla variants are cached. A submitted query is checked in
 * CustomerRelationScripts.queries, and the section later starts MainActivity again. The tests also
 * cover leaving the section mid-request, an empty make list, a missing subject and an invalid
 * CNIC.
 */
package invader.nomi.geek.toyotafsd;

import static android.os.Looper.getMainLooper;
import static invader.nomi.geek.toyotafsd.TestSupport.type;
import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import dealer.CustomerRelationScripts;
import dealer.DealerServer;
import invader.nomi.geek.toyotafsd.OtherFragments.CustomerRelationFragment;
import invader.nomi.geek.toyotafsd.OtherFragments.CustomerRelationSecondFragment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Customer Relation section: its two-step form from MainActivity's bar to the dealer's server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRelationTest {
    /**
     * Reassigned by every firstStep, so section() and leave() always act on the MainActivity built
     * last.
     */
    private MainActivity activity;

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /** Opens the bar's last section, Customer Relation, and sends its first step. */
    private void firstStep(String cnic) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout bar = (TabLayout) activity.findViewById(R.id.sections);
        // The section is expected to be the bar's last tab, which the assertion below confirms by
        // its title.
        TabLayout.Tab last = bar.getTabAt(bar.getTabCount() - 1);
        assertEquals("Customer Relation", last.getText().toString());
        last.select();
        // Idles so the fragment transaction for the selected tab has run before its view is read.
        shadowOf(getMainLooper()).idle();
        View form = section().getView();
        type(form, R.id.client_name, "Ayesha Khan");
        type(form, R.id.customer_email, "ayesha@mail.example");
        type(form, R.id.client_phone, "03001234567");
        // The CNIC varies per test: 13 digits and "" pass the first step, while "35202123" is
        // refused as "Invalid CNIC".
        type(form, R.id.client_cnic, cnic);
        type(form, R.id.client_address, "12 Canal Road");
        form.findViewById(R.id.move_next).performClick();
    }

    /** Waits for the second step with the makes and the variants it caches. */
    private View secondStep() {
        // All three conditions must hold: the second fragment fills main_layout, its make spinner
        // holds more than one entry, and the Corolla variants are cached.
        waitUntil(() -> section() instanceof CustomerRelationSecondFragment
                && ((Spinner) section().getView().findViewById(R.id.make_spinner)).getCount() > 1
                && activity.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).contains("VARIANTCorolla"));
        return section().getView();
    }

    private Fragment section() {
        // Whatever fragment currently occupies main_layout, which changes as the steps advance.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static void choose(View form, int id, String item) {
        TestSupport.choose((Spinner) form.findViewById(id), item);
    }

    private static void submit(View form, String query, String department, String subject, String message) {
        choose(form, R.id.queries_spinner, query);
        choose(form, R.id.department_spinner, department);
        type(form, R.id.subject, subject);
        type(form, R.id.message, message);
        // The second step's submit button reuses the move_next id of the first step.
        form.findViewById(R.id.move_next).performClick();
    }

    @Test
    public void complaintWithVehicleAndPboIsPostedAndReturnsToMainActivity() {
        firstStep("3520212345671");
        View form = secondStep();
        choose(form, R.id.make_spinner, "Toyota");
        choose(form, R.id.model_spinner, "Corolla");
        choose(form, R.id.variant_spinner, "XLi 1.3, M/T");
        choose(form, R.id.model_year, "2015");
        type(form, R.id.reg_number, "LEA-4821");
        type(form, R.id.pbo_number, "PBO-77810");
        submit(form, "Complaint", "Services", "Brake noise after the first service", "The brakes squeal since the service.");

        assertEquals("Your Complaint is Submitted to concerned Department", awaitSnackbar(activity));
        Map<String, String> posted = null;
        // Finds the posted query by its subject; if several matched, the last one would be kept.
        for (Map<String, String> query : CustomerRelationScripts.queries) {
            if (query.get("subject").equals("Brake noise after the first service")) {
                posted = query;
            }
        }
        assertEquals("Services", posted.get("department"));
        assertEquals("Toyota Corolla XLi 1.3, M/T 2015",
                posted.get("make") + " " + posted.get("model") + " " + posted.get("variant") + " " + posted.get("year"));
        assertEquals("PBO-77810", posted.get("pbo"));
        assertEquals("LEA-4821", posted.get("registeration"));
        assertEquals("3520212345671", posted.get("cnic"));

        // Advances 1.2 seconds so the delayed return to MainActivity has been posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Ayesha Khan", back.getStringExtra("Name"));
    }

    @Test
    public void leavingTheSectionBeforeAReplyOrTheReturnStartsNothing() throws InterruptedException {
        CountDownLatch left = new CountDownLatch(1);
        // Holds the first step's reply on the server until the latch opens, so the section can be
        // left while the request is still pending.
        DealerServer.overrides.put("update_name.php", request -> {
            left.await();
            return "successful";
        });
        try {
            firstStep("");
            leave();
            left.countDown();
            // Polls for up to 15 seconds until the late reply has been posted to the main looper,
            // then idles to run it after the section was left.
            long end = System.currentTimeMillis() + 15000;
            while (shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10); // until the first step's reply is posted
            }
            shadowOf(getMainLooper()).idle();
        } finally {
            // Counting down again releases the server thread even if something above failed; a
            // second countDown on a zero latch does nothing.
            left.countDown();
            DealerServer.overrides.remove("update_name.php");
        }

        firstStep("");
        submit(secondStep(), "Inquiry", "Finance", "Leasing terms", "Which leasing terms do you offer?");
        assertEquals("Your Inquiry is Submitted to concerned Department", awaitSnackbar(activity));
        leave();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        // After leaving, the delayed return must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Goes to the Sales section. */
    private void leave() {
        ((TabLayout) activity.findViewById(R.id.sections)).getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void anEmptyMakeListLeavesTheFormToBePosted() {
        // With "{}" as the make reply, the test waits for CAR_MAKE_SET to be stored, since no
        // variant key will appear to signal completion.
        DealerServer.overrides.put("car_model_api.php", request -> "{}");
        try {
            firstStep("");
            waitUntil(() -> activity.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).contains("CAR_MAKE_SET"));
        } finally {
            DealerServer.overrides.remove("car_model_api.php");
        }
        View form = section().getView();
        // A single spinner entry means no makes were added, yet the form can still be posted.
        assertEquals(1, ((Spinner) form.findViewById(R.id.make_spinner)).getCount());
        submit(form, "Suggestion", "Sales", "Showroom hours", "Longer showroom hours on Sundays.");
        assertEquals("Your Suggestion is Submitted to concerned Department", awaitSnackbar(activity));
    }

    @Test
    public void missingSubjectIsRefused() {
        firstStep("");
        View form = secondStep();
        submit(form, "Suggestion", "Sales", "", "Longer showroom hours on Sundays.");

        assertEquals("Fill all Required Fields", awaitSnackbar(activity));
        // Besides the snackbar, the empty subject field carries its own error text.
        assertEquals("Enter your subject", ((EditText) form.findViewById(R.id.subject)).getError().toString());
    }

    @Test
    public void invalidCnicIsRefusedInTheFirstStep() {
        firstStep("35202123");
        assertEquals("Invalid CNIC", awaitSnackbar(activity));
        // The refused first step leaves the first fragment in place.
        assertTrue(section() instanceof CustomerRelationFragment);
    }
}

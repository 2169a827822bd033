/*
 * Robolectric tests for the spare parts section: the two-step inquiry and direct order forms,
 * saved inquiries, promoted parts and the section's menu entries. The helpers fill a form as a
 * user would. fillCustomer types the first step, move_next brings in the second step whose
 * spinners load from the server, choose waits for those choices, and fillVehicleAndParts adds one
 * extra part row with plus_part. Results are read from the snackbar text, from the request fields
 * SparePartsScripts records under each returned number, from DealerServer.plain and from
 * DataBaseClass rows. DealerServer overrides force failing replies and are always removed in
 * finally blocks, so later tests see normal replies.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.await;
import static invader.nomi.geek.toyotafsd.TestSupport.type;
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import dealer.DealerServer;
import dealer.SparePartsScripts;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The spare parts section: inquiry, direct order, my inquiries and the promoted parts. */
@RunWith(RobolectricTestRunner.class)
public class SparePartsTest {
    /**
     * The application context, used to build intents and to open DataBaseClass for the stored
     * inquiries.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts with the dealer server running.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks the value in the spinner, once its choices have arrived. */
    private static void choose(Activity activity, int id, String value) {
        // Unlike TestSupport.choose, this waits for the choices to arrive instead of failing at
        // once, and compares the item itself with value.
        Spinner spinner = (Spinner) activity.findViewById(id);
        // Each pass runs the looper for 20 ms before scanning, so entries added by a reply show up
        // on a later pass.
        await(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (value.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // A second wait until the spinner reports the value as selected, so callers act only after
        // the selection has taken hold.
        await(() -> value.equals(spinner.getSelectedItem()));
    }

    /**
     * The CNIC is passed in: most tests leave it empty, the direct order test gives a full-length
     * value and the refusal test a shorter one.
     */
    private static void fillCustomer(Activity activity, String cnic) {
        type(activity, R.id.customer_name, "Ayesha Khan");
        type(activity, R.id.customer_email, "ayesha@example.com");
        type(activity, R.id.customer_phone, "03001234567");
        type(activity, R.id.customer_address, "12 Canal Road");
        type(activity, R.id.customer_cnic, cnic);
    }

    /** Fills the second step's vehicle and first part, and adds one part with "+" to the group. */
    private static void fillVehicleAndParts(Activity activity, int group, String addedPart) {
        // The make, model and variant spinners are chosen in this order, each one waiting for its
        // own choices.
        choose(activity, R.id.make_spinner, "Toyota");
        choose(activity, R.id.model_spinner, "Corolla");
        choose(activity, R.id.variant_spinner, "XLi 1.3, M/T");
        type(activity, R.id.model_code, "ZRE172");
        type(activity, R.id.frame_number, "NZE1409876");
        type(activity, R.id.part_description, "Front bumper");
        type(activity, R.id.part_quantity, "1");
        // plus_part adds a row of three EditTexts as the first child of the given group.
        click(activity, R.id.plus_part);
        // The added row's children 0, 1 and 2 get the part number, the given description and
        // quantity 2, which the server later receives as "\n52119-02D10\n" + addedPart + "\n2".
        ViewGroup added = (ViewGroup) ((ViewGroup) activity.findViewById(group)).getChildAt(0);
        ((EditText) added.getChildAt(0)).setText("52119-02D10");
        ((EditText) added.getChildAt(1)).setText(addedPart);
        ((EditText) added.getChildAt(2)).setText("2");
    }

    @Test
    public void inquiryWithAnAddedPartGetsItsNumberAndIsStored() {
        // Clearing plain first means the checks at the end only cover requests made by this test.
        DealerServer.plain.clear();
        Activity activity = start(InquiryActivity.class, new Intent(context, InquiryActivity.class));
        fillCustomer(activity, "");
        click(activity, R.id.move_next);
        // The second step exists once its make spinner can be found.
        await(() -> activity.findViewById(R.id.make_spinner) != null);
        fillVehicleAndParts(activity, R.id.parts_data_layout, "Fog lamp cover");
        click(activity, R.id.submit);

        String message = awaitSnackbar(activity);
        // The message is passed as the assertion text, so a failure shows the snackbar that
        // actually appeared.
        assertTrue(message, message.startsWith("Inquiry is Posted Sir,Your Inquiry Number is TFSD"));
        // The inquiry number runs from TFSD to the end; dropping its four letters gives the key
        // under which SparePartsScripts recorded the request.
        String number = message.substring(message.indexOf("TFSD"));
        Map<String, String> sent = SparePartsScripts.inquiries.get(Integer.valueOf(number.substring(4)));
        assertEquals("\n52119-02D10\nFog lamp cover\n2", sent.get("additional"));
        // The same number finds the saved row; column 11 holds the model and column 18 the added
        // parts.
        Cursor stored = new DataBaseClass(context).getInquiryData(number);
        assertTrue(stored.moveToFirst());
        assertEquals("Corolla", stored.getString(11));
        assertTrue(stored.getString(18).contains("Fog lamp cover"));
        assertFalse(DealerServer.plain.contains("update_name.php"));
        assertFalse(DealerServer.plain.contains("spare_parts_inquiry.php"));
    }

    /** The first step's reply arriving while the screen is in the background opens the second step. */
    @Test
    public void anInquiryLeftForAWhileFindsItsSecondStepOnReturn() {
        // The controller is kept so the test can move the activity to the background and back.
        ActivityController<InquiryActivity> screen = Robolectric.buildActivity(InquiryActivity.class,
                new Intent(context, InquiryActivity.class)).setup();
        fillCustomer(screen.get(), "");
        click(screen.get(), R.id.move_next);
        // The screen is paused, stopped and has its state saved before the first step's reply
        // arrives.
        screen.pause().stop().saveInstanceState(new Bundle());
        // Waits while the screen is stopped until the reply has put the second step in place.
        await(() -> screen.get().findViewById(R.id.make_spinner) != null);
        screen.start().resume();
        // After the screen is resumed, choosing a make shows the second step is loaded and
        // working.
        choose(screen.get(), R.id.make_spinner, "Toyota");
    }

    /**
     * Changes only the description (child 1) of the first added row in the group.
     */
    private static void retype(Activity activity, int group, String part) {
        ((EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(group)).getChildAt(0)).getChildAt(1)).setText(part);
    }

    /** Submits the form while the script answers reply, and gives the snackbar that shows. */
    private static String submitAnswered(Activity activity, String script, String reply) {
        // The override only lasts for this one submit; finally removes it even if no snackbar
        // appears and waitUntil times out after 15 seconds.
        DealerServer.overrides.put(script, request -> reply);
        try {
            click(activity, R.id.submit);
            return awaitSnackbar(activity);
        } finally {
            DealerServer.overrides.remove(script);
        }
    }

    /** With the make list failing the cached lists serve, and a second try sends the parts as they stand. */
    @Test
    public void anInquiryWithTheMakeListFailingIsSentAgainAfterARefusal() {
        // A first inquiry is taken through to the second step so the vehicle lists are loaded once
        // with the server answering normally.
        Activity cache = start(InquiryActivity.class, new Intent(context, InquiryActivity.class));
        fillCustomer(cache, "");
        click(cache, R.id.move_next);
        await(() -> cache.findViewById(R.id.make_spinner) != null);
        fillVehicleAndParts(cache, R.id.parts_data_layout, "Fog lamp cover");

        Activity activity = start(InquiryActivity.class, new Intent(context, InquiryActivity.class));
        fillCustomer(activity, "");
        // The make list script now throws on every request, so the second inquiry's lists have to
        // come from what was loaded before.
        DealerServer.overrides.put("car_model_api.php", request -> {
            throw new IllegalStateException("down");
        });
        try {
            click(activity, R.id.move_next);
            await(() -> activity.findViewById(R.id.make_spinner) != null);
            fillVehicleAndParts(activity, R.id.parts_data_layout, "Fog lamp cover");
        } finally {
            // clear() removes every override, not only the one set here.
            DealerServer.overrides.clear();
        }
        // A reply of -1 is refused with the connection problem snackbar.
        assertEquals("Problem, Connecting to Server", submitAnswered(activity, "spare_parts_inquiry.php", "-1"));
        retype(activity, R.id.parts_data_layout, "Fog lamp bezel");
        click(activity, R.id.submit);
        // The refusal snackbar may still be showing, so the test waits for the success text
        // instead of the first snackbar it finds.
        await(() -> snackbar(activity).startsWith("Inquiry is Posted"));
        String number = snackbar(activity).substring(snackbar(activity).indexOf("TFSD"));
        // The resent request carries the retyped description, not the one sent in the refused try.
        assertEquals("\n52119-02D10\nFog lamp bezel\n2", SparePartsScripts.inquiries.get(Integer.valueOf(number.substring(4))).get("additional"));
    }

    /** A reply that is no order id shows the server error; the second try sends the added part as it stands. */
    @Test
    public void directOrderWithAnAddedPartSendsThatPart() {
        Activity activity = start(DirectOrder.class, new Intent(context, DirectOrder.class));
        // The direct order first step is given a full-length CNIC.
        fillCustomer(activity, "3520212345671");
        click(activity, R.id.move_next);
        await(() -> activity.findViewById(R.id.make_spinner) != null);
        fillVehicleAndParts(activity, R.id.new_parts_data_layout, "Grille emblem");
        // A reply that is not an order id gives the server error snackbar.
        assertEquals("Error,Connecting to server", submitAnswered(activity, "spare_parts_order.php", "Service Unavailable"));
        retype(activity, R.id.new_parts_data_layout, "Grille badge");
        click(activity, R.id.submit);

        // "Order Id is TFSD." is 17 characters long, so substring(17) is the numeric key in
        // SparePartsScripts.orders.
        await(() -> snackbar(activity).startsWith("Order Id is TFSD."));
        Map<String, String> sent = SparePartsScripts.orders.get(Integer.valueOf(snackbar(activity).substring(17)));
        assertEquals("\n52119-02D10\nGrille badge\n2", sent.get("additional"));
    }

    /**
     * Saves a complete inquiry row whose part array holds one extra part and its quantity; each
     * test passes its own number.
     */
    private void storeInquiry(String number) {
        new DataBaseClass(context).insertInquiry("Bilal Ahmed", "bilal@example.com", "4 Mall Road", "", "03217654321",
                "48510-09P10", "Rear shock absorber", "2", "{\"partArrays\":[\"Mud flap\",\"4\"]}", "3-1-2026",
                number, "FB20", "NSP151", "1G3", "NSP1512345", "Toyota", "Yaris", "ATIV 1.3, A/T");
    }

    @Test
    public void directOrderAgainstAStoredInquiryFillsItAndIsRefusedTheSecondTime() {
        // Two inquiries are saved, so the lookup has to find the right one.
        storeInquiry("TFSD9000");
        storeInquiry("TFSD9001");
        Activity first = start(DirectOrder.class, new Intent(context, DirectOrder.class));
        fillCustomer(first, "");
        // The number is typed in lower case and must still find TFSD9001, since no "No inquiry"
        // toast may appear.
        type(first, R.id.inquiry_number, "tfsd9001");
        click(first, R.id.move_next);
        await(() -> first.findViewById(R.id.make_spinner) != null);
        assertFalse(ShadowToast.showedToast("No inquiry against this number"));
        Spinner make = (Spinner) first.findViewById(R.id.make_spinner);
        assertEquals("Toyota", make.getSelectedItem());
        // The make comes from the stored inquiry and its spinner is disabled.
        assertEquals(false, make.isEnabled());
        assertEquals("NSP151", ((EditText) first.findViewById(R.id.model_code)).getText().toString());
        // The stored inquiry's extra part fills two children of parts_data_layout.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.parts_data_layout)).getChildCount());
        click(first, R.id.plus_part);
        ViewGroup added = (ViewGroup) ((ViewGroup) first.findViewById(R.id.new_parts_data_layout)).getChildAt(0);
        ((EditText) added.getChildAt(1)).setText("Drain plug gasket");
        ((EditText) added.getChildAt(2)).setText("1");
        // Lets the added row's pending main-thread work run before the form is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(first, R.id.submit);
        String message = awaitSnackbar(first);
        Map<String, String> sent = SparePartsScripts.orders.get(Integer.valueOf(message.substring(17)));
        assertEquals("ATIV 1.3, A/T", sent.get("variant"));
        // The stored part pair comes first, then the newly added row: "\nMud flap\n4" + "\nDrain
        // plug gasket\n1".
        assertEquals("\nMud flap\n4\nDrain plug gasket\n1", sent.get("additional"));

        Activity second = start(DirectOrder.class, new Intent(context, DirectOrder.class));
        fillCustomer(second, "");
        type(second, R.id.inquiry_number, "TFSD9001");
        click(second, R.id.move_next);
        // A second order against the same inquiry is refused with a toast as soon as move_next is
        // clicked.
        assertEquals("Sorry Sir, We can't let you place multiple order against one inquiry", ShadowToast.getTextOfLatestToast());
        // After 500 ms the second step has still not appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(second.findViewById(R.id.make_spinner));
    }

    /**
     * RecyclerView binds only rows in view after layout, so each pass scrolls to the position and
     * waits until its holder exists.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        await(() -> {
            recycler.scrollToPosition(position);
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myInquiriesOrdersOneThroughEditInquiryRefusesItAgainAndDeletesIt() {
        storeInquiry("TFSD9101");
        storeInquiry("TFSD9102");
        MyInquiries list = start(MyInquiries.class, new Intent(context, MyInquiries.class));
        // Both saved inquiries are listed.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        row(list, R.id.my_recycler_view, 0).findViewById(R.id.order).performClick();
        // The order button starts EditInquiry with the inquiry number as an extra.
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals("TFSD9101", order.getStringExtra("InquiryNumber"));

        // EditInquiry is started from the intent the list produced.
        EditInquiry edit = start(EditInquiry.class, order);
        assertEquals("Yaris", ((EditText) edit.findViewById(R.id.car_model_edittext)).getText().toString());
        // The main quantity becomes 3, and the stored part's quantity field (child 1) becomes 2,
        // so "additional" is sent as "\nMud flap\n2".
        type(edit, R.id.part_quantity, "3");
        ((EditText) ((ViewGroup) edit.findViewById(R.id.parts_data_layout)).getChildAt(1)).setText("2");
        click(edit, R.id.submit);
        String message = awaitSnackbar(edit);
        assertTrue(message, message.startsWith("Order is Booked sir, Your Order Id is TFSD."));
        // The order number follows the only dot in the message, so substring after indexOf('.')
        // gives the key.
        Map<String, String> sent = SparePartsScripts.orders.get(Integer.valueOf(message.substring(message.indexOf('.') + 1)));
        assertEquals("NSP1512345", sent.get("frame"));
        assertEquals("3", sent.get("quantity"));
        assertEquals("\nMud flap\n2", sent.get("additional"));

        // Ordering the same inquiry again shows the refusal toast and starts no activity.
        row(list, R.id.my_recycler_view, 0).findViewById(R.id.order).performClick();
        assertEquals("Sorry Sir, We can't let you place multiple order against one inquiry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Delete opens an AlertDialog; its positive button confirms, and idling lets the list
        // refresh.
        row(list, R.id.my_recycler_view, 0).findViewById(R.id.delete_car).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only TFSD9101 is removed, both from the list and from the database.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertEquals(0, new DataBaseClass(context).getInquiryData("TFSD9101").getCount());
        assertEquals(1, new DataBaseClass(context).getInquiryData("TFSD9102").getCount());
    }

    /**
     * Orders the promoted part at this row and returns right after submit, so the caller waits for
     * the snackbar itself.
     */
    private Activity orderPromoted(Activity offers, int position, String quantity) {
        row(offers, R.id.catalog_recycler_view, position).findViewById(R.id.order_part).performClick();
        // The order screen is started from the intent the row's button produced, which carries the
        // part.
        Activity order = start(ActivityOfferPartOrder.class, shadowOf(offers).getNextStartedActivity());
        fillCustomer(order, "");
        type(order, R.id.part_quantity, quantity);
        click(order, R.id.submit);
        return order;
    }

    @Test
    public void promotedPartOrderLowersTheStockAndMoreThanTheStockIsRefused() {
        Activity offers = start(OfferPartsActivity.class, new Intent(context, OfferPartsActivity.class));
        // If the stock map has no entry for the part yet, 12 is taken as the current stock.
        int before = SparePartsScripts.stock.getOrDefault("17801-0T030", 12);
        Activity order = orderPromoted(offers, 1, "3");
        assertEquals("17801-0T030", ((EditText) order.findViewById(R.id.part_number)).getText().toString());
        assertTrue(awaitSnackbar(order).contains("Order Id is TFSD."));
        // After the order the entry must exist, and it is lower by the amount ordered, e.g. 12 − 3
        // = 9.
        assertEquals(before - 3, (int) SparePartsScripts.stock.get("17801-0T030"));
        assertFalse(DealerServer.plain.contains("promotion_parts_order.php"));

        // The brake pad stock is read the same way, with 6 as the value for a missing entry.
        int brakePads = SparePartsScripts.stock.getOrDefault("04465-0K360", 6);
        // Asking for one more than the stock is refused with a message that states the available
        // quantity.
        assertEquals("Available quantity is " + brakePads, awaitSnackbar(orderPromoted(offers, 2, String.valueOf(brakePads + 1))));
        // The refused order leaves the stock unchanged.
        assertEquals(brakePads, (int) SparePartsScripts.stock.getOrDefault("04465-0K360", 6));
    }

    @Test
    public void anInvalidCnicInAFirstStepIsRefused() {
        // Both first steps are checked with the same short CNIC.
        for (Class<? extends Activity> screen : Arrays.asList(InquiryActivity.class, DirectOrder.class)) {
            Activity activity = start(screen, new Intent(context, screen));
            fillCustomer(activity, "35202123");
            click(activity, R.id.move_next);
            assertEquals("Invalid CNIC", awaitSnackbar(activity));
            // After 500 ms the second step has still not replaced the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertNull(activity.findViewById(R.id.make_spinner));
        }
    }

    @Test
    public void aRecreatedFirstStepHoldsItsFragmentOnce() {
        // recreate() destroys and rebuilds the activity; a single child shows the first step's
        // fragment was not added a second time.
        Activity inquiry = Robolectric.buildActivity(InquiryActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) inquiry.findViewById(R.id.inquiry_layout)).getChildCount());
        Activity order = Robolectric.buildActivity(DirectOrder.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) order.findViewById(R.id.order_layout)).getChildCount());
    }

    @Test
    public void theSparePartsSectionOpensItsEightEntries() {
        // The manifest's launcher intent opens MainActivity, as it would when the app starts.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = start(MainActivity.class, launcher);
        TabLayout bar = (TabLayout) main.findViewById(R.id.sections);
        // The Spare Parts tab is found by its text, so the test does not depend on the tab order.
        for (int i = 0; i < bar.getTabCount(); i++) {
            if ("Spare Parts".equals(String.valueOf(bar.getTabAt(i).getText()))) {
                bar.getTabAt(i).select();
            }
        }
        await(() -> main.findViewById(R.id.list_view) != null);
        ListView entries = (ListView) main.findViewById(R.id.list_view);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            // getNextStartedActivity gives one started intent per click, so each entry must start
            // exactly one activity for the names to line up.
            entries.performItemClick(null, i, i);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The eight entries must open these activities in this order.
        assertEquals(Arrays.asList(".InquiryActivity", ".DirectOrder", ".SparePartsCampaignActivity", ".OfferPartsActivity",
                ".MyInquiries", ".AccessoriesActivity", ".ToyotaGeniuineParts", ".SparePartsContactActivity"), opened);
    }
}

/*
 * Runs the accessory list and order screens under Robolectric against the dealer test server,
 * which TestSupport starts before each test. The order helper builds the list and waits until it
 * shows one row per entry in CatalogScripts.stock. It binds the requested row by hand, taps its
 * order button and starts the order form from the captured intent. The tests check three cases: a
 * booking lowers the server's stock and later returns to MainActivity, a quantity above the stock
 * is refused without touching the stock, and a list reply that is not JSON shows the
 * slow-connection message.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import dealer.CatalogScripts;
import dealer.DealerServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Accessories: the list from accessory_api.php and an accessory's order. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {

    /**
     * Runs before every test, so each test talks to a running dealer server.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }

    /** Lists the accessories and taps the order button of the one at position; gives the order form. */
    private ActivityAccessoryOrder order(int position) {
        AccessoriesActivity list = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.maintenance_recycle);
        // Blocks until the adapter holds one row per stocked accessory, so the row bound below
        // already has its data.
        waitUntil(() -> recycler.getAdapter().getItemCount() == CatalogScripts.stock.size());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recycler.getAdapter();
        // Creates and binds one holder directly, so the tapped row does not depend on which rows
        // the RecyclerView laid out on screen.
        RecyclerView.ViewHolder card = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(card, position);
        card.itemView.findViewById(R.id.book_accessories).performClick();
        // The order button's intent is only recorded here, not run; it is then used to build the
        // order form explicitly.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityAccessoryOrder.class, next).setup().get();
    }

    private static void fill(ActivityAccessoryOrder form, String quantity) {
        ((EditText) form.findViewById(R.id.customer_name)).setText("Sana Qureshi");
        ((EditText) form.findViewById(R.id.customer_email)).setText("sana@mail.example");
        ((EditText) form.findViewById(R.id.customer_phone)).setText("03001234567");
        ((EditText) form.findViewById(R.id.customer_address)).setText("12 Canal Road");
        ((EditText) form.findViewById(R.id.accessory_quantity)).setText(quantity);
        form.findViewById(R.id.submit).performClick();
    }

    @Test
    public void anOrderIsBookedAndLowersTheStock() {
        ActivityAccessoryOrder form = order(1);
        String name = ((EditText) form.findViewById(R.id.part_number)).getText().toString();
        assertEquals("Rear Spoiler", name);
        // The server's stock before ordering; after ordering "3" it must be exactly before − 3.
        // For example, 10 becomes 7.
        int before = CatalogScripts.stock.get(name);
        fill(form, "3");
        // The dot after TFSD is escaped and the id may be any run of digits, so the test does not
        // depend on which id the server hands out.
        assertTrue(awaitSnackbar(form).matches("Your Order is booked,\nOrder Id TFSD\\.\\d+ An Email .*"));
        assertEquals(before - 3, (int) CatalogScripts.stock.get(name));
        assertFalse(DealerServer.plain.contains("accessory_email.php"));
        // Advances the main looper 1.5 seconds so the delayed return to MainActivity has been
        // posted before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuantityAboveTheStockIsRefused() {
        ActivityAccessoryOrder form = order(2);
        String name = ((EditText) form.findViewById(R.id.part_number)).getText().toString();
        int stock = CatalogScripts.stock.get(name);
        // stock + 1 is the smallest quantity that should be refused. With a stock of 4, "5" is
        // sent.
        fill(form, String.valueOf(stock + 1));
        assertEquals("Available Quantity of this accessory is " + stock, awaitSnackbar(form));
        // An unchanged stock shows that the refusal happens before any deduction on the server.
        assertEquals(stock, (int) CatalogScripts.stock.get(name));
    }

    @Test
    public void aListReplyThatIsNotJsonShowsTheSlowConnectionMessage() {
        // Replaces the list reply with plain text. It is removed in finally so later tests get the
        // normal reply even if an assertion fails.
        DealerServer.overrides.put("accessory_api.php", request -> "Database error");
        try {
            AccessoriesActivity list = Robolectric.buildActivity(AccessoriesActivity.class).setup().get();
            assertEquals("Slow Internet Connection", awaitSnackbar(list));
            // The progress dialog must also be closed on the failure path, not only after a good
            // reply.
            assertFalse(list.progressDialog.isShowing());
        } finally {
            DealerServer.overrides.remove("accessory_api.php");
        }
    }
}

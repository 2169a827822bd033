/*
 * Robolectric tests for the screens the sections share, each run against the dealer server that
 * the @Before step makes sure is running. open builds an activity through its whole lifecycle, and
 * TestSupport's waitUntil and awaitSnackbar run the main looper until replies from other threads
 * arrive. The campaign test first loads the list online and waits until its pictures are saved in
 * DataBaseClass's service table. It then removes the active network and reopens the screen to
 * check that the rows now come from those saved copies. Other tests stop the server or override a
 * script's reply to reach the error snackbars, and check the contact intents, the zoom picture and
 * ListAdapter.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dealer.DealerServer;
import invader.nomi.geek.toyotafsd.Adapters.ListAdapter;
import invader.nomi.geek.toyotafsd.Models.DataBaseClass;
import invader.nomi.geek.toyotafsd.Models.Item;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the sections share: campaign pictures and their copies, contact, procedures, zoom. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {
    /**
     * The application context, used to open DataBaseClass and to reach the connectivity service
     * whose shadow the offline step changes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts with the server up even after a test that
     * stopped it.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Uses an empty Intent; setup() takes the activity through create, start and resume, so its
     * first requests are already sent when it returns.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void campaignScreenListsItsPicturesAndShowsTheStoredCopiesOffline() {
        RecyclerView online = list(open(ServiceCampaignActivity.class), R.id.campaign_recycle);
        // The online list has three rows once the server's reply has been bound.
        waitUntil(() -> online.getAdapter().getItemCount() == 3);
        online.scrollToPosition(2); // each picture's copy is kept once it has been shown
        DataBaseClass db = new DataBaseClass(context);
        // Each pass advances the looper clock by 250 ms, so picture loads that are posted for
        // later can finish; the loop ends when three distinct URLs are saved.
        waitUntil(() -> { idleFor(Duration.ofMillis(250)); return storedUrls(db).size() == 3; });
        String files = "http://app.dealer.example/files/";
        // Compared as sets, so neither row order nor a URL saved twice affects the result.
        assertEquals(new HashSet<>(Arrays.asList(files + "service_free_checkup.jpg", files + "service_oil_change_offer.jpg",
                files + "service_ac_camp.jpg")), storedUrls(db));
        // The pictures go only to the service table, so the safety table stays empty.
        Cursor cursor = db.getSafety();
        assertEquals(0, cursor.getCount());
        cursor.close();

        // With no active network the app takes its offline path, which shows the snackbar and
        // reads the saved rows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ServiceCampaignActivity offline = open(ServiceCampaignActivity.class);
        assertEquals("Connect to internet for latest Service Campaigns", awaitSnackbar(offline));
        RecyclerView rows = list(offline, R.id.campaign_recycle);
        // All three rows come from the database, because the network is gone.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The row's itemView is the ImageView itself; a width of 16 shows that the saved bitmap
        // was decoded and shown.
        ImageView first = (ImageView) rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(16, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Reads column 2 of every service row into a set, so duplicates collapse, and closes the
     * cursor on each call.
     */
    private static Set<String> storedUrls(DataBaseClass db) {
        Set<String> urls = new HashSet<>();
        Cursor cursor = db.getService();
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(2));
        }
        cursor.close();
        return urls;
    }

    /**
     * Unlike idle(), this moves the looper clock forward by the given time and runs the tasks that
     * fall due in it.
     */
    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void safetyWithTheServerUnreachableShowsItsSnackbar() {
        // With the server stopped the request fails, which leads to the safety screen's error
        // snackbar.
        DealerServer.stop();
        try {
            assertEquals("No Internet Connection", awaitSnackbar(open(SafetyActivity.class)));
        } finally {
            // Restarts the server in finally, so later tests find it running even if the assertion
            // fails.
            TestSupport.startServer();
        }
    }

    @Test
    public void contactScreenDialsAndMailsItsDepartment() {
        SalesContactActivity contact = open(SalesContactActivity.class);
        contact.findViewById(R.id.contact_call).performClick();
        // The call button starts a dial intent whose data is tel: followed by the sales phone
        // string.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contact.getString(R.string.sales_phone), dial.getDataString());
        contact.findViewById(R.id.contact_mail).performClick();
        // The mail button starts a chooser, so the SENDTO intent is read from that intent's
        // EXTRA_INTENT.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.getString(R.string.sales_email), mail.getDataString());
    }

    @Test
    public void procedureScreensListTheirCategorysPictures() {
        // Both procedure screens use the campaign_recycle id for their list.
        RecyclerView individual = list(open(IndividualProcedure.class), R.id.campaign_recycle);
        RecyclerView company = list(open(CompanyProcedure.class), R.id.campaign_recycle);
        // The two categories wait for different counts (3 and 2), so the test would catch a screen
        // that loaded the other category's list.
        waitUntil(() -> individual.getAdapter().getItemCount() == 3 && company.getAdapter().getItemCount() == 2);
    }

    @Test
    public void procedureReplyThatIsNotJsonShowsTheSlowConnectionMessage() {
        // The script replies with plain text, which cannot be parsed as JSON; the override is
        // removed in finally so other tests get the normal reply.
        DealerServer.overrides.put("booking_procedure_api.php", request -> "Database error");
        try {
            IndividualProcedure individual = open(IndividualProcedure.class);
            assertEquals("Slow Internet Connection", awaitSnackbar(individual));
            // The progress dialog must also be dismissed on this failure path.
            assertFalse(individual.progressDialog.isShowing());
        } finally {
            DealerServer.overrides.remove("booking_procedure_api.php");
        }
    }

    @Test
    public void zoomLoadsItsPicture() {
        // The picture URL reaches ZoomImageActivity through the IMAGE_FOR_ZOOM extra.
        Intent zoom = new Intent(context, ZoomImageActivity.class).putExtra("IMAGE_FOR_ZOOM", "http://app.dealer.example/media/zoomed.jpg");
        ImageView picture = (ImageView) Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get().findViewById(R.id.zoom_image);
        // Advances the clock on each pass until the loaded bitmap is set on the ImageView.
        waitUntil(() -> { idleFor(Duration.ofMillis(250)); return picture.getDrawable() != null; });
        assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void menuListShowsItemsAddedAfterSetAdapter() {
        List<Item> items = new ArrayList<>();
        ListView menu = new ListView(context);
        menu.setAdapter(new ListAdapter(context, R.layout.list_item_main, items));
        // The item is added after setAdapter; the count of 1 only holds if the adapter reads the
        // list it was given as that list now stands.
        items.add(new Item("Campaigns", "See our campaigns", R.drawable.ic_campaign));
        assertEquals(1, menu.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, whose item_title should show
        // the new item's title.
        TextView title = (TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.item_title);
        assertEquals("Campaigns", title.getText().toString());
    }
}

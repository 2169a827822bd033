/*
 * Walks MainActivity's Sales section and the catalogue screens under Robolectric, with the dealer
 * server started before each test. Each click's navigation is checked through the Intent the
 * shadow activity records. next turns that Intent into the following screen, so tests chain from
 * menu to catalogue to details to photos. Catalogue cards are bound by calling the adapter
 * directly, so a test can bind, or rebind a used card, for any position without scrolling. One
 * test carries a card's car into TestDrive, books it with SalesBookingTest's helpers, and then
 * looks for the booking in BookingScripts.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dealer.BookingScripts;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Sales section and its vehicles catalogue: list, details, photos, brochure and test drive. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Takes the latest started Intent, fails if it names another class, and sets up the new
     * activity with that same Intent so its extras reach it; if nothing was started, the Intent is
     * null and the call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity with its Sales tab chosen: the section's menu. */
    private static ListView sales(MainActivity main) {
        // The tab is chosen by its label rather than its index; contentEquals compares the tab's
        // CharSequence text.
        TabLayout bar = (TabLayout) main.findViewById(R.id.sections);
        for (int i = 0; i < bar.getTabCount(); i++) {
            if ("Sales".contentEquals(bar.getTabAt(i).getText())) {
                bar.getTabAt(i).select();
            }
        }
        // Idling lets the tab listener swap in the section's list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.list_view);
    }

    private static CatalogActivity catalogue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = sales(main);
        // Position 3 is the catalogue entry, matching the order checked in
        // salesSectionLeadsToItsSevenEntries.
        menu.performItemClick(null, 3, 3);
        CatalogActivity catalogue = next(main, CatalogActivity.class);
        RecyclerView cars = (RecyclerView) catalogue.findViewById(R.id.catalog_recycler_view);
        // Exactly two items means the catalogue list from the server has been loaded into the
        // adapter.
        waitUntil(() -> cars.getAdapter().getItemCount() == 2);
        return catalogue;
    }

    /** The card at position, bound as the catalogue binds it. */
    private static View card(CatalogActivity catalogue, int position) {
        return bind(catalogue, null, position).itemView;
    }

    /** Binds the card (a new one when null) to position, as the catalogue binds and recycles cards. */
    private static RecyclerView.ViewHolder bind(CatalogActivity catalogue, RecyclerView.ViewHolder holder, int position) {
        RecyclerView cars = (RecyclerView) catalogue.findViewById(R.id.catalog_recycler_view);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) cars.getAdapter();
        // A holder passed in is rebound rather than recreated, as a recycled card would be, so any
        // state left by an earlier bind must be reset by the adapter.
        if (holder == null) {
            holder = adapter.createViewHolder(cars, 0);
        }
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static CataLogDetails details(CatalogActivity catalogue) {
        // Opens the details of the first card, then waits until the screen's loading dialog is no
        // longer showing.
        card(catalogue, 0).findViewById(R.id.details).performClick();
        CataLogDetails details = next(catalogue, CataLogDetails.class);
        waitUntil(() -> !details.dialog.isShowing());
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void salesSectionLeadsToItsSevenEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = sales(main);
        // The screens array maps each menu position to the screen it opens; null at position 1
        // means that click starts nothing by itself.
        assertEquals(7, menu.getAdapter().getCount());
        Class<?>[] screens = {BookingInquiry.class, null, TestDrive.class, CatalogActivity.class,
                SalesCampaignActivity.class, AccessoriesActivity.class, SalesContactActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(started);
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
        // Booking Procedure asks in a context menu: individual, then company
        Class<?>[] procedures = {IndividualProcedure.class, CompanyProcedure.class};
        for (int i = 0; i < procedures.length; i++) {
            // Position 1 opens a dialog instead of a screen; clickOnItem(i) picks the i-th option,
            // individual first and company second.
            menu.performItemClick(null, 1, 1);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(procedures[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void catalogueListsTheCarsAndDetailsFillEverySection() {
        CatalogActivity catalogue = catalogue();
        // The first card shows the first car's name, and the second card's price comes formatted
        // with thousands separators.
        assertEquals("Corolla Altis Grande 1.8, A/T", ((TextView) card(catalogue, 0).findViewById(R.id.car_name)).getText().toString());
        assertEquals("Rs. 6,819,000", ((TextView) card(catalogue, 1).findViewById(R.id.car_price)).getText().toString());
        CataLogDetails details = details(catalogue);
        // each header, then a value of its section as color_api.php gives it for that car
        Object[][] sections = {
                {R.id.dimension_specification, R.id.body_type, "Sedan"},
                {R.id.engine_specification, R.id.engine_code, "2ZR-FE"},
                {R.id.interior_specification, R.id.speedometer, "Analogue with MID"},
                {R.id.exterior_specification, R.id.tyre_wheels, "205/55 R16 alloy"},
                {R.id.safety_specification, R.id.srs_airbag, "Driver and passenger"},
                {R.id.performance_specification, R.id.transmission, "7 speed CVT-i"},
                {R.id.offRoad_specification, R.id.departure, "Not applicable"},
                {R.id.battery_specification, R.id.battery_type, "Not applicable"}};
        // Each header click expands its section; the idle lets the section's views appear before
        // one of its values is read.
        for (Object[] section : sections) {
            details.findViewById((Integer) section[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(section[2], text(details, (Integer) section[1]));
        }
        // Clicking the first header a second time collapses it, so its field leaves the view
        // hierarchy.
        details.findViewById(R.id.dimension_specification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(details.findViewById(R.id.body_type));
    }

    @Test
    public void catalogueScreensDismissTheirLoadingDialogWhenDestroyed() {
        // create() alone stops short of start and resume; destroying the screen at once must leave
        // its loading dialog hidden.
        ActivityController<CatalogActivity> list = Robolectric.buildActivity(CatalogActivity.class).create();
        list.destroy();
        assertFalse(list.get().dialog.isShowing());
        // The details screen is given the two extras it reads, a catalogue id and a cover image
        // name.
        Intent car = new Intent().putExtra("CATALOG_ID", 11).putExtra("COVER_IMAGE", "corolla.png");
        ActivityController<CataLogDetails> details = Robolectric.buildActivity(CataLogDetails.class, car).create();
        details.destroy();
        assertFalse(details.get().dialog.isShowing());
    }

    @Test
    public void photosScreenShowsThatCarsPictures() {
        CataLogDetails details = details(catalogue());
        // The photos list for the first card's car must hold three rows.
        details.findViewById(R.id.see_photos).performClick();
        CatalogPhotosActivity photos = next(details, CatalogPhotosActivity.class);
        RecyclerView rows = (RecyclerView) photos.findViewById(R.id.campaign_recycle);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Reading the holder at position 0 depends on the list having been laid out during setup.
        ImageView first = (ImageView) rows.findViewHolderForAdapterPosition(0).itemView;
        // the stand-in paints each picture in a colour made from its path
        int colour = 0xff000000 | "/catalog/colors/corolla-super-white.png".hashCode() & 0xffffff;
        // Each pass runs the clock 250 ms so the image load can finish; only a bitmap whose corner
        // pixel has the path's colour passes.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Drawable shown = first.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == colour;
        });
    }

    @Test
    public void brochureButtonEnqueuesThatCarsPdf() {
        CatalogActivity catalogue = catalogue();
        // The brochure button on the second card must enqueue exactly one DownloadManager request.
        card(catalogue, 1).findViewById(R.id.download_pdf).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://app.dealer.example/media/brochures/hilux-revo-v.pdf", shadowOf(request).getUri().toString());
        // The saved file is named after the car with a .pdf ending.
        assertEquals("Hilux Revo V.pdf", shadowOf(request).getDestination().getLastPathSegment());
    }

    @Test
    public void testDriveOpensOnlyForACarThatHasOne() {
        CatalogActivity catalogue = catalogue();
        // The card at position 1 is for a car that has no test drive.
        RecyclerView.ViewHolder hiluxCard = bind(catalogue, null, 1);
        View hilux = hiluxCard.itemView.findViewById(R.id.book_drive);
        hilux.performClick();
        assertEquals("Test Drive Not Available for this car", ShadowToast.getTextOfLatestToast());
        // The click shows the toast, disables the button and starts no screen.
        assertFalse(hilux.isEnabled());
        assertNull(shadowOf(catalogue).getNextStartedActivity());
        // the same card, recycled for a car that has a test drive, offers it again
        assertTrue(bind(catalogue, hiluxCard, 0).itemView.findViewById(R.id.book_drive).isEnabled());
        // The car's model and variant travel to TestDrive as the MODEL and VARIANT extras.
        card(catalogue, 0).findViewById(R.id.book_drive).performClick();
        Intent drive = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(TestDrive.class.getName(), drive.getComponent().getClassName());
        assertEquals("Corolla", drive.getStringExtra("MODEL"));
        assertEquals("Altis Grande 1.8, A/T", drive.getStringExtra("VARIANT"));

        // the booking's second step opens with that card's car selected, and books it
        TestDrive booking = TestSupport.start(TestDrive.class, drive);
        SalesBookingTest.fillDriver(booking, "Nadia Iqbal");
        TestSupport.type(booking, R.id.driver_occupation, "Teacher");
        booking.findViewById(R.id.move_next).performClick();
        // The wait ends once the variant spinner holds the card's variant, after the lists have
        // loaded on the second step; make and model must then be preselected too.
        TestSupport.await(() -> "Altis Grande 1.8, A/T".equals(((Spinner) booking.findViewById(R.id.varient_spinner)).getSelectedItem()));
        assertEquals("Toyota", ((Spinner) booking.findViewById(R.id.make_spinner)).getSelectedItem());
        assertEquals("Corolla", ((Spinner) booking.findViewById(R.id.model_spinner)).getSelectedItem());
        TestSupport.type(booking, R.id.driver_license, "LHR-19-1180");
        TestSupport.type(booking, R.id.car_ownership, "None");
        // weekday(28) gives a Monday 28 to 34 days ahead, which cannot fall on the Mondays from 14
        // to 20 or 21 to 27 days used in SalesBookingTest. 11:30 is within hours and on a quarter.
        SalesBookingTest.book(booking, SalesBookingTest.weekday(28), 11, 30);
        // The booking is posted asynchronously, so the test waits for it to appear among the
        // stored test drives.
        waitUntil(() -> BookingScripts.testDrives.values().stream().anyMatch(booked -> "Nadia Iqbal Toyota Corolla Altis Grande 1.8, A/T"
                .equals(booked.get("name") + " " + booked.get("make") + " " + booked.get("model") + " " + booked.get("variant"))));
    }
}

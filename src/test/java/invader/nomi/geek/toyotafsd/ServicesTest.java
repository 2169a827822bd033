/*
 * Checks the Services section MainActivity opens on. Its header slider loads pictures from the
 * dealer server, stores each one in the app database, and shows the stored copies when the device
 * is offline. Its six buttons lead to their screens. Before each test the server starts and a user
 * name is saved in preferences, which the MyVehicles Intent must carry.
 */
package invader.nomi.geek.toyotafsd;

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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.ImageView;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Services section: MainActivity's first section, its slider with offline copies and its six buttons. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestSupport.startServer();
        // commit() writes synchronously, so the name is stored before MainActivity reads it.
        context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("UserName", "Ayesha Khan").commit();
    }

    private MainActivity launch() {
        // The launcher Intent starts the app as the home screen would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The width of the picture each page the pager holds shows. */
    private static List<Integer> shownWidths(ViewPager pager) {
        List<Integer> widths = new ArrayList<>();
        // Reads only the pages currently attached to the pager; the casts assume every page is an
        // ImageView showing a BitmapDrawable.
        for (int i = 0; i < pager.getChildCount(); i++) {
            widths.add(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }
        return widths;
    }

    private List<String[]> stored() {
        List<String[]> rows = new ArrayList<>();
        // try-with-resources closes the cursor. Column 1 holds the picture as Base64 text and
        // column 2 its URL, as the assertions below read them.
        try (Cursor cursor = new DataBaseClass(context).getSlider()) {
            while (cursor.moveToNext()) {
                rows.add(new String[] {cursor.getString(1), cursor.getString(2)});
            }
        }
        return rows;
    }

    @Test
    public void startsOnServicesWhoseSliderShowsAndStoresThePicturesThenShowsTheCopiesOffline() {
        ViewPager pager = (ViewPager) launch().findViewById(R.id.header_pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // the slider turns a page every two seconds, loading and storing each picture it shows
        waitUntil(() -> {
            // One second per pass lets the two-second page turns run until all three pictures are
            // stored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return stored().size() == 3;
        });
        // The third stored row is the last page's picture, and it must carry that page's URL.
        String[] last = stored().get(2);
        assertEquals("http://app.dealer.example/images/slider/winter-care.png", last[1]);
        // Bytes 1 to 3 of a PNG file's signature spell "PNG", so the stored text decodes to a real
        // PNG.
        byte[] png = Base64.decode(last[0], Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3));
        // Each picture the server returns is 16 pixels wide, so width identifies a picture loaded
        // from the server.
        waitUntil(() -> shownWidths(pager).stream().allMatch(width -> width == 16));

        // With no active network the second launch runs offline, and its pager must be built from
        // the stored copies.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ViewPager offline = (ViewPager) launch().findViewById(R.id.header_pager);
        assertEquals(3, offline.getAdapter().getCount());
        waitUntil(() -> offline.getChildCount() > 0);
        // Every attached page must show a 16-wide picture, and the table must still hold three
        // rows, so going offline adds no rows.
        assertEquals(offline.getChildCount(), shownWidths(offline).stream().filter(width -> width == 16).count());
        assertEquals(3, stored().size());
    }

    @Test
    public void theSliderTurnsWithOneListenerAndStopsWhenItsSectionIsLeft() throws Exception {
        MainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.header_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // Ten seconds covers several page turns, so a listener added on every turn would show up
        // in the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        // The listener list is private to ViewPager, so it is read by reflection; exactly one
        // entry must remain after the turns.
        assertEquals(1, ((List<?>) listeners.get(pager)).size());

        ((TabLayout) main.findViewById(R.id.sections)).getTabAt(1).select();
        // Selecting the second tab leaves the Services section, and idling applies the switch
        // before the page is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        int page = pager.getCurrentItem();
        // Three seconds is longer than one turn, so an unchanged page shows the slider has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void eachButtonOpensItsWorkingScreen() {
        MainActivity activity = launch();
        // Buttons and screens pair by index.
        int[] buttons = {R.id.schedule, R.id.safety, R.id.contact, R.id.appointment, R.id.campaign, R.id.notifications};
        Class<?>[] screens = {MaintenanceActivity.class, SafetyActivity.class, ServiceContactActivity.class,
                MyVehicles.class, ServiceCampaignActivity.class, NotificationAlerts.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            // Each screen is built from the Intent it was started with and must not finish itself
            // during setup.
            assertFalse(Robolectric.buildActivity(screen, started).setup().get().isFinishing());
            if (screens[i] == MyVehicles.class) {
                // Only the MyVehicles Intent carries the user name saved in preferences before the
                // test.
                assertEquals("Ayesha Khan", started.getStringExtra("Name"));
            }
        }
    }
}

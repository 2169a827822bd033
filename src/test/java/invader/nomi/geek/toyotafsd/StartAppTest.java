/*
 * Robolectric tests of how the app starts. launch resolves the manifest's launcher intent, checks
 * that it names MainActivity, builds it, selects the News tab by its text and idles the main
 * looper. The tests then wait for the server's news and check its order, stop the server to reach
 * the news snackbar, and run the Firebase instance-id service to check what it writes to the
 * LOGIN_SHARED_PREF preferences.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import dealer.DealerServer;
import invader.nomi.geek.toyotafsd.Models.News;
import invader.nomi.geek.toyotafsd.services.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher activity from the manifest, as Robolectric hosts it, and what it shows.
 * README's start command runs this class; it prints the screen's news.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * The application context, used to resolve the launcher intent and to read the shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts with the server running even after a test that
     * stopped it.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }

    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher is no longer MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the News tab, wherever the bar's order puts it
        TabLayout bar = (TabLayout) activity.findViewById(R.id.sections);
        for (int i = 0; i < bar.getTabCount(); i++) {
            if ("News".contentEquals(bar.getTabAt(i).getText())) {
                bar.getTabAt(i).select();
            }
        }
        // Runs the work posted by the tab selection, so the News tab's content is in place before
        // any test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsAtMainActivityWithTheNewsNewestFirst() {
        MainActivity activity = launch();
        ListView news = (ListView) activity.findViewById(R.id.listview);
        // The list is ready once all three news items from the server are bound.
        waitUntil(() -> news.getAdapter().getCount() == 3);
        // Prints each item's date, title and description; this is the news output that the start
        // command shows.
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            News item = (News) news.getAdapter().getItem(i);
            System.out.println("News: " + item.getDate() + "  " + item.getTitle() + " - " + item.getDescription());
        }
        // The first and last titles set the order: the newest item at position 0 and the oldest at
        // position 2.
        assertEquals("Winter battery offer", ((News) news.getAdapter().getItem(0)).getTitle());
        assertEquals("Service camp opens", ((News) news.getAdapter().getItem(2)).getTitle());
        // A null convertView makes the adapter inflate a new row, whose news_title must show the
        // first item's title.
        TextView firstTitle = (TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.news_title);
        assertEquals("Winter battery offer", firstTitle.getText().toString());
    }

    @Test
    public void newsWithTheServerUnreachableShowsItsSnackbar() throws Exception {
        // With the server stopped the news request fails and the snackbar shows; finally restarts
        // the server for the tests that follow.
        DealerServer.stop();
        try {
            assertEquals("Slow Internet Connection Problem", awaitSnackbar(launch()));
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void tokenServiceStoresTokenAndDeviceId() {
        // The device id is written to secure settings first, so the service has a known value to
        // store.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d0e4b7a8");
        // Builds the service with the instance-id event intent and runs create and one start
        // command.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        SharedPreferences preferences = context.getSharedPreferences("LOGIN_SHARED_PREF", Context.MODE_PRIVATE);
        // The stored token must equal what FirebaseInstanceId returns in the test, and the device
        // id must equal the value written above.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preferences.getString("FIREBASE_TOKEN", null));
        assertEquals("5f3a9c21d0e4b7a8", preferences.getString("DEVICE_ID", null));
    }
}

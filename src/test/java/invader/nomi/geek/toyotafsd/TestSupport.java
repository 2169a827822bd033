package invader.nomi.geek.toyotafsd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import dealer.DealerServer;

import java.util.concurrent.Callable;

/** What the tests share: the server stand-in, waiting for replies, and reading what a screen shows. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
        try {
            DealerServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from other threads. A
     * condition that throws while the screen is still being built counts as not yet.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Exception last = null;
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the Snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Waits for a Snackbar on the activity and gives its text. */
    public static String awaitSnackbar(final Activity activity) {
        waitUntil(() -> snackbar(activity) != null);
        return snackbar(activity);
    }
}

/*
 * Robolectric tests that drive the app's certified-car section through its menu, against the
 * dealer server that TestSupport.startServer starts before each test. Each test reaches its screen
 * through fromMenu, works the widgets with the TestSupport helpers, and then checks two things:
 * what the server recorded in ToyotaSureScripts.ads or inspections, and what the screens show. The
 * sale tests share fillSale, which leaves a form complete except for its photos. Photos then
 * arrive either through the app's own gallery screen or by handing CarSale a gallery result
 * directly through chosen. Background work is awaited with waitUntil and awaitSnackbar.
 */
package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.type;
import static invader.nomi.geek.toyotafsd.TestSupport.start;
import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dealer.DealerServer;
import dealer.ToyotaSureScripts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Toyota Sure: the certified cars, selling a car with its photos, the cars posted, the inspection. */
@RunWith(RobolectricTestRunner.class)
public class ToyotaSureTest {

    @Before
    public void server() {
        // This runs before every test; the unsent-pictures test stops the server and calls this
        // again in its finally block, so the tests after it still find a server.
        TestSupport.startServer();
    }

    /** Launches the app, opens its Toyota Sure section and chooses the menu's entry: the screen it starts. */
    private static Activity fromMenu(int entry, Class<? extends Activity> expected) {
        // setup() takes the activity through create, start and resume, so the tab bar and the
        // section list exist before they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout bar = (TabLayout) main.findViewById(R.id.sections);
        for (int i = 0; i < bar.getTabCount(); i++) {
            // getText returns a CharSequence, hence contentEquals; if no tab matches, none is
            // selected and the item click below lands on whatever list is showing.
            if ("Toyota Sure".contentEquals(bar.getTabAt(i).getText())) {
                bar.getTabAt(i).select();
            }
        }
        // Running the main looper's pending work lets the tab selection replace the list before
        // list_view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.list_view);
        // Entry positions used by the tests: 0 certified cars, 1 sale form, 2 inspection, 3 posted
        // cars, 4 campaigns, 5 contact.
        shadowOf(menu).performItemClick(entry);
        // This pops the intent the click recorded; if the click started nothing it is null, and
        // the next line fails with a NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The intent the view's click starts from the activity. */
    private static Intent click(Activity activity, View view) {
        // Returns null when the click starts no activity.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row's view, bound as the list binds it. */
    private static View row(RecyclerView list, int position) {
        // A fresh holder of view type 0 is bound directly, so the row exists even when the list
        // has not laid that position out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Gives the resource id of the left compound drawable on the feature's text, so a feature can
     * be compared with R.drawable.checked or unchecked.
     */
    private static int markOf(Activity activity, int featureId) {
        Drawable mark = ((TextView) activity.findViewById(featureId)).getCompoundDrawables()[0];
        return shadowOf(mark).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void certifiedCarsListedWithDetailsFeaturesAndPhotos() {
        Activity list = fromMenu(0, CertifiedVehiclesActivity.class);
        RecyclerView cars = (RecyclerView) list.findViewById(R.id.certified_recycler_view);
        // The list fills from the server asynchronously; the two rows are the certified cars the
        // server answers with.
        waitUntil(() -> cars.getAdapter().getItemCount() == 2);
        View corolla = row(cars, 0);
        assertEquals("Corolla Altis 1.6, M/T", ((TextView) corolla.findViewById(R.id.car_name)).getText().toString());
        // Clicking the photo starts the zoom screen with the image's address in the IMAGE_FOR_ZOOM
        // extra.
        assertEquals("http://app.dealer.example/media/certified/corolla-altis-2016.png",
                click(list, corolla.findViewById(R.id.car_image)).getStringExtra("IMAGE_FOR_ZOOM"));

        Activity details = start(CertifiedVehicleDetails.class, click(list, corolla.findViewById(R.id.details)));
        // The details load after the screen starts; the address label gains its prefix only once
        // they arrive, so the test waits for that prefix.
        waitUntil(() -> text(details, R.id.address).startsWith("Registration City"));
        assertEquals("Registration City : Lahore", text(details, R.id.address));
        assertEquals("2016", text(details, R.id.certified_model_year));
        assertEquals("Silver", text(details, R.id.certified_car_color));
        assertEquals("Local", text(details, R.id.certified_car_assembly));
        // Each feature carries a checked or unchecked mark as its left drawable, so a mix of both
        // shows that the marks follow the data.
        assertEquals(R.drawable.checked, markOf(details, R.id.navigation));
        assertEquals(R.drawable.unchecked, markOf(details, R.id.keyless_entry));
        assertEquals(R.drawable.checked, markOf(details, R.id.points_checked));
        assertEquals(R.drawable.unchecked, markOf(details, R.id.seat_covers));
        assertTrue(text(details, R.id.certified_description).endsWith(" Single owner, dealer maintained, full service history."));
        // The call button opens the dialer with the dealer's number; it does not place the call.
        Intent dial = click(details, details.findViewById(R.id.call_now));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:042-111-869-682", dial.getDataString());
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser does, so the
        // address is read from the inner intent.
        Intent mail = click(details, details.findViewById(R.id.email_now)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tsure.lahore@dealer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Activity photos = start(CertifiedVehiclesPhotosActivity.class, click(details, details.findViewById(R.id.see_photos)));
        assertEquals(3, ((RecyclerView) photos.findViewById(R.id.campaign_recycle)).getAdapter().getItemCount());
    }

    /** Chooses the entry in the spinner; its listener runs when the screen is laid out next. */
    private static void choose(Activity activity, int spinnerId, String entry) {
        TestSupport.choose((Spinner) activity.findViewById(spinnerId), entry);
    }

    private static boolean varietiesLoaded(Activity activity, int makeSpinner) {
        // A make spinner with more than one entry, together with the variant preference key, shows
        // that the server's makes and variants have both been stored.
        return ((Spinner) activity.findViewById(makeSpinner)).getCount() > 1 && activity
                .getSharedPreferences("LOGIN_SHARED_PREF", 0).contains("VARIANTCorolla");
    }

    /** A sale form filled in but for its photos. */
    private CarSale fillSale(String email) {
        CarSale sale = (CarSale) fromMenu(1, CarSale.class);
        // The spinners are filled from the server, so choosing before they load would find none of
        // the entries.
        waitUntil(() -> varietiesLoaded(sale, R.id.make_spinner));
        choose(sale, R.id.make_spinner, "Toyota");
        choose(sale, R.id.model_spinner, "Corolla");
        choose(sale, R.id.car_variant_spinner, "GLi 1.3, A/T");
        choose(sale, R.id.car_year_spinner, "2014");
        type(sale, R.id.car_price, "1850000");
        type(sale, R.id.mileage, "91000");
        type(sale, R.id.car_color, "White");
        type(sale, R.id.registeration_city, "Lahore");
        type(sale, R.id.other_descriptions, "Roof rack");
        type(sale, R.id.user_name, "Hamid Raza");
        type(sale, R.id.user_phone, "03001234567");
        type(sale, R.id.user_email, email);
        type(sale, R.id.location, "Model Town, Lahore");
        // This opens the suggestion list and clicks its second child view.
        sale.findViewById(R.id.see_suggestions).performClick();
        ((ViewGroup) sale.findViewById(R.id.suggestion_linear_layout)).getChildAt(1).performClick();
        return sale;
    }

    private static File picture(String name, int color) throws Exception {
        // The file goes under DCIM/Camera on the shared storage, which is where the app's gallery
        // screen finds it.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(folder, "Camera/" + name);
        // The return value of mkdirs is ignored; an existing folder is fine.
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap of a single colour, so any pixel read back later identifies the
        // picture; PNG ignores the quality argument of 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void carSaleWithTwoGalleryPicturesIsPostedThenListedWithItsPhotos() throws Exception {
        // Both pictures are written before the form opens, so the gallery lists exactly these two.
        File front = picture("IMG_front.png", Color.RED);
        File back = picture("IMG_back.png", Color.BLUE);
        CarSale sale = fillSale("hamid.sale@mail.example");

        sale.findViewById(R.id.upload_image).performClick();
        // the app's one list of started activities may still hold the menu's start of CarSale: skip it
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(sale).peekNextStartedActivityForResult();
            // A start that is not the gallery is discarded, and false makes waitUntil try again;
            // true comes only once the gallery start is at the head.
            if (next != null && !CustomPhotoGalleryActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                shadowOf(sale).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        Intent galleryIntent = shadowOf(sale).getNextStartedActivityForResult().intent;
        // Storage read permission is granted before the gallery starts, so it can list the
        // pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CustomPhotoGalleryActivity gallery = start(CustomPhotoGalleryActivity.class, galleryIntent);
        GridView grid = (GridView) gallery.findViewById(R.id.grdImages);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView builds each cell afresh; clicking its check box
            // marks that picture as chosen.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.chkImage).performClick();
        }
        gallery.findViewById(R.id.btnSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent chosen = shadowOf(gallery).getResultIntent();
        String paths = chosen.getStringExtra("data");
        // The result's data extra is one string holding the chosen paths; the chosen helper below
        // builds the same "|"-joined form.
        assertTrue(paths, paths.contains(front.getAbsolutePath()) && paths.contains(back.getAbsolutePath()));
        // The gallery's result is delivered to the sale form under the intent that started the
        // gallery, as the platform would on return.
        shadowOf(sale).receiveResult(galleryIntent, Activity.RESULT_OK, chosen);
        // One thumbnail per chosen picture is added to lnrImages.
        assertEquals(2, ((ViewGroup) sale.findViewById(R.id.lnrImages)).getChildCount());

        sale.findViewById(R.id.upload_car).performClick();
        assertEquals("Your vehicle Add is posted successfully", awaitSnackbar(sale));
        JSONObject ad = null;
        // The server keeps every ad posted by any test, so the ad is picked out by this test's
        // email; if none matches, ad stays null and the next line fails.
        for (JSONObject posted : ToyotaSureScripts.ads.values()) {
            if (posted.getString("email").equals("hamid.sale@mail.example")) {
                ad = posted;
            }
        }
        assertEquals("Corolla", ad.getString("model"));
        assertEquals("GLi 1.3, A/T", ad.getString("variant"));
        assertEquals(2, ad.getJSONArray("pictures").length());
        assertFalse(DealerServer.plain.contains("car_uplaod_api.php"));
        // This advances the main looper's clock by 1300 ms, so the form's delayed return to
        // MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent home = shadowOf(sale).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is started with the seller's name as typed in the form.
        assertEquals("Hamid Raza", home.getStringExtra("Name"));

        Activity posted = fromMenu(3, CarListActivity.class);
        ListView cars = (ListView) posted.findViewById(R.id.used_car_list);
        waitUntil(() -> cars.getAdapter().getCount() > 0);
        int position = 0;
        // The posted list may hold ads from other tests, so the row is found by the server's id;
        // an absent id would run past the adapter's end.
        while (((JSONObject) cars.getAdapter().getItem(position)).getInt("id") != ad.getInt("id")) {
            position++;
        }
        shadowOf(cars).performItemClick(position);
        Activity details = start(DetailActivity.class, shadowOf(posted).getNextStartedActivity());
        assertEquals("Variant GLi 1.3, A/T Year 2014", text(details, R.id.car_variant_year));
        assertEquals("Registration City/Number : Lahore", text(details, R.id.registration_City));
        assertEquals("Owner Location : Model Town, Lahore", text(details, R.id.owner_location));
        assertEquals("Extra Accessory: Roof rack", text(details, R.id.extra_accessory));
        Intent photosIntent = click(details, details.findViewById(R.id.see_photos));
        Activity photos = start(UsedCarPhotos.class, photosIntent);
        assertEquals(2, ((RecyclerView) photos.findViewById(R.id.campaign_recycle)).getAdapter().getItemCount());
        Set<Integer> colours = new HashSet<>();
        // URLS holds paths relative to the server's api folder. Each picture is fetched back and
        // its pixel at (5, 5) is read; a set makes the check independent of order.
        for (String path : photosIntent.getStringArrayListExtra("URLS")) {
            try (InputStream in = new URL("http://app.dealer.example/portal/api/" + path).openStream()) {
                colours.add(BitmapFactory.decodeStream(in).getPixel(5, 5));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), colours);
    }

    @Test
    public void saleWithoutPhotoIsRefused() {
        CarSale sale = fillSale("no.photo@mail.example");
        // The count taken before the click shows afterwards that the refused sale added no ad.
        int posted = ToyotaSureScripts.ads.size();
        sale.findViewById(R.id.upload_car).performClick();
        assertEquals("All Fields are required to be filled", awaitSnackbar(sale));
        assertEquals(posted, ToyotaSureScripts.ads.size());
    }

    /** The gallery's answer: the chosen files' paths joined by "|". */
    private static void chosen(CarSale sale, File... files) {
        StringBuilder paths = new StringBuilder();
        for (File file : files) {
            // A separator goes only between paths, so two files a and b give "a|b".
            paths.append(paths.length() == 0 ? "" : "|").append(file.getPath());
        }
        // This calls onActivityResult directly with request code 1, skipping the gallery screen.
        sale.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", paths.toString()));
    }

    @Test
    public void aFileThatIsNoPictureIsLeftOutAndARefusedAdLeavesTheFormUsable() throws Exception {
        CarSale sale = fillSale("refused@mail.example");
        File notes = new File(sale.getCacheDir(), "notes.jpg");
        // A .jpg name with text inside, so only decoding can tell that it is no picture.
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes());
        // as on a device, a file that is no picture decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        chosen(sale, notes, picture("IMG_side.png", Color.GREEN));
        // Only the green picture gets a thumbnail; the undecodable file is left out without
        // failing the form.
        assertEquals(1, ((ViewGroup) sale.findViewById(R.id.lnrImages)).getChildCount());

        // A location of a single space gets the ad refused with the message checked below.
        type(sale, R.id.location, " ");
        sale.findViewById(R.id.upload_car).performClick();
        assertEquals("Access Denied to Server", awaitSnackbar(sale));
        // After the refusal, the progress dialog must be gone for the form to stay usable.
        assertFalse(sale.dialog.isShowing());
    }

    @Test
    public void picturesThatCannotBeSentAreNotReportedAsPosted() throws Exception {
        CarSale sale = fillSale("unsent@mail.example");
        chosen(sale, picture("IMG_rear.png", Color.GREEN));
        PausedExecutorService uploads = new PausedExecutorService();
        // With the paused executor, the upload task queues instead of running, so the server can
        // be stopped between the click and the upload.
        ShadowPausedAsyncTask.overrideExecutor(uploads);
        sale.findViewById(R.id.upload_car).performClick();
        waitUntil(uploads::hasQueuedTasks);
        DealerServer.stop();
        try {
            // The queued upload now runs against the stopped server, and its failure must produce
            // the connection message rather than the success message.
            uploads.runAll();
            assertEquals("Problem Connecting to server, Please try again ", awaitSnackbar(sale));
        } finally {
            // The restart is in a finally block, so a failing assertion still leaves the server
            // running for the next test.
            TestSupport.startServer();
        }
    }

    @Test
    public void menuOpensCampaignsAndContact() {
        // These only check which activity each entry starts, which fromMenu asserts.
        fromMenu(4, TSureCampaignActivity.class);
        fromMenu(5, TSureContactActivity.class);
    }

    @Test
    public void inspectionRequestIsPosted() {
        Activity form = fromMenu(2, InspectionSubmission.class);
        waitUntil(() -> varietiesLoaded(form, R.id.car_make_spinner));
        choose(form, R.id.car_make_spinner, "Toyota");
        choose(form, R.id.car_model_spinner, "Yaris");
        choose(form, R.id.car_variant_spinner, "ATIV 1.3, A/T");
        choose(form, R.id.car_model_year, "2021");
        type(form, R.id.userName, "Sana Iqbal");
        type(form, R.id.userPhone, "03217654321");
        type(form, R.id.userEmail, "sana.inspection@mail.example");
        type(form, R.id.location, "Gulberg, Lahore");
        form.findViewById(R.id.submit_car_inspection).performClick();
        assertEquals("Thank You Sir,Your Request is Posted to Toyota Sure Department", awaitSnackbar(form));
        // Inspections are recorded in arrival order, so this test's request is the last one.
        Map<String, String> request = ToyotaSureScripts.inspections.get(ToyotaSureScripts.inspections.size() - 1);
        assertEquals("sana.inspection@mail.example", request.get("email"));
        assertEquals("ATIV 1.3, A/T", request.get("variant"));
        assertEquals("2021", request.get("year"));
        assertFalse(DealerServer.plain.contains("inspection_api.php"));
    }
}

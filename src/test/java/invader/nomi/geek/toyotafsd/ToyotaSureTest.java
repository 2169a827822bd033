package invader.nomi.geek.toyotafsd;

import static invader.nomi.geek.toyotafsd.TestSupport.awaitSnackbar;
import static invader.nomi.geek.toyotafsd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import dealer.ToyotaSureScripts;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Toyota Sure: the certified cars, selling a car with its photos, the cars posted, the inspection. */
@RunWith(RobolectricTestRunner.class)
public class ToyotaSureTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Chooses the entry in the spinner; its listener runs when the screen is laid out next. */
    private static void choose(Activity activity, int spinnerId, String entry) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean varietiesLoaded(Activity activity, int makeSpinner) {
        return ((Spinner) activity.findViewById(makeSpinner)).getCount() > 1 && activity
                .getSharedPreferences("LOGIN_SHARED_PREF", 0).contains("VARIANTCorolla");
    }

    /** A sale form filled in but for its photos. */
    private CarSale fillSale(String email) {
        CarSale sale = start(CarSale.class, new Intent(RuntimeEnvironment.getApplication(), CarSale.class));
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
        sale.findViewById(R.id.see_suggestions).performClick();
        ((ViewGroup) sale.findViewById(R.id.suggestion_linear_layout)).getChildAt(1).performClick();
        return sale;
    }

    private static File picture(String name, int color) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(folder, "Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void carSaleWithTwoGalleryPicturesIsPostedWithThem() throws Exception {
        File front = picture("IMG_front.png", Color.RED);
        File back = picture("IMG_back.png", Color.BLUE);
        CarSale sale = fillSale("hamid.sale@mail.example");

        sale.findViewById(R.id.upload_image).performClick();
        waitUntil(() -> shadowOf(sale).peekNextStartedActivityForResult() != null);
        Intent galleryIntent = shadowOf(sale).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CustomPhotoGalleryActivity gallery = start(CustomPhotoGalleryActivity.class, galleryIntent);
        GridView grid = (GridView) gallery.findViewById(R.id.grdImages);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.chkImage).performClick();
        }
        gallery.findViewById(R.id.btnSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent chosen = shadowOf(gallery).getResultIntent();
        String paths = chosen.getStringExtra("data");
        assertTrue(paths, paths.contains(front.getAbsolutePath()) && paths.contains(back.getAbsolutePath()));
        shadowOf(sale).receiveResult(galleryIntent, Activity.RESULT_OK, chosen);
        assertEquals(2, ((ViewGroup) sale.findViewById(R.id.lnrImages)).getChildCount());

        sale.findViewById(R.id.upload_car).performClick();
        assertEquals("Your vehicle Add is posted successfully", awaitSnackbar(sale));
        JSONObject ad = null;
        for (JSONObject posted : ToyotaSureScripts.ads.values()) {
            if (posted.getString("email").equals("hamid.sale@mail.example")) {
                ad = posted;
            }
        }
        assertEquals("Corolla", ad.getString("model"));
        assertEquals("GLi 1.3, A/T", ad.getString("variant"));
        assertEquals(2, ad.getJSONArray("pictures").length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent home = shadowOf(sale).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Hamid Raza", home.getStringExtra("Name"));
    }

    @Test
    public void saleWithoutPhotoIsRefused() {
        CarSale sale = fillSale("no.photo@mail.example");
        int posted = ToyotaSureScripts.ads.size();
        sale.findViewById(R.id.upload_car).performClick();
        assertEquals("All Fields are required to be filled", awaitSnackbar(sale));
        assertEquals(posted, ToyotaSureScripts.ads.size());
    }

    @Test
    public void inspectionRequestIsPosted() {
        InspectionSubmission form = start(InspectionSubmission.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionSubmission.class));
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
        Map<String, String> request = ToyotaSureScripts.inspections.get(ToyotaSureScripts.inspections.size() - 1);
        assertEquals("sana.inspection@mail.example", request.get("email"));
        assertEquals("ATIV 1.3, A/T", request.get("variant"));
        assertEquals("2021", request.get("year"));
    }
}

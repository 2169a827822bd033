package invader.nomi.geek.toyotafsd.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the newest Firebase registration token under FIREBASE_TOKEN, and the device's android_id
 * under DEVICE_ID, in the private LOGIN_SHARED_PREF file, replacing any earlier values.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    SharedPreferences sharedPreferences;

    SharedPreferences.Editor editor;

    private String Shared_Pref_Name = "LOGIN_SHARED_PREF";

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        sharedPreferences = getSharedPreferences(Shared_Pref_Name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("FIREBASE_TOKEN", refreshedToken);
        editor.putString("DEVICE_ID", android_id);
        // commit writes synchronously, so the token is on disk before this callback returns; apply
        // would write in the background.
        editor.commit();


        Log.e(TAG, "Refreshed token received");
    }
}

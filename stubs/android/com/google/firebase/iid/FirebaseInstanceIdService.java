// Stand-in for Firebase's FirebaseInstanceIdService, which no served Firebase version still has:
// a plain Service that the push service starts with com.google.firebase.INSTANCE_ID_EVENT;
// each start hands the app's subclass onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

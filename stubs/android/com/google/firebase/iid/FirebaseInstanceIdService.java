// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid): a plain service whose
// onTokenRefresh() subclasses override; nothing calls it here without Google's push service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.priterix.watercolor.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NEFirebaseInstanceIdService extends FirebaseInstanceIdService {
    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The refreshed token is only written to the log here and is not passed anywhere else.
        Log.d("NEFirebaseIIS", "Refreshed token: " + refreshedToken);
    }
    
}

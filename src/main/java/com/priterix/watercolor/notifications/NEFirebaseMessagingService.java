package com.priterix.watercolor.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.a.aa;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.a_2;
import com.priterix.watercolor.R;
import com.priterix.watercolor.start.StartActivity;

/**
 * Only messages with a notification payload produce a visible notification. Data-only messages are
 * just logged.
 */
public class NEFirebaseMessagingService extends FirebaseMessagingService {
    
    @Override
    public void a(a_2 remoteMessage) {
        Log.d("NEFirebaseMS", "From: " + remoteMessage.a());
        
        // Check if message contains a data payload.
        if (remoteMessage.b().size() > 0) {
            Log.d("NEFirebaseMS", "Message data payload: " + remoteMessage.b());
        }
        
        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {
            Log.d("NEFirebaseMS", "Message Notification Body: " + remoteMessage.c().b());
            Log.d("NEFirebaseMS", "Message Notification Title: " + remoteMessage.c().a());
            Log.d("NEFirebaseMS", "Message Notification Tag: " + remoteMessage.c().e());
            Log.d("NEFirebaseMS", "Message Notification Sound: " + remoteMessage.c().d());
            Log.d("NEFirebaseMS", "Message Notification Icon: " + remoteMessage.c().c());
            Log.d("NEFirebaseMS", "Message Notification Click Action: " + remoteMessage.c().f());
            // Falls back to the body when there is no title. If both are null, null is passed on.
            String title = remoteMessage.c().a();
            if(title == null) {
                title = remoteMessage.c().b();
            }
            showNotification(title);
        }
    }
    
    /**
     * Request code 0 and notification id 0 are fixed, so each new notification replaces the
     * previous one. FLAG_ONE_SHOT lets its intent fire once. CLEAR_TOP reuses an existing
     * StartActivity by closing the activities above it. getColor(int) on Context needs API 23.
     */
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        aa.c_2 notificationBuilder = new aa.c_2(this)
                                                 .a(R.drawable.icon_notif)
                                                 .b(getColor(R.color.colorAccent))
                                                 .a(getString(R.string.app_name))
                                                 .b(messageBody)
                                                 .a(true)
                                                 .a(defaultSoundUri)
                                                 .a(pendingIntent);
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        // getSystemService may return null, and then nothing is shown.
        if(notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.a());
        }
    }
}

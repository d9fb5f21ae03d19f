/*
 * Handles incoming Firebase Cloud Messaging messages. Each message has its sender logged, and a
 * data payload is only logged. A message with a notification payload has its fields logged and is
 * then shown as a local notification that opens StartActivity when tapped.
 */
package com.priterix.watercolor.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priterix.watercolor.R;
import com.priterix.watercolor.start.StartActivity;

public class NEFirebaseMessagingService extends FirebaseMessagingService {
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("NEFirebaseMS", "From: " + remoteMessage.getFrom());
        
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("NEFirebaseMS", "Message data payload: " + remoteMessage.getData());
        }
        
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("NEFirebaseMS", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d("NEFirebaseMS", "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d("NEFirebaseMS", "Message Notification Tag: " + remoteMessage.getNotification().getTag());
            Log.d("NEFirebaseMS", "Message Notification Sound: " + remoteMessage.getNotification().getSound());
            Log.d("NEFirebaseMS", "Message Notification Icon: " + remoteMessage.getNotification().getIcon());
            Log.d("NEFirebaseMS", "Message Notification Click Action: " + remoteMessage.getNotification().getClickAction());
            String title = remoteMessage.getNotification().getTitle();
            // A notification with no title falls back to its body text. If both are null, the
            // notification shows no text.
            if(title == null) {
                title = remoteMessage.getNotification().getBody();
            }
            // The chosen text becomes the content text, while the title shown is always the app
            // name.
            showNotification(title);
        }
    }
    
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, StartActivity.class);
        // If StartActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once. Request code 0 is the same for
        // every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when it is tapped, and the default notification
        // sound plays when it is posted.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                                 .setSmallIcon(R.drawable.icon_notif)
                                                 .setColor(getColor(R.color.colorAccent))
                                                 .setContentTitle(getString(R.string.app_name))
                                                 .setContentText(messageBody)
                                                 .setAutoCancel(true)
                                                 .setSound(defaultSoundUri)
                                                 .setContentIntent(pendingIntent);
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        if(notificationManager != null) {
            // The fixed id 0 means each new message replaces the previous notification instead of
            // adding another.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}

/*
 * Tests the app's messaging services by building the intents the messaging library would deliver
 * and starting whichever service the manifest registers for each action. Message tests read the
 * posted notification from the shadow NotificationManager, including the screen its content intent
 * opens. A data-only message and a token refresh post nothing visible, so they are checked through
 * Robolectric's captured log.
 */
package com.priterix.watercolor.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.priterix.watercolor.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    /**
     * Delivers the intent to the service that the manifest registers for its action, as the host
     * does.
     */
    private static void deliver(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolution to this app's own manifest. If no service is
        // registered, the result is null and the next line throws a NullPointerException.
        ResolveInfo service = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
        Class<? extends Service> serviceClass = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // Calls create() and then one startCommand with flags 0 and start id 1, the order in which
        // a started service receives them.
        Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
    }

    private static void deliverMessage(String... keysAndValues) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "1234");
        // Arguments alternate key and value, and an odd count throws at keysAndValues[i + 1]. For
        // example, ("offer", "spring") adds the single extra offer=spring.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationShowsTitleAndOpensStart() throws Exception {
        deliverMessage("gcm.notification.title", "New styles", "gcm.notification.body", "Try them now");

        Notification notification = shadowOf(notifications()).getNotification(0);
        // The app's name becomes the title, and the message title becomes the text.
        assertEquals("Watercolor", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New styles", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void notificationWithoutTitleShowsBody() throws Exception {
        deliverMessage("gcm.notification.body", "Try them now");

        Notification notification = shadowOf(notifications()).getNotification(0);
        // With no title in the message, the body fills the text line.
        assertEquals("Try them now", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataOnlyMessagePostsNothing() throws Exception {
        deliverMessage("offer", "spring");

        assertEquals(0, shadowOf(notifications()).size());
        // Nothing is posted, and the data map is logged in its toString form.
        assertLogged("NEFirebaseMS", "Message data payload: {offer=spring}");
    }

    @Test
    public void tokenRefreshLogsTheToken() throws Exception {
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));

        // Compared with whatever token the instance id service returns in the test.
        assertLogged("NEFirebaseIIS", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
    }

    private static void assertLogged(String tag, String message) {
        // Passes on the first entry for the tag whose message is exactly equal to the given text,
        // and otherwise throws an AssertionError naming the missing message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return;
            }
        }
        throw new AssertionError("not logged: " + message);
    }
}

/* Stand-in for OneSignal 3's received-push wrapper: the payload of one push. */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload = new OSNotificationPayload();
}

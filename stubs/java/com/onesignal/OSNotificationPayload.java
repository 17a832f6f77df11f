/* Stand-in for OneSignal 3's push payload: the sender's additional data, null when none came. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}

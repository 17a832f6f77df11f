/*
 * Stand-in for OneSignal 3's NotificationExtenderService. A push arrives as the service's start
 * intent with its additional data as JSON in the extra "data"; it is handed to
 * onNotificationProcessing on a worker thread, as the library does.
 */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        String data = intent == null ? null : intent.getStringExtra("data");
        if (data != null) {
            try {
                result.payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onNotificationProcessing(result);
    }
}

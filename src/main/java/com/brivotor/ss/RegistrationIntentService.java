/*
 * Fetches the instance token on the service's background worker thread, keeps it in a static field
 * and saves it under notificationRegID.
 */
package com.brivotor.ss;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

/**
 * Registers the device for push messages and keeps its token.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Stays empty until onHandleIntent has run once.
     */
    public static String registrationToken = "";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        registrationToken = InstanceID.getInstance(this).getToken();
        AppUtils.saveValue("notificationRegID", registrationToken);
    }
}

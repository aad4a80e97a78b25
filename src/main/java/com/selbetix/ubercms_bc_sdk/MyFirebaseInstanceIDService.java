/*
 * Handles FCM token refreshes. It stores the new token under FCM_TOKEN, the key LoginScreen reads,
 * and then starts LoginScreen when no DEVICE_ID is stored and a numeric MERCHANT_ID is.
 */
package com.selbetix.ubercms_bc_sdk;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private DataSource dataSource;
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        dataSource = new DataSource(getApplicationContext());
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Utils.logD(refreshedToken);
        dataSource.shardPreferences.set("FCM_TOKEN", refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        String id = dataSource.shardPreferences.getValue("DEVICE_ID");
        String merId = dataSource.shardPreferences.getValue("MERCHANT_ID");
        int mId = -1;
        if(Utils.isValidString(merId)) {
            mId = Integer.parseInt(merId);
        }
        // -1 marks a missing MERCHANT_ID. A stored MERCHANT_ID that is not numeric makes parseInt
        // throw before this check is reached.
        if (!Utils.isValidString(id) && mId != -1) {
            Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
            startService(intent);

        }
    }


}

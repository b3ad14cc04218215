/*
 * Lazily builds one process-wide PinpointManager and wires it to push notifications. On the first
 * call it starts AWSMobileClient initialization with the configuration read from the context,
 * builds a PinpointConfiguration from that same client and configuration, and stores the manager
 * in the static field. It then asks Firebase for the instance id and registers the returned token
 * with the manager's notification client. Later calls return the stored manager without touching
 * AWS or Firebase again.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ralvotor.whitelabel.other.log.WLLog;

public class PinpointHelper {

    /**
     * Shared by every caller and null until the first getPinpointManager call; once set it is
     * never replaced.
     */
    private static PinpointManager pinpointManager;

    private static final String logTag = "PinpointHelper";

    public static PinpointManager getPinpointManager(final Context context) {
        if (pinpointManager == null) {

            final AWSConfiguration awsConfiguration = new AWSConfiguration(context);

            // The callback only logs the resulting user state or error; the code below continues
            // without waiting for it.
            AWSMobileClient.getInstance().initialize(context, awsConfiguration, new Callback<UserStateDetails>() {
                @Override
                public void onResult(UserStateDetails userStateDetails) {
                    WLLog.i("INIT", "" + userStateDetails.getUserState());
                }

                @Override
                public void onError(Exception e) {
                    WLLog.e("INIT", "Initialization error.", e);
                }
            });

            PinpointConfiguration pinpointConfig = new PinpointConfiguration(
                    context,
                    AWSMobileClient.getInstance(),
                    awsConfiguration);

            // Assigned to the static field before the Firebase listener is attached, because the
            // listener reads the field rather than a local variable.
            pinpointManager = new PinpointManager(pinpointConfig);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // The token is handed to Pinpoint's notification client so this device
                            // can be targeted for push messages.
                            final String token = task.getResult().getToken();
                            WLLog.d(logTag, "Registering push notifications token: " + token);
                            pinpointManager.getNotificationClient().registerDeviceToken(token);
                        }
                    });


        }

        return pinpointManager;

    }

}

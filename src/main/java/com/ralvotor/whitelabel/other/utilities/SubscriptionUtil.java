/*
 * Shows the subscription dialog only when the app's subscription config and its dialog config both
 * exist and both have status set, and the activity is not finishing. The dialog is built from the
 * dialog config and added through the activity's support fragment manager, tagged with the dialog
 * class's simple name.
 */
package com.ralvotor.whitelabel.other.utilities;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig;
import com.ralvotor.whitelabel.mvvm.subscription.AppSubscriptionDialog;

public class SubscriptionUtil {
    public SubscriptionUtil(AppCompatActivity activity) {
    }

    /**
     * Each null or disabled level ends the call silently. The finishing check keeps the dialog
     * from being added to an activity that is already going away.
     */
    public void showSubscriptionDialog(AppCompatActivity activity) {
        AppSubscriptionConfig subscriptionConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.appSubscriptionConfig;
        if (subscriptionConfig != null){
            if (subscriptionConfig.isStatus()){
                SubscriptionDialogConfig subscriptionDialogConfig = subscriptionConfig.getSubscriptionDialogConfig();
                if (subscriptionDialogConfig != null){
                    if (subscriptionDialogConfig.isStatus()){
                        if (!activity.isFinishing()){
                            AppSubscriptionDialog subscriptionDialog = new AppSubscriptionDialog(activity, subscriptionDialogConfig);
                            subscriptionDialog.show(activity.getSupportFragmentManager(),AppSubscriptionDialog.class.getSimpleName());
                        }
                    }
                }
            }
        }
    }
}

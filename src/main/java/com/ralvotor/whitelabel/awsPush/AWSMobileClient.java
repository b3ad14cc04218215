/*
 * Holds one process-wide client that links an identity manager with FCM token handling and SNS
 * push management. initializeMobileClientIfNecessary builds it only when no instance is stored
 * yet: it makes a ClientConfiguration carrying the user agent and an IdentityManager, then passes
 * both through the Builder into the private constructor. The constructor creates the
 * FCMTokenHelper and PushManager from AWSConfiguration values and then initialises the token
 * helper. Callers fetch the client with defaultMobileClient, which returns null until
 * initialisation or setDefaultMobileClient has stored one, and reach the managers through its
 * getters.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.push.FCMTokenHelper;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.user.IdentityManager;

public class AWSMobileClient {

    /**
     * Public and mutable, so setDefaultMobileClient or a direct assignment can replace the client
     * that initializeMobileClientIfNecessary checks for.
     */
    public static AWSMobileClient instance;

    private IdentityManager identityManager;

    private PushManager pushManager;

    private FCMTokenHelper tokenHelper;

    public static AWSMobileClient defaultMobileClient() {
        return instance;
    }

    /**
     * Calling this again after a client is stored does nothing, because the null check fails and
     * the context goes unused.
     */
    public static void initializeMobileClientIfNecessary(Context context) {

        if (defaultMobileClient() == null) {

            // The same configuration object reaches both the IdentityManager and, through the
            // builder, the PushManager, so both send the MobileHub user agent.
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setUserAgent(AWSConfiguration.AWS_MOBILEHUB_USER_AGENT);

            IdentityManager identityManager = new IdentityManager(context, clientConfiguration);

            // Create the mobile client
            AWSMobileClient awsMobileClient = new AWSMobileClient.Builder(context)
                    .withCognitoRegion(AWSConfiguration.AMAZON_COGNITO_REGION)
                    .withCognitoIdentityPoolID(AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID)
                    .withIdentityManager(identityManager)
                    .withClientConfiguration(clientConfiguration)
                    .build();

            AWSMobileClient.setDefaultMobileClient(awsMobileClient);
        }
    }

    public static void setDefaultMobileClient(AWSMobileClient client) {
        AWSMobileClient.instance = client;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    /**
     * identityManager must be non-null, because its credentials provider is fetched here to build
     * the PushManager; a builder without withIdentityManager ends in a NullPointerException at
     * that call.
     */
    private AWSMobileClient(
            final Context applicationContext,
            final String cognitoIdentityPoolID,
            final Regions cognitoRegion,
            final IdentityManager identityManager,
            final ClientConfiguration clientConfiguration) {

        this.identityManager = identityManager;

        // Push Service Provider for FCM
        this.tokenHelper = new FCMTokenHelper(applicationContext, AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID);

        this.pushManager = new PushManager(
                applicationContext,
                tokenHelper,
                this.identityManager.getCredentialsProvider(),
                AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN,
                clientConfiguration,
                AWSConfiguration.AMAZON_SNS_DEFAULT_TOPIC_ARN,
                AWSConfiguration.AMAZON_SNS_TOPIC_ARNS,
                AWSConfiguration.AMAZON_SNS_REGION);

        // Runs last, after PushManager has been handed this helper, so the manager already holds
        // it when init starts.
        this.tokenHelper.init();
    }

    public static class Builder {
        private Context context;

        private String cognitoPoolId;

        private Regions cognitoRegion;

        private IdentityManager identityManager;

        private ClientConfiguration clientConfiguration;

        /**
         * Keeps the application context rather than the one passed in, so the client does not hold
         * on to an activity or other short-lived context.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Any with* method not called leaves its field null and the constructor receives that null
         * as is.
         */
        public AWSMobileClient build() {
            return new AWSMobileClient(
                    context,
                    cognitoPoolId,
                    cognitoRegion,
                    identityManager,
                    clientConfiguration);
        }

        public Builder withClientConfiguration(final ClientConfiguration clientConfiguration) {
            this.clientConfiguration = clientConfiguration;
            return this;
        }

        public Builder withCognitoIdentityPoolID(String cognitoIdentityPoolID) {
            this.cognitoPoolId = cognitoIdentityPoolID;
            return this;
        }

        public Builder withCognitoRegion(Regions region) {
            this.cognitoRegion = region;
            return this;
        }

        public Builder withIdentityManager(IdentityManager identityManager) {
            this.identityManager = identityManager;
            return this;
        }
    }
}

package com.ralvotor.whitelabel.awsPush.user;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;

/**
 * The app's AWS identity: a Cognito identity of the configured pool, whose credentials the push
 * manager is handed. The Cognito provider (and its key store) is only set up when a client
 * first asks for credentials.
 */
public class IdentityManager {

    private final Context context;
    private final ClientConfiguration clientConfiguration;
    private CognitoCachingCredentialsProvider cognitoProvider;

    private final AWSCredentialsProvider credentialsProvider = new AWSCredentialsProvider() {
        @Override
        public AWSCredentials getCredentials() {
            return cognitoProvider().getCredentials();
        }

        @Override
        public void refresh() {
            cognitoProvider().refresh();
        }
    };

    public IdentityManager(Context context, ClientConfiguration clientConfiguration) {
        this.context = context.getApplicationContext();
        this.clientConfiguration = clientConfiguration;
    }

    private synchronized CognitoCachingCredentialsProvider cognitoProvider() {
        if (cognitoProvider == null) {
            cognitoProvider = new CognitoCachingCredentialsProvider(context, AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID,
                    AWSConfiguration.AMAZON_COGNITO_REGION, clientConfiguration);
        }
        return cognitoProvider;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}

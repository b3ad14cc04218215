/*
 * Fetches a per-app configuration JSON from an S3 bucket using Cognito credentials and hands each
 * parsed result to the request's callback. download builds the object key from the request's
 * package name and platform, opens the object's content stream and passes it to parseConfigStream,
 * which reads it line by line. Any exception along the way, including network and parse errors,
 * ends in a single onFailure call carrying the exception text, and the stream is closed either
 * way.
 */
package com.fennerix.lib.base;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.fennerix.lib.model.SDKConfig;
import com.fennerix.lib.requests.HelloRequest;
import com.fennerix.lib.utils.SdkUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This is downloading the sdk configuration file from AWS S3 Bucket
 * Then it pass the response to callback.
 */

public class AWSTConfigDownload {

    /**
     * Each line is parsed on its own as a whole SDKConfig, so the callback fires once per line:
     * onSuccess for each line that converts and onFailure("Invalid data") for each line that
     * yields null. An empty stream triggers no callback at all.
     */
    private void parseConfigStream(InputStream inputStream, HelloRequest apiRequest) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;

        while ((line = reader.readLine()) != null) {
            SDKConfig sdkConfig = (SDKConfig) SdkUtils.convertStringToPojo(line, SDKConfig.class);
            if(sdkConfig != null) {
                apiRequest.getApiCallback().onSuccess(sdkConfig);
            }
            else{
                apiRequest.getApiCallback().onFailure("Invalid data");
            }
        }
    }

    protected void download(final Context context, HelloRequest apiRequest){
        try {
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    "ap-south-1:YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                    Regions.AP_SOUTH_1 // Region
            );
            AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.AP_SOUTH_1));
            String path = "config/@@package@@/@@platform@@/configuration.json";
            // Example: platform "android" and package "com.app" give the key
            // config/com.app/android/configuration.json.
            path = path.replace("@@platform@@",apiRequest.getPlatform());
            path = path.replace("@@package@@",apiRequest.getPackageName());
            GetObjectRequest rangeObjectRequest = new GetObjectRequest("sdk-config-bucket",
                    path);

            S3Object objectPortion = s3Client.getObject(rangeObjectRequest);

            InputStream inputStream = objectPortion.getObjectContent();
            // The stream is closed whether parsing succeeds or throws.
            try {
                parseConfigStream(inputStream, apiRequest);
            } finally {
                inputStream.close();
            }
        }catch (Exception ex){
            // Exceptions thrown inside onSuccess during parsing also land here, so a failing
            // success handler is followed by onFailure.
            apiRequest.getApiCallback().onFailure(ex.toString());
        }
    }

}

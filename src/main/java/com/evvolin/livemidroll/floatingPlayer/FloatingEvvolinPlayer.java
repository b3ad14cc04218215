package com.evvolin.livemidroll.floatingPlayer;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

public class FloatingEvvolinPlayer {

    /**
     * Entry into picture-in-picture is attempted during construction, so the context passed in
     * must be an Activity.
     */
    public FloatingEvvolinPlayer(Context  context)
    {
        enterPictureInPicture(context);

    }


    /**
     * Does nothing below API 24 or when the device lacks the picture-in-picture feature.
     */
    private void enterPictureInPicture(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean supportsPIP = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
            if (supportsPIP) {
                try {
                    // A context that is not an Activity throws ClassCastException here, which the
                    // catch below prints and ignores.
                    if (!((Activity)context).isInPictureInPictureMode()) {
                        // API 26 and above use PictureInPictureParams built with defaults, while
                        // API 24 and 25 use the no-argument call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PictureInPictureParams.Builder   pictureInPictureParamsBuilder =
                                    new PictureInPictureParams.Builder();
                            ((Activity)context).enterPictureInPictureMode(pictureInPictureParamsBuilder.build());

                        }else{

                            ((Activity)context).enterPictureInPictureMode();

                        }


                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }}, 3000);

            }

        }
    }
}

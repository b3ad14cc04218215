/*
 * Connects Google Ads mediation banner and interstitial requests to LVDOAdView and
 * LVDOInterstitialAd. Each request method stores the caller's listener, reads the publisher id
 * from the server parameters, and reports INVALID_REQUEST if that id is blank. Otherwise it
 * creates the ad object, attaches a forwarding listener and loads a request built by
 * buildAdRequest. The two anonymous LVDOAdListener fields turn callbacks into calls on whichever
 * mediation listener is currently stored, so destroy, which nulls those fields, silences later
 * callbacks. showInterstitial does nothing until requestInterstitialAd has created the
 * interstitial.
 */
package com.elmelia.mediation.adapter;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.elmelia.ads.lw.LVDOAd;
import com.elmelia.ads.lw.LVDOAdClickListener;
import com.elmelia.ads.lw.LVDOAdListener;
import com.elmelia.ads.lw.LVDOAdRequest;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOAdView;
import com.elmelia.ads.lw.LVDOConstants;
import com.elmelia.ads.lw.LVDOInterstitialAd;

public class ElmeliaMediationAdapter implements MediationBannerAdapter<ElmeliaNetworkExtras, ElmeliaServerParameters>, MediationInterstitialAdapter<ElmeliaNetworkExtras, ElmeliaServerParameters> {

    /**
     * Set by the matching request method and read by the forwarding listeners; while null,
     * callbacks are dropped.
     */
    private MediationBannerListener bannerListener;
    private MediationInterstitialListener interstitialListener;
    /**
     * Set only by requestBannerAd when the size is supported and the publisher id is non-blank;
     * returned by getBannerView.
     */
    private LVDOAdView adView;
    /**
     * Created only by requestInterstitialAd with a non-blank publisher id; showInterstitial checks
     * it for null.
     */
    private LVDOInterstitialAd interstitialAd;

    public ElmeliaMediationAdapter() {
    }

    /**
     * Copies each non-null field of the mediation request into a new LVDOAdRequest, then adds the
     * marital status extra; a null adRequest or extras just skips that part, so the result is
     * never null.
     */
    private LVDOAdRequest buildAdRequest(MediationAdRequest adRequest, ElmeliaNetworkExtras extras) {
        LVDOAdRequest lvdoRequest = new LVDOAdRequest();
        if (adRequest != null) {
            if(adRequest.getAgeInYears() != null) {
                // Concatenating with empty strings turns the Integer age into text, for example 30
                // becomes "30".
                lvdoRequest.setAge(""+adRequest.getAgeInYears()+"");
            }
            if(adRequest.getBirthday() != null) {
                lvdoRequest.setBirthday(adRequest.getBirthday());
            }

            // A gender other than MALE, FEMALE or UNKNOWN leaves the gender unset.
            if(adRequest.getGender() != null) {
                    if(adRequest.getGender() == AdRequest.Gender.MALE) {
                        lvdoRequest.setGender(LVDOAdRequest.LVDOGender.MALE);
                    } else if(adRequest.getGender() == AdRequest.Gender.FEMALE) {
                        lvdoRequest.setGender(LVDOAdRequest.LVDOGender.FEMALE);
                    } else if(adRequest.getGender() == AdRequest.Gender.UNKNOWN) {
                        lvdoRequest.setGender(LVDOAdRequest.LVDOGender.UNKNOWN);
                    }
                }
            if(adRequest.getKeywords() != null) {
                lvdoRequest.setKeywords(adRequest.getKeywords());
            }
            if(adRequest.getLocation() != null) {
                lvdoRequest.setLocation(adRequest.getLocation());
            }
        }

        if (extras != null) {
            // Passes whatever getExtra returns, which is null when that extra was never added.
            lvdoRequest.setMaritalStatus(extras.getExtra(ElmeliaNetworkExtras.EXTRA_MARITAL_STATUS));
        }
        return lvdoRequest;
    }

    /**
     * Only the listeners are cleared; the ad objects are kept, but their events no longer reach
     * the mediation layer.
     */
    public void destroy() {
        bannerListener = null;
        interstitialListener = null;
    }

    public Class<ElmeliaNetworkExtras> getAdditionalParametersType() {
        return ElmeliaNetworkExtras.class;
    }

    /**
     * Null until a banner request has built a view with a supported size and a valid publisher id.
     */
    public View getBannerView() {
        return this.adView;
    }

    public Class<ElmeliaServerParameters> getServerParametersType() {
        return ElmeliaServerParameters.class;
    }

    /**
     * Calling this before requestInterstitialAd has created an ad does nothing.
     */
    public void showInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
        }
    }
    /**
     * Forwards each banner event to bannerListener, passing this adapter rather than the LVDOAd;
     * each forward is skipped when the listener is null.
     */
    private LVDOAdListener bannerAdListener = new LVDOAdListener() {

        @Override
        public void onDismissScreen(LVDOAd ad) {
            if (bannerListener != null) {
                bannerListener.onDismissScreen(ElmeliaMediationAdapter.this);
            }
        }

        @Override
        public void onFailedToReceiveAd(LVDOAd ad, LVDOAdRequest.LVDOErrorCode errorCode) {
            // Maps the four known error codes one to one; any other code is passed on as null.
            AdRequest.ErrorCode errCode = null;
            if (errorCode == LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST) {
                errCode = AdRequest.ErrorCode.INVALID_REQUEST;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.INTERNAL_ERROR) {
                errCode = AdRequest.ErrorCode.INTERNAL_ERROR;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.NO_FILL) {
                errCode = AdRequest.ErrorCode.NO_FILL;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR) {
                errCode = AdRequest.ErrorCode.NETWORK_ERROR;
            }
            if (bannerListener != null) {
                bannerListener.onFailedToReceiveAd(ElmeliaMediationAdapter.this, errCode);
            }
        }

        @Override
        public void onLeaveApplication(LVDOAd ad) {
            if (bannerListener != null) {
                bannerListener.onLeaveApplication(ElmeliaMediationAdapter.this);
            }
        }

        @Override
        public void onPresentScreen(LVDOAd ad) {
            if (bannerListener != null) {
                bannerListener.onPresentScreen(ElmeliaMediationAdapter.this);
            }
        }

        @Override
        public void onReceiveAd(LVDOAd ad) {
            if (bannerListener != null) {
                bannerListener.onReceivedAd(ElmeliaMediationAdapter.this);
            }
        }
    };
    /**
     * Same forwarding as bannerAdListener, aimed at interstitialListener, with the same error code
     * mapping.
     */
    private LVDOAdListener interstitialAdListener = new LVDOAdListener() {

        @Override
        public void onDismissScreen(LVDOAd ad) {
            if (interstitialListener != null) {
                interstitialListener.onDismissScreen(ElmeliaMediationAdapter.this);
            }
        }

        @Override
        public void onFailedToReceiveAd(LVDOAd ad, LVDOAdRequest.LVDOErrorCode errorCode) {
            AdRequest.ErrorCode errCode = null;
            if (errorCode == LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST) {
                errCode = AdRequest.ErrorCode.INVALID_REQUEST;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.INTERNAL_ERROR) {
                errCode = AdRequest.ErrorCode.INTERNAL_ERROR;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.NO_FILL) {
                errCode = AdRequest.ErrorCode.NO_FILL;
            } else if (errorCode == LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR) {
                errCode = AdRequest.ErrorCode.NETWORK_ERROR;
            }

            if (interstitialListener != null) {
                interstitialListener.onFailedToReceiveAd(ElmeliaMediationAdapter.this, errCode);
            }
        }

        @Override
        public void onLeaveApplication(LVDOAd ad) {
            if (interstitialListener != null) {
                interstitialListener.onLeaveApplication(ElmeliaMediationAdapter.this);
            }

        }

        @Override
        public void onPresentScreen(LVDOAd ad) {
            if (interstitialListener != null) {
                interstitialListener.onPresentScreen(ElmeliaMediationAdapter.this);
            }
        }

        @Override
        public void onReceiveAd(LVDOAd ad) {
            if (interstitialListener != null) {
                interstitialListener.onReceivedAd(ElmeliaMediationAdapter.this);
            }
        }
    };

    /**
     * Called to notify the adapter to create a banner using the credentials specified in serverParameters.
     */
    @Override
    public void requestBannerAd(MediationBannerListener listener, Activity activity, ElmeliaServerParameters serverParameters, AdSize adSize, MediationAdRequest adRequest, ElmeliaNetworkExtras extras) {
        // Stored before validation so the forwarding listener has a target once loading starts.
        bannerListener = listener;
        // Only BANNER, IAB_MRECT and IAB_LEADERBOARD are handled; each maps to the LVDOAdSize of
        // the same name, and any other size reports INVALID_REQUEST.
        if (adSize == AdSize.BANNER) {
            LVDOAdSize lvdoAdSize = LVDOAdSize.BANNER;
            String pubId = serverParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
            // After reporting INVALID_REQUEST, no view is built or loaded for this request.
            if (pubId == null || pubId.trim().equals("")) {
                listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
                return;
            }
            // The view is built from the activity, the mapped size and the publisher id, then
            // tagged with the LVDOInvocationDFPMediation invocation type.
            adView = new LVDOAdView(activity, lvdoAdSize, pubId);
            adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
        } else if (adSize == AdSize.IAB_MRECT) {
            LVDOAdSize lvdoAdSize = LVDOAdSize.IAB_MRECT;
            String pubId = serverParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
            if (pubId == null || pubId.trim().equals("")) {
                listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
                return;
            }
            adView = new LVDOAdView(activity, lvdoAdSize, pubId);
            adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
        } else if (adSize == AdSize.IAB_LEADERBOARD) {
            LVDOAdSize lvdoAdSize = LVDOAdSize.IAB_LEADERBOARD;
            String pubId = serverParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
            if (pubId == null || pubId.trim().equals("")) {
                listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
                return;
            }
            adView = new LVDOAdView(activity, lvdoAdSize, pubId);
            adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
        } else {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
        }
        // Listeners are attached and the ad is loaded only when a view exists; clicks come through
        // a separate LVDOAdClickListener that forwards them to bannerListener.
        if (this.adView != null) {
            this.adView.setAdListener(bannerAdListener);

            adView.setAdClickListener(new LVDOAdClickListener() {
                @Override
                public void onClick(LVDOAd lvdoAd) {
                    if (bannerListener != null) {
                        bannerListener.onClick(ElmeliaMediationAdapter.this);
                    }
                }
            });
            // Both listeners are set before loadAd, so any event it triggers is forwarded.
            LVDOAdRequest request = buildAdRequest(adRequest, extras);
            adView.loadAd(request);
        }
    }

    @Override
    public void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, ElmeliaServerParameters serverParameters, MediationAdRequest adRequest, ElmeliaNetworkExtras extras) {
        // Read before the listener is stored; getParameter returns null if load was never called
        // on the parameters.
        String pubId = serverParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
        interstitialListener = listener;
        // A null or whitespace-only id, such as "  ", fails the request with INVALID_REQUEST.
        if (pubId == null || pubId.trim().equals("")) {
            // After the failure callback, no interstitial is created or loaded.
            if (interstitialListener != null) {
                interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
            }
            return;
        }
        // Each call replaces any earlier interstitial, so showInterstitial shows the latest one.
        interstitialAd = new LVDOInterstitialAd(activity, pubId);
        interstitialAd.setAdListener(interstitialAdListener);

        LVDOAdRequest request = buildAdRequest(adRequest, extras);
        // loadAd comes after setAdListener so load results reach interstitialAdListener.
        interstitialAd.loadAd(request);
    }
}

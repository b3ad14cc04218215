/*
 * Carries a server response's status, handed to BaseResponse, together with seven optional
 * per-format ad configurations and four boolean flags. Instances come only from Builder, whose
 * setters are named with "Waterfall" while the matching fields and getters use "AdFormatConfig";
 * build() copies each value across. Formats never set stay null and flags never set stay false.
 * equals and hashCode first defer to BaseResponse and then cover every field declared here.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.BaseResponse;

import java.util.Objects;

public class CredentialsResponse extends BaseResponse {
    public static class Builder {
        /**
         * The status is the one required value, fixed when the builder is created and passed to
         * the response's base class.
         */
        private final String status;
        private AdFormatConfig audioAdFormatConfig;
        private AdFormatConfig bannerAdFormatConfig;
        private RewardAdFormatConfig rewardWaterfall;
        /**
         * Image, interstitial and video slots share one type, so the compiler cannot tell these
         * three setters' arguments apart.
         */
        private InterstitialAdFormatConfig interstitialWaterfall, imageWaterfall, videoWaterfall;
        private AdFormatConfig nativeAdFormatConfig;
        private boolean isGDPRApplicable, moderate, mute, useInhouse;

        public Builder(@NonNull String status) {
            this.status = status;
        }

        /**
         * Stored as audioAdFormatConfig; passing null clears an earlier value.
         */
        @NonNull
        public Builder audioWaterfall(@Nullable AdFormatConfig audioAdFormatConfig) {
            this.audioAdFormatConfig = audioAdFormatConfig;
            return this;
        }

        @NonNull
        public Builder bannerWaterfall(@Nullable AdFormatConfig bannerAdFormatConfig) {
            this.bannerAdFormatConfig = bannerAdFormatConfig;
            return this;
        }

        @NonNull
        public CredentialsResponse build() {
            // Each call makes a new response but reuses the same config objects rather than
            // copying them.
            CredentialsResponse credentialsResponse = new CredentialsResponse(status);
            credentialsResponse.isGDPRApplicable = isGDPRApplicable;
            credentialsResponse.moderate = moderate;
            credentialsResponse.mute = mute;
            credentialsResponse.useInhouse = useInhouse;
            credentialsResponse.audioAdFormatConfig = audioAdFormatConfig;
            credentialsResponse.bannerAdFormatConfig = bannerAdFormatConfig;
            // Builder and response names differ here: imageWaterfall fills imageAdFormatConfig,
            // interstitialWaterfall fills interstitialAdFormatConfig, videoWaterfall fills
            // videoAdFormatConfig, and rewardWaterfall fills rewardAdFormatConfig.
            credentialsResponse.imageAdFormatConfig = imageWaterfall;
            credentialsResponse.interstitialAdFormatConfig = interstitialWaterfall;
            credentialsResponse.videoAdFormatConfig = videoWaterfall;
            credentialsResponse.nativeAdFormatConfig = nativeAdFormatConfig;
            credentialsResponse.rewardAdFormatConfig = rewardWaterfall;
            return credentialsResponse;
        }

        /**
         * Ends up in the response's imageAdFormatConfig, read back through
         * getImageAdFormatConfig().
         */
        @NonNull
        public Builder imageWaterfall(@Nullable InterstitialAdFormatConfig imageWaterfall) {
            this.imageWaterfall = imageWaterfall;
            return this;
        }

        /**
         * Ends up in interstitialAdFormatConfig, read back through
         * getInterstitialAdFormatConfig().
         */
        @NonNull
        public Builder interstitialWaterfall(@Nullable InterstitialAdFormatConfig interstitialWaterfall) {
            this.interstitialWaterfall = interstitialWaterfall;
            return this;
        }

        /**
         * The four boolean setters default to false when not called and are copied unchanged into
         * the response.
         */
        @NonNull
        public Builder isGDPRApplicable(boolean isGDPRApplicable) {
            this.isGDPRApplicable = isGDPRApplicable;
            return this;
        }

        @NonNull
        public Builder moderate(boolean moderate) {
            this.moderate = moderate;
            return this;
        }

        @NonNull
        public Builder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        /**
         * Native format slot, typed as the plain AdFormatConfig like audio and banner.
         */
        @NonNull
        public Builder nativeWaterfall(@Nullable AdFormatConfig nativeAdFormatConfig) {
            this.nativeAdFormatConfig = nativeAdFormatConfig;
            return this;
        }

        /**
         * Reward is the only slot typed RewardAdFormatConfig.
         */
        @NonNull
        public Builder rewardWaterfall(@Nullable RewardAdFormatConfig rewardWaterfall) {
            this.rewardWaterfall = rewardWaterfall;
            return this;
        }

        @NonNull
        public Builder useInhouse(boolean useInhouse) {
            this.useInhouse = useInhouse;
            return this;
        }

        /**
         * Lands in videoAdFormatConfig.
         */
        @NonNull
        public Builder videoWaterfall(@Nullable InterstitialAdFormatConfig videoWaterfall) {
            this.videoWaterfall = videoWaterfall;
            return this;
        }

    }
    /**
     * Each per-format config stays null unless its builder setter received a non-null value.
     */
    @Nullable
    private AdFormatConfig audioAdFormatConfig;
    @Nullable private AdFormatConfig bannerAdFormatConfig;
    @Nullable private RewardAdFormatConfig rewardAdFormatConfig;
    @Nullable private InterstitialAdFormatConfig interstitialAdFormatConfig, imageAdFormatConfig, videoAdFormatConfig;
    @Nullable private AdFormatConfig nativeAdFormatConfig;
    /**
     * Set only by Builder.build(); each has an is-prefixed getter.
     */
    private boolean isGDPRApplicable, moderate, mute, useInhouse;

    /**
     * Private so that Builder is the only way to create a response.
     */
    private CredentialsResponse(@NonNull String status) {
        super(status);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(null == obj || CredentialsResponse.class != obj.getClass()) return false;
        // The base class comparison runs first, so two responses with equal fields here still
        // differ if BaseResponse.equals reports them unequal.
        if(!super.equals(obj)) return false;

        CredentialsResponse other = (CredentialsResponse) obj;
        // All four flags and seven configs must match; the configs are nullable, hence
        // Objects.equals, which treats two nulls as equal.
        return !(isGDPRApplicable != other.isGDPRApplicable ||
                moderate != other.moderate ||
                mute != other.mute ||
                useInhouse != other.useInhouse ||
                !Objects.equals(audioAdFormatConfig, other.audioAdFormatConfig) ||
                !Objects.equals(bannerAdFormatConfig, other.bannerAdFormatConfig) ||
                !Objects.equals(imageAdFormatConfig, other.imageAdFormatConfig) ||
                !Objects.equals(interstitialAdFormatConfig, other.interstitialAdFormatConfig) ||
                !Objects.equals(videoAdFormatConfig, other.videoAdFormatConfig) ||
                !Objects.equals(nativeAdFormatConfig, other.nativeAdFormatConfig) ||
                !Objects.equals(rewardAdFormatConfig, other.rewardAdFormatConfig));
    }

    @Nullable
    public AdFormatConfig getAudioAdFormatConfig() {
        return audioAdFormatConfig;
    }

    @Nullable
    public AdFormatConfig getBannerAdFormatConfig() {
        return bannerAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getImageAdFormatConfig() {
        return imageAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getInterstitialAdFormatConfig() {
        return interstitialAdFormatConfig;
    }

    @Nullable
    public AdFormatConfig getNativeAdFormatConfig() {
        return nativeAdFormatConfig;
    }

    @Nullable
    public RewardAdFormatConfig getRewardAdFormatConfig() {
        return rewardAdFormatConfig;
    }

    @Nullable
    public InterstitialAdFormatConfig getVideoAdFormatConfig() {
        return videoAdFormatConfig;
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode() and the same fields equals compares, keeping the two methods
        // in step.
        return Objects.hash(super.hashCode(), isGDPRApplicable, moderate, mute, useInhouse, audioAdFormatConfig,
                bannerAdFormatConfig, imageAdFormatConfig, interstitialAdFormatConfig,
                videoAdFormatConfig, nativeAdFormatConfig, rewardAdFormatConfig);
    }

    public boolean isGDPRApplicable() {
        return isGDPRApplicable;
    }

    public boolean isModerate() {
        return moderate;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isUseInhouse() {
        return useInhouse;
    }

    @NonNull
    @Override
    public String toString() {
        // Status is not printed; each config prints through its own toString, and an unset one
        // appears as "null".
        return "CredentialsResponse {" + "\n" +
                "isGDPRApplicable=" + isGDPRApplicable + "\n" +
                "moderate=" + moderate + "\n" +
                "mute=" + mute + "\n" +
                "useInhouse=" + useInhouse + "\n" +
                "audioAdFormatConfig=" + audioAdFormatConfig + "\n" +
                "bannerAdFormatConfig=" + bannerAdFormatConfig + "\n" +
                "imageAdFormatConfig=" + imageAdFormatConfig + "\n" +
                "interstitialAdFormatConfig=" + interstitialAdFormatConfig + "\n" +
                "videoAdFormatConfig=" + videoAdFormatConfig + "\n" +
                "nativeAdFormatConfig=" + nativeAdFormatConfig + "\n" +
                "rewardAdFormatConfig=" + rewardAdFormatConfig + "\n" +
                "}";
    }

}

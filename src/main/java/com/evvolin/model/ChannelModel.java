/*
 * Holds one channel's remote configuration as parsed by Gson, with most fields bound through
 * @SerializedName to a snake_case JSON key and exposed through a plain getter and setter. The
 * settings fall into groups: live TV and audio stream URLs, token authentication, preroll, VMAP
 * and midroll ad tags, AdMob banner and interstitial unit ids with their display switches for VOD,
 * live TV and audio, user-facing messages, barc metadata, and feature switches such as cast, pip
 * and settings. No accessor validates or transforms a value, so callers see exactly what the JSON
 * held, or the field's initial value when a key was absent.
 */
package com.evvolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so Gson can build it through that constructor and
 * the field initializers below stay in place for every key the JSON leaves out.
 */
public class ChannelModel {
    /**
     * String, Boolean and Integer fields without an initializer stay null when their key is
     * missing from the JSON, so callers that unbox a Boolean or Integer getter must check for null
     * first.
     */
    @SerializedName("app_id")
    @Expose
    private String appId;
    /**
     * The vod_ keys group the video-on-demand settings: two interstitial switches, a preroll ad
     * tag, and the AdMob unit ids and display switches for the banners.
     */
    @SerializedName("vod_interstitial_preroll")
    @Expose
    private Boolean vodInterstitialPreroll;
    @SerializedName("vod_interstitial_back")
    @Expose
    private Boolean vodInterstitialBack;
    @SerializedName("vod_interstitial_id_admob")
    @Expose
    private String vodInterstitialIdAdmob;
    @SerializedName("vod_preroll_adtag")
    @Expose
    private String vodPrerollAdtag;
    @SerializedName("vod_bottom_banner_id_admob")
    @Expose
    private String vodBottomBannerIdAdmob;
    /**
     * The JSON key lacks the word bottom that this field and its accessors carry, so the server
     * must send vod_landscape_banner_id_admob, not a key built from the field name.
     */
    @SerializedName("vod_landscape_banner_id_admob")
    @Expose
    private String vodBottomLandscapeBannerIdAdmob;
    /**
     * webViewUrl and the enableWebView switch below are independent fields; nothing here ties
     * them, so a URL can arrive while the switch is false or null.
     */
    @SerializedName("web_view_url")
    @Expose
    private String webViewUrl;
    @SerializedName("enable_web_view")
    @Expose
    private Boolean enableWebView;
    /**
     * The audio preroll switch pairs with audioPrerollInterstitialIdAdmob just below; each is
     * parsed on its own.
     */
    @SerializedName("audio_interstitial_preroll")
    @Expose
    private Boolean audioInterstitialPreroll;
    @SerializedName("audio_preroll_interstitial_id_admob")
    @Expose
    private String audioPrerollInterstitialIdAdmob;
    /**
     * Separate from vodInterstitialIdAdmob, so the preroll interstitial and the other VOD
     * interstitial each carry their own unit id.
     */
    @SerializedName("vod_preroll_interstitial_id_admob")
    @Expose
    private String vodPrerollInterstitialIdAdmob;
    @Expose
    @SerializedName("vod_top_banner_display")
    private Boolean vodTopBannerDisplay;
    @Expose
    @SerializedName("vod_bottom_banner_display")
    private Boolean vodBottomBannerDisplay;
    @Expose
    @SerializedName("vod_bottom_landscape_banner_display")
    private Boolean vodBottomLandscapeBannerDisplay;
    @Expose
    @SerializedName("vod_top_banner_id_admob")
    private String vodTopBannerIdAdmob;
    @SerializedName("chromecast_title")
    @Expose
    private String chromecastTitle;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * The livetv_ keys mirror the vod_ ones: an audio URL, top, bottom and landscape banner
     * switches each paired with a unit id, and interstitial switches with their ids.
     */
    @SerializedName("livetv_audio_url")
    @Expose
    private String livetvAudioUrl;
    @SerializedName("livetv_top_banner_display")
    @Expose
    private Boolean livetvTopBannerDisplay;
    @SerializedName("livetv_bottom_banner_display")
    @Expose
    private Boolean livetvBottomBannerDisplay;
    @SerializedName("livetv_bottom_landscape_banner_display")
    @Expose
    private Boolean livetvBottomLandscapeBannerDisplay;
    @SerializedName("livetv_top_banner_id_admob")
    @Expose
    private String livetvTopBannerIdAdmob;
    @SerializedName("livetv_bottom_banner_id_admob")
    @Expose
    private String livetvBottomBannerIdAdmob;
    @SerializedName("livetv_bottom_landscape_banner_id_admob")
    @Expose
    private String livetvBottomLandscapeBannerIdAdmob;
    @SerializedName("livetv_interstitial_preroll")
    @Expose
    private Boolean livetvInterstitialPreroll;
    @SerializedName("livetv_interstitial_back")
    @Expose
    private Boolean livetvInterstitialBack;
    @SerializedName("livetv_interstitial_id_admob")
    @Expose
    private String livetvInterstitialIdAdmob;
    @SerializedName("livetv_preroll_interstitial_id_admob")
    @Expose
    private String livetvPrerollInterstitialIdAdmob;
    /**
     * Boolean wrapper, so it reads null rather than false when audio_on_player is absent.
     */
    @SerializedName("audio_on_player")
    @Expose
    private Boolean audioOnPlayer;
    /**
     * Initialised to an empty string instead of being left null, and Gson keeps that initial value
     * when livetv_url is missing or null.
     */
    @SerializedName("livetv_url")
    @Expose
    private String livetvUrl = "";
    /**
     * Declared as a primitive boolean, so a missing or null token_auth_enabled leaves it false and
     * getTokenAuthEnabled can never return null, unlike the Boolean flags.
     */
    @SerializedName("token_auth_enabled")
    @Expose
    private boolean tokenAuthEnabled;
    /**
     * Empty string by default, like tokenKey below; both belong with tokenAuthEnabled.
     */
    @SerializedName("token_auth_api")
    @Expose
    private String tokenAuthApi = "";

    private String livetvTokenUrl = "";
    @SerializedName("token_key")
    @Expose
    private String tokenKey = "";
    /**
     * pollingUrl and blankUrl have no initializer and stay null when their keys are absent.
     */
    @SerializedName("polling_url")
    @Expose
    private String pollingUrl;
    @SerializedName("blank_url")
    @Expose
    private String blankUrl;
    @SerializedName("preroll_adtag")
    @Expose
    private String prerollAdtag;
    /**
     * MidrollPlayerListener reads this through getIsVmap when the player buffers and when playback
     * ends, to decide whether the VMAP branches apply.
     */
    @SerializedName("is_vmap")
    @Expose
    private Boolean isVmap;
    @SerializedName("vmap_adtag")
    @Expose
    private String vmapAdtag;
    @SerializedName("disable_midroll_adtags")
    @Expose
    private Boolean disableMidrollAdtags;
    /**
     * Initialised to null explicitly, so it stays null, not empty, when the JSON has no
     * midroll_adtag array; callers iterating it must check first.
     */
    @SerializedName("midroll_adtag")
    @Expose
    private List<String> midrollAdtag = null;
    /**
     * Integer wrapper, so an absent max_midroll_ads reads as null, whereas ConfigModel holds the
     * same setting as an int.
     */
    @SerializedName("max_midroll_ads")
    @Expose
    private Integer maxMidrollAds;
    @SerializedName("ga_analytics_id")
    @Expose
    private String gaAnalyticsId;
    /**
     * The message fields hold text as sent in the JSON; nothing here supplies a fallback when one
     * is null.
     */
    @SerializedName("player_error_message")
    @Expose
    private String playerErrorMessage;
    @SerializedName("network_error_message")
    @Expose
    private String networkErrorMessage;
    @SerializedName("midroll_loading_message")
    @Expose
    private String midrollLoadingMessage;
    /**
     * The field keeps the key's spelling, Interstital, and its accessors repeat it, so renaming
     * one without the others breaks the match.
     */
    @SerializedName("videoplay_duration_for_interstital_in_secs")
    @Expose
    private Integer videoplayDurationForInterstitalInSecs;
    @SerializedName("loader_gif_url")
    @Expose
    private String loaderGifUrl;
    /**
     * The barc_ keys form one group: an integration switch, content type and id, genre, channel
     * name, language and a has-ad flag.
     */
    @SerializedName("enable_barc_integration")
    @Expose
    private Boolean enableBarcIntegration;
    @SerializedName("barc_content_type")
    @Expose
    private String barcContentType;
    @SerializedName("barc_content_id")
    @Expose
    private String barcContentId;
    @SerializedName("barc_genre")
    @Expose
    private String barcGenre;
    @SerializedName("barc_channel_name")
    @Expose
    private String barcChannelName;
    @SerializedName("barc_language")
    @Expose
    private String barcLanguage;
    @SerializedName("barc_has_ad")
    @Expose
    private Boolean barcHasAd;
    /**
     * Feature switches for cast, pip and settings; each is a Boolean that stays null when its key
     * is absent.
     */
    @SerializedName("enable_cast_player")
    @Expose
    private Boolean enableCastPlayer;
    @SerializedName("enable_pip")
    @Expose
    private Boolean enablePip;
    @SerializedName("enable_settings")
    @Expose
    private Boolean enableSettings;
    @SerializedName("midroll_resuming_message")
    @Expose
    private String midrollResumingMessage;

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getTokenAuthApi() {
        return tokenAuthApi;
    }

    public void setTokenAuthApi(String tokenAuthApi) {
        this.tokenAuthApi = tokenAuthApi;
    }

    /**
     * Named get rather than is, matching the Boolean getters in this class, and returns the
     * primitive field directly.
     */
    public boolean getTokenAuthEnabled() {
        return tokenAuthEnabled;
    }

    public void setTokenAuthEnabled(boolean tokenAuthEnabled) {
        this.tokenAuthEnabled = tokenAuthEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Boolean getVodInterstitialPreroll() {
        return vodInterstitialPreroll;
    }

    public void setVodInterstitialPreroll(Boolean vodInterstitialPreroll) {
        this.vodInterstitialPreroll = vodInterstitialPreroll;
    }

    public Boolean getVodInterstitialBack() {
        return vodInterstitialBack;
    }

    public void setVodInterstitialBack(Boolean vodInterstitialBack) {
        this.vodInterstitialBack = vodInterstitialBack;
    }

    public String getVodInterstitialIdAdmob() {
        return vodInterstitialIdAdmob;
    }

    public void setVodInterstitialIdAdmob(String vodInterstitialIdAdmob) {
        this.vodInterstitialIdAdmob = vodInterstitialIdAdmob;
    }

    public String getVodPrerollAdtag() {
        return vodPrerollAdtag;
    }

    public void setVodPrerollAdtag(String vodPrerollAdtag) {
        this.vodPrerollAdtag = vodPrerollAdtag;
    }

    public String getVodBottomBannerIdAdmob() {
        return vodBottomBannerIdAdmob;
    }

    public void setVodBottomBannerIdAdmob(String vodBottomBannerIdAdmob) {
        this.vodBottomBannerIdAdmob = vodBottomBannerIdAdmob;
    }

    public String getVodBottomLandscapeBannerIdAdmob() {
        return vodBottomLandscapeBannerIdAdmob;
    }

    public void setVodBottomLandscapeBannerIdAdmob(String vodBottomLandscapeBannerIdAdmob) {
        this.vodBottomLandscapeBannerIdAdmob = vodBottomLandscapeBannerIdAdmob;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public Boolean getEnableWebView() {
        return enableWebView;
    }

    public void setEnableWebView(Boolean enableWebView) {
        this.enableWebView = enableWebView;
    }

    public Boolean getAudioInterstitialPreroll() {
        return audioInterstitialPreroll;
    }

    public void setAudioInterstitialPreroll(Boolean audioInterstitialPreroll) {
        this.audioInterstitialPreroll = audioInterstitialPreroll;
    }

    public String getAudioPrerollInterstitialIdAdmob() {
        return audioPrerollInterstitialIdAdmob;
    }

    public void setAudioPrerollInterstitialIdAdmob(String audioPrerollInterstitialIdAdmob) {
        this.audioPrerollInterstitialIdAdmob = audioPrerollInterstitialIdAdmob;
    }

    public String getVodPrerollInterstitialIdAdmob() {
        return vodPrerollInterstitialIdAdmob;
    }

    public void setVodPrerollInterstitialIdAdmob(String vodPrerollInterstitialIdAdmob) {
        this.vodPrerollInterstitialIdAdmob = vodPrerollInterstitialIdAdmob;
    }

    public Boolean getVodTopBannerDisplay() {
        return vodTopBannerDisplay;
    }

    public void setVodTopBannerDisplay(Boolean vodTopBannerDisplay) {
        this.vodTopBannerDisplay = vodTopBannerDisplay;
    }

    public Boolean getVodBottomBannerDisplay() {
        return vodBottomBannerDisplay;
    }

    public void setVodBottomBannerDisplay(Boolean vodBottomBannerDisplay) {
        this.vodBottomBannerDisplay = vodBottomBannerDisplay;
    }

    public Boolean getVodBottomLandscapeBannerDisplay() {
        return vodBottomLandscapeBannerDisplay;
    }

    public void setVodBottomLandscapeBannerDisplay(Boolean vodBottomLandscapeBannerDisplay) {
        this.vodBottomLandscapeBannerDisplay = vodBottomLandscapeBannerDisplay;
    }

    public String getVodTopBannerIdAdmob() {
        return vodTopBannerIdAdmob;
    }

    public void setVodTopBannerIdAdmob(String vodTopBannerIdAdmob) {
        this.vodTopBannerIdAdmob = vodTopBannerIdAdmob;
    }

    public String getChromecastTitle() {
        return chromecastTitle;
    }

    public void setChromecastTitle(String chromecastTitle) {
        this.chromecastTitle = chromecastTitle;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLivetvAudioUrl() {
        return livetvAudioUrl;
    }

    public void setLivetvAudioUrl(String livetvAudioUrl) {
        this.livetvAudioUrl = livetvAudioUrl;
    }

    public Boolean getLivetvTopBannerDisplay() {
        return livetvTopBannerDisplay;
    }

    public void setLivetvTopBannerDisplay(Boolean livetvTopBannerDisplay) {
        this.livetvTopBannerDisplay = livetvTopBannerDisplay;
    }

    public Boolean getLivetvBottomBannerDisplay() {
        return livetvBottomBannerDisplay;
    }

    public void setLivetvBottomBannerDisplay(Boolean livetvBottomBannerDisplay) {
        this.livetvBottomBannerDisplay = livetvBottomBannerDisplay;
    }

    public Boolean getLivetvBottomLandscapeBannerDisplay() {
        return livetvBottomLandscapeBannerDisplay;
    }

    public void setLivetvBottomLandscapeBannerDisplay(Boolean livetvBottomLandscapeBannerDisplay) {
        this.livetvBottomLandscapeBannerDisplay = livetvBottomLandscapeBannerDisplay;
    }

    public String getLivetvTopBannerIdAdmob() {
        return livetvTopBannerIdAdmob;
    }

    public void setLivetvTopBannerIdAdmob(String livetvTopBannerIdAdmob) {
        this.livetvTopBannerIdAdmob = livetvTopBannerIdAdmob;
    }

    public String getLivetvBottomBannerIdAdmob() {
        return livetvBottomBannerIdAdmob;
    }

    public void setLivetvBottomBannerIdAdmob(String livetvBottomBannerIdAdmob) {
        this.livetvBottomBannerIdAdmob = livetvBottomBannerIdAdmob;
    }

    public String getLivetvBottomLandscapeBannerIdAdmob() {
        return livetvBottomLandscapeBannerIdAdmob;
    }

    public void setLivetvBottomLandscapeBannerIdAdmob(String livetvBottomLandscapeBannerIdAdmob) {
        this.livetvBottomLandscapeBannerIdAdmob = livetvBottomLandscapeBannerIdAdmob;
    }

    public Boolean getLivetvInterstitialPreroll() {
        return livetvInterstitialPreroll;
    }

    public void setLivetvInterstitialPreroll(Boolean livetvInterstitialPreroll) {
        this.livetvInterstitialPreroll = livetvInterstitialPreroll;
    }

    public Boolean getLivetvInterstitialBack() {
        return livetvInterstitialBack;
    }

    public void setLivetvInterstitialBack(Boolean livetvInterstitialBack) {
        this.livetvInterstitialBack = livetvInterstitialBack;
    }

    public String getLivetvInterstitialIdAdmob() {
        return livetvInterstitialIdAdmob;
    }

    public void setLivetvInterstitialIdAdmob(String livetvInterstitialIdAdmob) {
        this.livetvInterstitialIdAdmob = livetvInterstitialIdAdmob;
    }

    public String getLivetvPrerollInterstitialIdAdmob() {
        return livetvPrerollInterstitialIdAdmob;
    }

    public void setLivetvPrerollInterstitialIdAdmob(String livetvPrerollInterstitialIdAdmob) {
        this.livetvPrerollInterstitialIdAdmob = livetvPrerollInterstitialIdAdmob;
    }

    public Boolean getAudioOnPlayer() {
        return audioOnPlayer;
    }

    public void setAudioOnPlayer(Boolean audioOnPlayer) {
        this.audioOnPlayer = audioOnPlayer;
    }

    public String getLivetvUrl() {
        return livetvUrl;
    }

    public void setLivetvUrl(String livetvUrl) {
        this.livetvUrl = livetvUrl;
    }

    /**
     * Returns the empty-string initial value until setLivetvTokenUrl is called, since no JSON key
     * fills this field.
     */
    public String getLivetvTokenUrl() {
        return livetvTokenUrl;
    }

    public void setLivetvTokenUrl(String livetvTokenUrl) {
        this.livetvTokenUrl = livetvTokenUrl;
    }

    public String getPollingUrl() {
        return pollingUrl;
    }

    public void setPollingUrl(String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    public String getBlankUrl() {
        return blankUrl;
    }

    public void setBlankUrl(String blankUrl) {
        this.blankUrl = blankUrl;
    }

    public String getPrerollAdtag() {
        return prerollAdtag;
    }

    public void setPrerollAdtag(String prerollAdtag) {
        this.prerollAdtag = prerollAdtag;
    }

    /**
     * Returns the Boolean as stored, possibly null; the listener compares the channel to null
     * before calling it but uses the result directly in its condition.
     */
    public Boolean getIsVmap() {
        return isVmap;
    }

    public void setIsVmap(Boolean isVmap) {
        this.isVmap = isVmap;
    }

    public String getVmapAdtag() {
        return vmapAdtag;
    }

    public void setVmapAdtag(String vmapAdtag) {
        this.vmapAdtag = vmapAdtag;
    }

    public Boolean getDisableMidrollAdtags() {
        return disableMidrollAdtags;
    }

    public void setDisableMidrollAdtags(Boolean disableMidrollAdtags) {
        this.disableMidrollAdtags = disableMidrollAdtags;
    }

    /**
     * Getter and setter pass the list reference straight through, so changes made to the returned
     * list are seen by every holder of this model.
     */
    public List<String> getMidrollAdtag() {
        return midrollAdtag;
    }

    public void setMidrollAdtag(List<String> midrollAdtag) {
        this.midrollAdtag = midrollAdtag;
    }

    public Integer getMaxMidrollAds() {
        return maxMidrollAds;
    }

    public void setMaxMidrollAds(Integer maxMidrollAds) {
        this.maxMidrollAds = maxMidrollAds;
    }

    public String getGaAnalyticsId() {
        return gaAnalyticsId;
    }

    public void setGaAnalyticsId(String gaAnalyticsId) {
        this.gaAnalyticsId = gaAnalyticsId;
    }

    public String getPlayerErrorMessage() {
        return playerErrorMessage;
    }

    public void setPlayerErrorMessage(String playerErrorMessage) {
        this.playerErrorMessage = playerErrorMessage;
    }

    public String getNetworkErrorMessage() {
        return networkErrorMessage;
    }

    public void setNetworkErrorMessage(String networkErrorMessage) {
        this.networkErrorMessage = networkErrorMessage;
    }

    public String getMidrollLoadingMessage() {
        return midrollLoadingMessage;
    }

    public void setMidrollLoadingMessage(String midrollLoadingMessage) {
        this.midrollLoadingMessage = midrollLoadingMessage;
    }

    public Integer getVideoplayDurationForInterstitalInSecs() {
        return videoplayDurationForInterstitalInSecs;
    }

    public void setVideoplayDurationForInterstitalInSecs(Integer videoplayDurationForInterstitalInSecs) {
        this.videoplayDurationForInterstitalInSecs = videoplayDurationForInterstitalInSecs;
    }

    public String getLoaderGifUrl() {
        return loaderGifUrl;
    }

    public void setLoaderGifUrl(String loaderGifUrl) {
        this.loaderGifUrl = loaderGifUrl;
    }

    public Boolean getEnableBarcIntegration() {
        return enableBarcIntegration;
    }

    public void setEnableBarcIntegration(Boolean enableBarcIntegration) {
        this.enableBarcIntegration = enableBarcIntegration;
    }

    public String getBarcContentType() {
        return barcContentType;
    }

    public void setBarcContentType(String barcContentType) {
        this.barcContentType = barcContentType;
    }

    public String getBarcContentId() {
        return barcContentId;
    }

    public void setBarcContentId(String barcContentId) {
        this.barcContentId = barcContentId;
    }

    public String getBarcGenre() {
        return barcGenre;
    }

    public void setBarcGenre(String barcGenre) {
        this.barcGenre = barcGenre;
    }

    public String getBarcChannelName() {
        return barcChannelName;
    }

    public void setBarcChannelName(String barcChannelName) {
        this.barcChannelName = barcChannelName;
    }

    public String getBarcLanguage() {
        return barcLanguage;
    }

    public void setBarcLanguage(String barcLanguage) {
        this.barcLanguage = barcLanguage;
    }

    public Boolean getBarcHasAd() {
        return barcHasAd;
    }

    /**
     * Takes a primitive boolean while the field and getter use Boolean, so a value set here is
     * never null; only Gson parsing can leave barcHasAd null.
     */
    public void setBarcHasAd(boolean barcHasAd) {
        this.barcHasAd = barcHasAd;
    }

    public Boolean getEnableCastPlayer() {
        return enableCastPlayer;
    }

    public void setEnableCastPlayer(Boolean enableCastPlayer) {
        this.enableCastPlayer = enableCastPlayer;
    }

    public Boolean getEnablePip() {
        return enablePip;
    }

    public void setEnablePip(Boolean enablePip) {
        this.enablePip = enablePip;
    }

    public Boolean getEnableSettings() {
        return enableSettings;
    }

    public void setEnableSettings(Boolean enableSettings) {
        this.enableSettings = enableSettings;
    }

    public String getMidrollResumingMessage() {
        return midrollResumingMessage;
    }

    /**
     * Like every setter here, it stores the value as given with no check, so null or blank text is
     * kept as is.
     */
    public void setMidrollResumingMessage(String midrollResumingMessage) {
        this.midrollResumingMessage = midrollResumingMessage;
    }


}

/*
 * Pages through a growing list of videos, one fragment per entry, and lets a pending ad take over
 * one page as an AdContainerFragment. setAd or checkForPreRollAd arm the ad state, and getItem
 * uses it up: building the ad page clears displayAd, adVideo and currentAd. For an IMA ad, the
 * page at prerollPos gets the ad even while displayAd is false. Entries without a file URL get a
 * VideoNotAvailableFragment instead of a player.
 */
package com.velsalin.fireworklibrary.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AdContainerFragment
import com.velsalin.fireworklibrary.views.BaseVideoViewFragment
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment
import com.velsalin.fireworklibrary.views.VideoNotAvailableFragment
import com.velsalin.fireworklibrary.views.VideoViewFragment

class PlaybackAdapter(supportFragmentManager: FragmentManager) : FragmentStatePagerAdapter(supportFragmentManager) {
    var embedInstance: EmbedInstance? = null
    var feedOver = false
    var currentAd: AdModel? = null
    var rewardedAd: RewardedAd? = null
    var nativeAd: UnifiedNativeAd? = null
    var adVideo: Video? = null
    var displayAd = false

    /**
     * Position of the pre-roll page, consulted only while the pending ad's type is IMA_AD.
     */
    var prerollPos = 0
    var videoList: ArrayList<Video> = ArrayList<Video>()
    var currentVideo = -1

    /**
     * Arms the given ad model for the next page that getItem builds.
     */
    fun setAd(currentAd: AdModel) {
        displayAd = true
        this.currentAd = currentAd
    }

    /**
     * Wraps a bare ad video in a VIDEO_AD model so getItem handles it like any other ad and passes
     * the video on to the container.
     */
    fun setAd(videoAd: Video) {
        displayAd = true
        currentAd = AdModel(AdType.VIDEO_AD)
        adVideo = videoAd
    }

    /**
     * Example: with an IMA ad, prerollPos 0 and displayAd false, position 0 gets the ad but
     * position 1 does not; any other ad type depends on displayAd alone.
     */
    private fun shouldShowAd(pos: Int): Boolean =
            if(currentAd?.adType == AdType.IMA_AD) {
                prerollPos == pos ||  displayAd
            } else {
                displayAd
            }

    /**
     * Looks up the first tag of the embed's preroll config and stores the IMA sync ad cached for
     * it as the pending ad. displayAd is then reset, so the ad shows only where the prerollPos
     * rule in shouldShowAd applies. It returns false with only prerollPos changed when there is no
     * embed, no preroll entry, no tags or no cached ad.
     */
    fun checkForPreRollAd(prerollPos: Int) : Boolean {
        this.prerollPos = prerollPos

        val ad = embedInstance?.getAdConfig()?.adMap?.get("preroll")
        if(ad != null){
            if(ad.adTags.isNotEmpty()){
                val cachedAd = FwSDK.getImaSyncAd(ad.adTags[0].tag)
                if(cachedAd != null){
                    setAd(cachedAd)
                    displayAd = false
                    return true
                }
            }
        }
        return false
    }

    /**
     * Appends rather than replaces, and the notify call lets the pager see the larger count.
     */
    fun addData(videos: List<Video>) {
        videoList.addAll(videos)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return videoList.size
    }

    override fun getItem(pos: Int): Fragment {

        return if (shouldShowAd(pos)) {
            AdContainerFragment().apply {
                // The container gets this position's video along with the ad, so the ad page
                // stands in for the video at pos.
                setParams(0, pos, videoList[pos], this@PlaybackAdapter.embedInstance, this@PlaybackAdapter.currentAd, this@PlaybackAdapter.adVideo)
                this@PlaybackAdapter.displayAd = false
                retainInstance = false
                this@PlaybackAdapter.adVideo = null
                this@PlaybackAdapter.currentAd = null
            }
        } else {
            if (videoList[pos].file_url == null) {
                VideoNotAvailableFragment().apply {
                    retainInstance = false
                }
            } else {
                if (videoList[pos].file_url != null) {
                    val fragment: BaseVideoViewFragment<*> =
                        if(VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
                    fragment.retainInstance = false
                    // Sharing is off for entries whose video_type is open_auction_ad, even when
                    // the share setting is on.
                    fragment.enableShare.set(VideoPlayerProperties.share && videoList[pos].video_type != "open_auction_ad")
                    fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete
                    fragment.setVideo(videoList[pos], pos, embedInstance)

                    fragment
                } else {
                    VideoNotAvailableFragment().apply {
                        retainInstance = false
                    }
                }
            }
        }
    }

    /**
     * Destroys the native ad and drops the ad references, leaving currentAd and displayAd as they
     * are.
     */
    fun cleanUp() {
        nativeAd?.destroy()
        nativeAd = null
        rewardedAd = null
        adVideo = null
    }


}

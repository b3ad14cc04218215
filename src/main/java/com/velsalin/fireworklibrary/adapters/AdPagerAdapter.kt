/*
 * Supplies the pages of a pager that shows an ad before a video's playback, or playback alone when
 * pages is 1. getItem picks a fragment by position and by the ad type taken from the constructor's
 * ad model, and builds it with one of four private factories. Each factory turns retainInstance
 * off and reads its player settings from VideoPlayerProperties. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged the pager rebuilds every page through getItem, and
 * changes to pages or adType apply then.
 */
package com.velsalin.fireworklibrary.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AdContainerFragment
import com.velsalin.fireworklibrary.views.AdmobFragment
import com.velsalin.fireworklibrary.views.BaseVideoViewFragment
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment
import com.velsalin.fireworklibrary.views.ImaViewFragment
import com.velsalin.fireworklibrary.views.VideoViewFragment

class AdPagerAdapter(
    private val containerFragment: AdContainerFragment,
    private val skipListener: ImaViewFragment.SkipImaListener,
    private val videoPos: Int,
    val video: Video,
    val embedInstance: EmbedInstance?,
    currentAd: AdModel?,
    private val videoAd: Video?,
    fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Two pages put the ad at position 0 and playback at 1; getItem checks this before the
     * position.
     */
    var pages = 2
    /**
     * Null when no ad model was given, which sends position 0 to the else branch of getItem and so
     * to an AdmobFragment.
     */
    var adType = currentAd?.adType
    /**
     * Set only by createImaFragment from the SDK-wide IMA ad, so it stays null until an IMA page
     * is built.
     */
    var adVideo: Video? = null

    private fun createAdmobFragment(): Fragment {
        val admobFragment = AdmobFragment(adType, video.encoded_id)
        admobFragment.retainInstance = false
        return admobFragment
    }

    /**
     * The fragment gets a video only when the SDK holds an IMA ad, and disableSwipe is called on
     * the container every time this page is built.
     */
    private fun createImaFragment(): Fragment {
        val imaViewFragment = ImaViewFragment()
        adVideo = FwSDK.imaVideoAd
        if (adVideo != null) {
            imaViewFragment.setVideo(
                adVideo!!,
                video.encoded_id,
                embedInstance
            )
        }
        imaViewFragment.retainInstance = false
        imaViewFragment.setSkipImaListener(skipListener)
        containerFragment.disableSwipe()
        return imaViewFragment
    }

    /**
     * Used for VIDEO_AD pages: sharing is always off, and the video is the separate ad video; a
     * null ad video leaves the fragment without one.
     */
    private fun createVideoFragment(video: Video?): Fragment {
        val fragment: BaseVideoViewFragment<*> =
            if (VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
        fragment.retainInstance = false
        fragment.enableShare.set(false)
        fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete
        if (video != null) {
            fragment.setVideo(
                video,
                videoPos,
                embedInstance
            )
        }
        return fragment
    }

    /**
     * Unlike the ad page, this one follows the share setting and always receives the main video.
     */
    private fun createPlaybackFragment(): Fragment {
        val fragment: BaseVideoViewFragment<*> =
            if (VideoPlayerProperties.fullScreenPlayer) FullBleedVideoViewFragment() else VideoViewFragment()
        fragment.retainInstance = false
        fragment.enableShare.set(VideoPlayerProperties.share)
        fragment.autoPlayOnComplete = VideoPlayerProperties.autoPlayOnComplete
        fragment.setVideo(video, videoPos, embedInstance)
        return fragment
    }

    override fun getCount() = pages

    /**
     * Example: with pages 2 and adType VIDEO_AD, position 0 gives createVideoFragment(videoAd) and
     * position 1 gives playback; with pages 1, position 0 already gives playback.
     */
    override fun getItem(position: Int) =
        if (pages == 1) {//only video, no ads
            createPlaybackFragment()
        } else { //pre-roll video
            when (position) {
                0 -> {
                    when (adType) {
                        AdType.IMA_AD -> createImaFragment()
                        AdType.VIDEO_AD -> createVideoFragment(videoAd)
                        else -> createAdmobFragment()
                    }
                }
                else -> { //playback
                    createPlaybackFragment()
                }
            }
        }

    override fun getItemPosition(item: Any) = POSITION_NONE
}

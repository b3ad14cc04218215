/*
 * Shows a native or rewarded ad for one video once that video becomes the now-playing item. When
 * the view is created, the fragment finds the ad container and subscribes to the SDK's now-playing
 * stream. Each event is checked against videoId, and the first matching, not-yet-handled event
 * places or displays the ad and ends the subscription. Destroying the view clears the container,
 * disposes the subscription and asks the ad service to destroy the ad of this fragment's type.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.Event

import io.reactivex.disposables.Disposable

internal class AdmobFragment(val adType: AdType? = null, private val videoId: String? = null) : Fragment() {
    var disposable: Disposable? = null
    var rootView: View? = null
    var nativeAdContainer: FrameLayout? = null
    var displayed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fw_admob_fragment, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onDestroyView() {
        // The container is emptied and the subscription disposed before the ad is destroyed, so no
        // further event can place an ad into a view that is being torn down.
        nativeAdContainer?.removeAllViews()
        disposable?.dispose()

        when (adType) {
            AdType.NATIVE_AD -> {
                FireworkAdService.destroyNativeAd()
            }
            AdType.REWARDED_AD -> {
                FireworkAdService.destroyRewardedAd()
            }
            else -> {
            }
        }
        rootView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView?.run {
            nativeAdContainer = this.findViewById(R.id.native_ad_container)
        }
        disposable = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe { event ->
            handleNowPlayingEvent(event)
        }
    }

    private fun handleNowPlayingEvent(event: Event<Any?>) {
        // Events for other videos return here without touching the subscription; when videoId is
        // null, only an event whose content is null gets past this check.
        if (event.peekContent() != videoId) {
            return
        }

        event.contentIfNotHandled ?: return

        when (adType) {
            AdType.NATIVE_AD -> {
                nativeAdContainer?.run {
                    FireworkAdService.setNativeAd(this, LayoutInflater.from(activity))
                }
            }
            AdType.REWARDED_AD -> {
                activity?.let {
                    FireworkAdService.displayRewardedAd(it)
                }
            }
            else -> {
            }
        }
        // Disposing here means the ad is placed at most once per view; a new subscription starts
        // only when onViewCreated runs again.
        disposable?.dispose()
    }
}

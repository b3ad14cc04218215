/*
 * A process-wide hub that lets code push now-playing ids, pause signals, playback completions,
 * rotation angles, rewarded-ad completions and playback errors to any subscribers, alongside
 * LiveData for the video list and last completed id. Each stream is built with create and shared
 * through publish().refCount(), so its emitter field is filled only once a first subscriber
 * connects; until then the emit methods use safe calls and values are dropped. The streams are
 * hot, so late subscribers see only values pushed after they join.
 */
package com.velsalin.fireworklibrary.models

import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object NowPlayingDataModel {
    /**
     * LATEST backpressure keeps only the newest undelivered value for a slow subscriber, so quick
     * successive ids collapse to the last one.
     */
    val nowPlayingFlowable: Flowable<Event<String>> = Flowable.create({
        emitter: FlowableEmitter<Event<String>> -> captureNowPlayingEmitter(emitter)
    }, BackpressureStrategy.LATEST).share().publish().refCount()
    private var nowPlayingEventEmitter: FlowableEmitter<Event<String>>? = null

    var rotationAngleEmitter: FlowableEmitter<Int>? = null
    val rotationaAngleFlowable: Flowable<Int> = Flowable.create({
        emitter: FlowableEmitter<Int> -> captureRotationAngleEmitter(emitter)
    }, BackpressureStrategy.LATEST).share().publish().refCount()

    var playbackCompletedEmitter: FlowableEmitter<Int>? = null
    val playbackCompletedFlowable: Flowable<Int> = Flowable.create({
        emitter: FlowableEmitter<Int> -> capturePlaybackCompletedEmitter(emitter)
    }, BackpressureStrategy.LATEST).share().publish().refCount()

    var rewardedAdCompletedEmitter: ObservableEmitter<Int>? = null
    val rewardedAdCompletedObservable: Observable<Int> = Observable.create<Int> {
        emitter: ObservableEmitter<Int> -> captureRewardedAdEmitter(emitter)
    }.share().publish().refCount()

    var nowPlayingVideoListLive: MutableLiveData<ArrayList<String>> = MutableLiveData()

    private var errorEventEmitter: FlowableEmitter<String>? = null
    val errorFlowable: Flowable<String> = Flowable.create({
            emitter: FlowableEmitter<String> -> captureErrorEmitter(emitter)
    }, BackpressureStrategy.LATEST).share().publish().refCount()

    // Each capture function keeps the emitter of the shared stream so that values can be pushed from outside.
    private fun captureErrorEmitter(emitter: FlowableEmitter<String>) {
        this.errorEventEmitter = emitter
    }

    private val stateLive = MutableLiveData<Boolean>()
    private val flagLive = MutableLiveData<Boolean>()
    val playbackCompletedLive = MutableLiveData<String>()

    /**
     * postValue delivers on the main thread later, so these initial false values are not visible
     * to a read made right after construction.
     */
    init {
        stateLive.postValue(false)
        flagLive.postValue(false)
    }

    private fun captureNowPlayingEmitter(emitter: FlowableEmitter<Event<String>>) {
        nowPlayingEventEmitter = emitter
        // When the last subscriber cancels, refCount cancels upstream and this hook runs; the
        // field still holds the cancelled emitter, which ignores onNext, until a new subscriber
        // replaces it.
        nowPlayingEventEmitter?.setCancellable { onNowPlayingCancelled() }
    }

    private fun capturePlaybackCompletedEmitter(emitter: FlowableEmitter<Int>) {
        playbackCompletedEmitter = emitter
    }

    private fun captureRewardedAdEmitter(emitter: ObservableEmitter<Int>) {
        rewardedAdCompletedEmitter = emitter
    }

    private fun captureRotationAngleEmitter(emitter: FlowableEmitter<Int>) {
        rotationAngleEmitter = emitter
    }

    fun emitPause() {
        nowPlayingEventEmitter?.onNext(Event(""))
    }

    fun completed(index: Int) {
        playbackCompletedEmitter?.onNext(index)
    }

    private fun onNowPlayingCancelled() {
    }

    fun setNowPlayingVideoList(videos: ArrayList<String>) {
        nowPlayingVideoListLive.value = videos
    }

    fun playbackCompleted(id: String) {
        // Skipping an id equal to the current value keeps observers from being notified twice for
        // the same completion; assigning value must happen on the main thread.
        if(playbackCompletedLive.value != id)
            playbackCompletedLive.value = id
    }

    fun setNowPlaying(encodedId: String) {
        nowPlayingEventEmitter?.onNext(Event(encodedId))
    }

    /**
     * Always emits 1, so subscribers learn only that a completion happened.
     */
    fun rewardedAdCompleted() {
        rewardedAdCompletedEmitter?.onNext(1)
    }

    fun reportVideoPlaybackError(sUrl: String) {
        errorEventEmitter?.onNext(sUrl)
    }


}

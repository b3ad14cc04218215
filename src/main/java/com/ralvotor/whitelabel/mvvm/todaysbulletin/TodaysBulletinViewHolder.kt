/*
 * Shows one Today's Bulletin card in a RecyclerView and, when the card is tapped, opens
 * VideoPlaylistActivity for that card. The intent carries the whole item list, the tapped item's
 * video URL, the URL type "native" and the playlist name as extras.
 */
package com.ralvotor.whitelabel.mvvm.todaysbulletin

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity

class TodaysBulletinViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun onBind(
        position: Int,
        items: ArrayList<FabricationModel>
    ) {

        val videoModel = items[position]
        bindCard(videoModel.title, videoModel.coverImage, videoModel.isPlaying)

        // The listener keeps the list and the position from bind time, and openVideoPlaylist uses
        // that position to pick the URL. Rebinding the holder replaces the listener.
        itemView.setOnClickListener { view -> openVideoPlaylist(this, items, position, view) }
    }

    private fun bindCard(title: String?, backgroundImage: String?, isPlaying: Boolean) {
    }

    /*
     * Open the Video player
     * */
    private fun openVideoPlaylist(
        videoPlaylistHolder: TodaysBulletinViewHolder,
        videos: ArrayList<FabricationModel>,
        position: Int,
        view: View
    ) {
        val intent = Intent(videoPlaylistHolder.context, VideoPlaylistActivity::class.java)
        // This works only because FabricationModel is Parcelable, which
        // putParcelableArrayListExtra requires.
        intent.putParcelableArrayListExtra("videos", videos)
        intent.putExtra("video_url", videos[position].videoUrl)
        intent.putExtra("video_url_type", "native")
        intent.putExtra("PLAYLIST_NAME", "Today's Bulletin")

        // No FLAG_ACTIVITY_NEW_TASK is set, so the holder's context is expected to be an Activity.
        videoPlaylistHolder.context.startActivity(intent)
    }


}

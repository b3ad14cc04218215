/*
 * Feeds a RecyclerView with Video items and picks a layout for each item from the view model, the
 * attached layout manager and each video's autoPlay flag. The layout resource ID doubles as the
 * view type, so onCreateViewHolder inflates it directly and maps it to one of three holder kinds,
 * which onBindViewHolder then fills with a poster, a caption or a player. onAttachedToRecyclerView
 * must run before item types are requested or clicks arrive, because it stores the recycler view
 * and reads line counts and corner radius from the styles named by the view model. Clicks go back
 * to the OnItemClickedListener as adapter positions.
 */
package com.velsalin.fireworklibrary.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.FireworkImageView
import com.velsalin.fireworklibrary.views.OnItemClickedListener
import com.velsalin.fireworklibrary.views.VideoFeedViewModel
import com.velsalin.fireworklibrary.views.VideoView

/**
 * ListAdapter diffs each submitted list with TaskDiffCallback, so getItem and itemCount reflect
 * the most recently committed list.
 */
internal class VideoFeedAdapter(private val eventHandler: OnItemClickedListener,
                                private val viewModel: VideoFeedViewModel,
                                private val embedInstance: EmbedInstance) : ListAdapter<Video, RecyclerView.ViewHolder>(TaskDiffCallback()) {

    /**
     * Set in onAttachedToRecyclerView; reading it earlier, from getItemViewType or a click, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    var textSize = 0
    /**
     * Corner radius in pixels for thumbnails, read from the image style's android:radius; it stays
     * 0 if the style gives none.
     */
    var radius = 0f

    /**
     * While false, the last item in a linear list gets a loading-next layout; once it is true, the
     * last item uses its normal layout.
     */
    var feedOver = false
    /**
     * Defaults used when the text style lacks android:lines or android:maxLines; they are
     * overwritten on attach and applied to each new title view.
     */
    var lines = 2
    var maxLines = 2

    private val onClickListener = View.OnClickListener { v ->
        if (v != null) {
            // getChildAdapterPosition gives the position in the current list, which stays correct
            // after inserts or moves made since binding; NO_POSITION means the view is being
            // removed or is not laid out yet.
            val clickPosition = recyclerView.getChildAdapterPosition(v)
            if (clickPosition != RecyclerView.NO_POSITION) {
                // The adapter position of the clicked item is resolved at click time
                eventHandler.onItemClicked(clickPosition)
            }
        }
    }

    init {
        val listener = View.OnLongClickListener { v ->
            val clickPosition = v?.tag
            false
        }

    }

    /**
     * Only called for the built-in non-autoplay layouts; the title visibility set here is a
     * starting state that onBindViewHolder resets for each item from its caption.
     */
    private fun createVideoItemViewHolder(view: View): VideoItemViewHolder {
        val holder = VideoItemViewHolder(view, viewModel.textStyle, viewModel.titlePosition, view.context)
        if (!viewModel.showTitle) {
            holder.textView.visibility = View.GONE
        } else {
            holder.textView.visibility = View.VISIBLE
        }
        holder.textView.minLines = lines
        holder.textView.maxLines = maxLines
        return holder
    }

    fun getItemAtIndex(pos: Int): Video = getItem(pos)

    /**
     * Returns a layout resource ID that onCreateViewHolder inflates as is; a positive customLayout
     * overrides every other rule and yields a CustomViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (viewModel.customLayout > 0) {
            return viewModel.customLayout
        }
        val video: Video = getItem(position)
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first; grids
        // never get a loading layout.
        if (recyclerView.layoutManager is GridLayoutManager) {
            return if (video.autoPlay) R.layout.fw_autoplay_grid_item else R.layout.fw_grid_video_item
        }
        // Any other layout manager is treated as a LinearLayoutManager, and this cast throws
        // ClassCastException if it is not one.
        return if ((recyclerView.layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
            // Example: with 10 items, a horizontal list and feedOver false, position 9 gets
            // fw_loading_horizontal_next, or its autoplay form, while positions 0 to 8 get
            // fw_video_item.
            if (position == itemCount - 1) {
                if (!feedOver) {
                    if (video.autoPlay) R.layout.fw_autoplay_loading_horizontal_next else R.layout.fw_loading_horizontal_next
                } else {
                    if (video.autoPlay) R.layout.fw_autoplay_item else R.layout.fw_video_item
                }

            } else {
                if (video.autoPlay) R.layout.fw_autoplay_item else R.layout.fw_video_item
            }
        } else {
            if (position == itemCount - 1) {
                if (!feedOver) {
                    if (video.autoPlay) R.layout.fw_autoplay_loading_vertical_next else R.layout.fw_loading_vertical_next
                } else {
                    if (video.autoPlay) R.layout.fw_autoplay_vertical_item else R.layout.fw_vertical_video_item
                }

            } else {
                if (video.autoPlay) R.layout.fw_autoplay_vertical_item else R.layout.fw_vertical_video_item
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        textSize = recyclerView.context.resources.getDimensionPixelSize(R.dimen.fw_font_size_14)

        // obtainStyledAttributes expects its attribute array in ascending order, so the text array
        // is sorted and each value is then found by indexOf on the sorted array, not by its
        // written position.
        val textStyledAttributes =
            intArrayOf(android.R.attr.textColor, android.R.attr.textSize, android.R.attr.lines, android.R.attr.maxLines, android.R.attr.gravity).sortedArray()
        val imageStyledAttributes =
            intArrayOf(android.R.attr.radius, android.R.attr.bottomLeftRadius, android.R.attr.bottomRightRadius, android.R.attr.topLeftRadius, android.R.attr.topRightRadius)
        val textAttributes = recyclerView.context?.obtainStyledAttributes(viewModel.textStyle, textStyledAttributes)
        val imageAttributes = recyclerView.context?.obtainStyledAttributes(viewModel.imageStyle, imageStyledAttributes)

        try {
            // Each read falls back to the current field value, so missing attributes keep the
            // defaults; maxLines falls back to the lines value just read.
            lines = textAttributes?.getInt(textStyledAttributes.indexOf(android.R.attr.lines), lines) ?: lines
            maxLines = textAttributes?.getInt(textStyledAttributes.indexOf(android.R.attr.maxLines), lines) ?: lines
            radius = imageAttributes?.getDimension(imageStyledAttributes.indexOf(android.R.attr.radius), radius) ?: radius
        } catch (e: Exception) {
            // A failure leaves the fields not yet assigned at their previous values, and the
            // adapter keeps working with them.
            Util.logger("$e", "ErrorLog", "$e", false)
        }finally {
            // Recycled in finally so both TypedArrays are released even when a read throws.
            textAttributes?.recycle()
            imageAttributes?.recycle()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = getItem(position)
        // Uses the URL of the first jpg poster and falls back to thumbnail_url; for example,
        // posters [png, jpg] give the jpg URL, while null posters, an empty list or no jpg entry
        // give thumbnail_url.
        val jpgPosters = video.videoPosters?.filter { videoPoster -> videoPoster.format == "jpg" }
        val posterImage = if (!video.videoPosters.isNullOrEmpty() && !jpgPosters.isNullOrEmpty()) jpgPosters[0].url else video.thumbnail_url
        when (holder) {
            is VideoPlaybackViewHolder -> {
                // The thumbnail covers the player until the player reports playing, and is then
                // hidden so the video shows through; each rebind makes it visible again for the
                // new item.
                holder.imageView.setRadius(radius)
                holder.imageView.setImageUrl(posterImage)
                holder.imageView.visibility = View.VISIBLE
                holder.videoView.setVideo(video, position, embedInstance)
                holder.videoView.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
                    override fun playing() {
                        holder.imageView.visibility = View.INVISIBLE
                    }

                    override fun paused() {}
                    override fun buffering() {}
                })
                // The position is stored in the tag at bind time; onClickListener resolves the
                // current adapter position from the recycler view instead.
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(onClickListener)
            }
            is VideoItemViewHolder -> {
                holder.imageView.setRadius(radius)
                holder.imageView.setImageUrl(posterImage)
                holder.textView.text = video.caption
                // Hidden when the caption is null or blank, even if showTitle is true, so an empty
                // title takes no space.
                holder.textView.visibility = if (!video.caption.isNullOrBlank() && viewModel.showTitle) View.VISIBLE else View.GONE
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(onClickListener)
            }
            is CustomViewHolder -> {
                val imageView = holder.imageView
                // A custom layout may use a plain ImageView with id thumbnail; only a
                // FireworkImageView gets the radius and URL here.
                if (imageView is FireworkImageView) {
                    imageView.setRadius(radius)
                    imageView.setImageUrl(posterImage)
                }
                holder.textView.text = video.caption
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(onClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Autoplay layouts, including their loading variants, get a player holder; built-in static
        // layouts get a title holder; any other ID is treated as the custom layout.
        if (viewType == R.layout.fw_autoplay_item
            || viewType == R.layout.fw_autoplay_vertical_item
            || viewType == R.layout.fw_autoplay_loading_horizontal_next
            || viewType == R.layout.fw_autoplay_loading_vertical_next
            || viewType == R.layout.fw_autoplay_grid_item) {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return VideoPlaybackViewHolder(view)
        } else if (viewType == R.layout.fw_vertical_video_item
            || viewType == R.layout.fw_video_item
            || viewType == R.layout.fw_grid_video_item
            || viewType == R.layout.fw_loading_horizontal_next
            || viewType == R.layout.fw_loading_vertical_next) {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return createVideoItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return CustomViewHolder(view)
        }
    }

    class TaskDiffCallback : DiffUtil.ItemCallback<Video>() {
        /**
         * Items match by encoded_id, so a video whose other fields changed is updated in place
         * rather than removed and re-added; contents are compared with equals.
         */
        override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
            return oldItem.encoded_id == newItem.encoded_id
        }
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
            return oldItem == newItem
        }
    }

    class VideoPlaybackViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Every autoplay layout must contain auto_play_view and thumbnail for these lookups.
         */
        val videoView: VideoView = v.findViewById(R.id.auto_play_view)
        val imageView: FireworkImageView = v.findViewById<FireworkImageView>(R.id.thumbnail)
    }

    class VideoItemViewHolder(val view: View, textStyle: Int, titlePosition: Int, context: Context) : RecyclerView.ViewHolder(view) {
        val imageView: FireworkImageView = view.findViewById<FireworkImageView>(R.id.thumbnail)
        /**
         * The title is built in code with a theme made from textStyle, so the style's text
         * attributes apply without a layout entry.
         */
        private val themeWrapper = ContextThemeWrapper(context, textStyle)
        val textView = TextView(themeWrapper).also {
            // A generated ID lets the ConstraintSet calls below refer to this view.
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            it.ellipsize = TextUtils.TruncateAt.END
            it.setPadding(it.resources.getDimensionPixelSize(R.dimen.fw_padding_8), 0, it.resources.getDimensionPixelSize(R.dimen.fw_padding_8), 0)
        }
        init {
            (view as? ConstraintLayout)?.let { constraint ->
                constraint.addView(textView)
                // The title spans the image's start to end; titlePosition 2 places it below the
                // image, and any other value overlays it on the image's bottom edge.
                ConstraintSet().apply {
                    clone(constraint)
                    // Add title, should be full width of image by default
                    if (titlePosition == 2) {
                        // Title pinned to the bottom of the parent
                        connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.START)
                        connect(textView.id, ConstraintSet.END, imageView.id, ConstraintSet.END)
                        connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        applyTo(constraint)

                        // The second set is cloned after the first is applied, so it carries the
                        // title's new constraints; the image's MATCH_CONSTRAINT height lets it
                        // stretch from the parent top to the title top.
                        ConstraintSet().apply {
                            clone(constraint)
                            // Re-position imageView to sit above the title
                            imageView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                            connect(imageView.id, ConstraintSet.BOTTOM, textView.id, ConstraintSet.TOP)
                            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            applyTo(constraint)
                        }
                    } else {
                        // Overlay title on the bottom of the image by default
                        connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.START)
                        connect(textView.id, ConstraintSet.END, imageView.id, ConstraintSet.END)
                        connect(textView.id, ConstraintSet.BOTTOM, imageView.id, ConstraintSet.BOTTOM)
                        applyTo(constraint)
                    }
                }
            }

        }
    }

    class CustomViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * If a custom layout lacks the thumbnail or caption ID, findViewById returns null and
         * assigning it to these non-null properties throws when the holder is created.
         */
        val imageView: ImageView = view.findViewById(R.id.thumbnail)
        val textView: TextView = view.findViewById(R.id.caption)
    }

}

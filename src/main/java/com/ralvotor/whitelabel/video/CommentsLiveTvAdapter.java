package com.ralvotor.whitelabel.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

/**
 * Lists the comments typed under a playing video, one line each, in the order they were sent.
 * Comments are kept only in the list handed in; nothing is sent anywhere.
 */
public class CommentsLiveTvAdapter extends RecyclerView.Adapter<CommentsLiveTvAdapter.ViewHolder> {

    private final ArrayList<String> comments;

    public CommentsLiveTvAdapter(ArrayList<String> comments) {
        this.comments = comments;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView commentView;

        ViewHolder(View itemView) {
            super(itemView);
            commentView = itemView.findViewById(R.id.liveTvCommentTV);
        }
    }

    /**
     * Appends one comment at the end of the list.
     */
    public void refreshData(String comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.commentView.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}

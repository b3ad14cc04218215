/*
 * Shows a list of comments, each row with a coloured circle holding one letter, a masked email,
 * the comment text and a time. The list starts empty and is replaced as a whole through
 * notifyData, which redraws every row. Binding picks the circle and row colours from the position
 * alone and then fills each text. It sets every field on both the empty and non-empty paths, so
 * recycled rows keep no stale text.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Comments;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until notifyData supplies a list.
     */
    private ArrayList<Comments> comments = new ArrayList<>();
    public CommentAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView commentTextView;
        private TextView userTextView;
        private TextView timeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.tvName);
            commentTextView = (TextView) itemView.findViewById(R.id.tvComment);
            userTextView = (TextView) itemView.findViewById(R.id.tvUser);
            timeTextView = (TextView) itemView.findViewById(R.id.tvTime);

        }
    }

    /**
     * Builds a new filled oval each time it is called, so rows never share one drawable instance.
     */
    public static GradientDrawable drawCircle (int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        shape.setColor(color);
        return shape;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notify call.
     */
    public void notifyData(ArrayList<Comments> comments){
        this.comments = comments ;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Multiples of 3 are tested first, so position 6 gets the first colour even though it is
        // even; position 4 (4%3=1, 4%2=0) gets the second and position 5 the third.
        if (position%3==0){
            holder.nameTextView.setBackground(drawCircle(Color.parseColor("#9fc5f8")));
        }else if (position%2==0){
            holder.nameTextView.setBackground(drawCircle(Color.parseColor("#15000000")));
        }else {
            holder.nameTextView.setBackground(drawCircle(Color.parseColor("#ffe599")));
        }

        // Even rows take the boxBackgroundColor resource and odd rows a translucent grey, giving
        // alternating stripes.
        if (position % 2 == 0) {
            holder.nameTextView.getRootView().setBackgroundColor(context.getResources().getColor(R.color.boxBackgroundColor));
        } else {
            holder.nameTextView.getRootView().setBackgroundColor(Color.parseColor("#4cd6d6d6"));

        }

        if (!TextUtils.isEmpty(comments.get(position).getCommentDescription())){
            holder.commentTextView.setText(comments.get(position).getCommentDescription());
        }else {
            holder.commentTextView.setText("");
        }

        if (!TextUtils.isEmpty(comments.get(position).getEmail())){
            // A missing email leaves the user line blank, while the literal text "null" shows
            // "User" instead.
            if (comments.get(position).getEmail()!=null && !(comments.get(position).getEmail()).equalsIgnoreCase("null")) {
                String email= comments.get(position).getEmail();
                email=email.replaceAll("(?<=.{3}).(?=[^.]*?\\.)", "\\*");
                holder.userTextView.setText(email);
            }else {
                holder.userTextView.setText("User");
            }
        }else {
            holder.userTextView.setText("");
        }

        // The circle letter is read back from the user line, so "User" gives "U" and a masked
        // email gives its first letter upper-cased.
        if (!TextUtils.isEmpty(holder.userTextView.getText().toString())){
            holder.nameTextView.setText(holder.userTextView.getText().toString().toUpperCase().substring(0,1));
        }else {
            holder.nameTextView.setText("");
        }

        if (!TextUtils.isEmpty(comments.get(position).getTime())){
            holder.timeTextView.setText(comments.get(position).getTime());
        }else {
            holder.timeTextView.setText("");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comments, parent, false);

        return new ViewHolder(view);
    }
}

/*
 * Binds the last-read documents to grid rows showing thumbnail, name, title, relative read time
 * and download progress, and tracks which rows the user has checked. Selection lives in
 * selectedFlags, an int array of 0 or 1 per position whose sum is the selected count.
 * checkedVolumes holds the volume ids of checked rows, filled by each row's checkbox
 * listener and by select all. The adapter drives the owning LastReadActivity directly: it updates its count text,
 * slides in its options bar and shows or hides its shared select-all views on every bind.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.viewerlib.utility.Document;
import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;
import java.util.Date;

public class LastReadImageAdapter extends BaseAdapter {
    private LastReadActivity activity;
    LayoutInflater inflater;
    /**
     * Set and cleared by the activity. It decides whether rows show checkboxes.
     */
    public boolean selectmode=false;
    private class ViewHolder{
        TextView nameText;
        public TextView titleText;
        TextView dateText;
        ImageView thumbnail;
        ProgressBar thumbProgress;
        ProgressBar pagesProgress;
        CheckBox checkBox;
        TextView pagesText;
    }
    public ArrayList<Document> _documentList;
    /**
     * Sized once from the list given to the constructor, so a different list needs a new adapter.
     */
    int[] selectedFlags;
    /**
     * Ids are appended in check order and removed by value when unchecked. The activity passes
     * this list to the deletion call.
     */
    ArrayList<String> checkedVolumes;

    public LastReadImageAdapter(LastReadActivity activity, ArrayList<Document> documentList){
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _documentList = documentList;
        selectedFlags = new int[documentList.size()];
        checkedVolumes = new ArrayList<String>();
    }
    /**
     * Turns the stored read time into a relative, abbreviated phrase measured against the current
     * clock, with one-second resolution.
     */
    private String formatLastReadTime(Date date)
    {
        Date temp=new Date();
        long originalMillis=date.getTime();
        long currentMillis=temp.getTime();
        long minResolution = DateUtils.SECOND_IN_MILLIS; //minimum resolution shown
        String result=(String)DateUtils.getRelativeTimeSpanString(originalMillis, System.currentTimeMillis(),minResolution,DateUtils.FORMAT_ABBREV_RELATIVE);
        return result;
    }

    @Override
    public int getCount() {
        return _documentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Document; callers index into _documentList
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns positions whose flag is 1, in ascending order; the result is empty when nothing is
     * checked.
     */
    public ArrayList<Integer> getCheckedItems() {
        ArrayList<Integer> mTempArr = new ArrayList<Integer>();
        for(int i=0;i<selectedFlags.length;i++) {
            if(selectedFlags[i]==1) {
                mTempArr.add(i);
            }
        }
        return mTempArr;
    }

    public ArrayList<String> getCheckedVolumes() {
        return checkedVolumes;
    }

    /**
     * The flags and checkedVolumes change here. The caller must refresh the grid so rows rebind
     * their checkboxes.
     */
    public void selectallitems() {
        checkedVolumes.clear();
        for(int i=0;i<selectedFlags.length;i++) {
            selectedFlags[i]=1;
            checkedVolumes.add(_documentList.get(i).get_VID());
        }
        this.activity.changeDelButtonText(this.selecteditemcount());

    }
    public void unselectallitems() {
        checkedVolumes.clear();
        for(int i=0;i<selectedFlags.length;i++) {
            selectedFlags[i]=0;
        }
        this.activity.changeDelButtonText(this.selecteditemcount());
    }
    public void selectitem(int itemno) {
        if (selectedFlags[itemno]==0) {
            selectedFlags[itemno]=1;
        } else {
            selectedFlags[itemno]=0;
        }
    }

    /**
     * The sum of the 0/1 flags, for example 1+0+1 gives 2.
     */
    public int selecteditemcount() {
        int selectedcount=0;
        for(int i=0;i<selectedFlags.length;i++) {
            selectedcount+=selectedFlags[i];
        }
        return selectedcount;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // for the Image Grid
        View vi = convertView != null ? convertView : inflater.inflate(R.layout.lastreadcontentlist_holder, null);
        if(convertView==null){
            holder = new ViewHolder();
            holder.thumbnail = (ImageView)vi.findViewById(R.id.iv_item_image);
            holder.nameText = (TextView)vi.findViewById(R.id.tv_item_name);
            holder.titleText = (TextView)vi.findViewById(R.id.tv_titleName);
            holder.dateText = (TextView)vi.findViewById(R.id.tv_item_date);
            holder.thumbProgress = (ProgressBar)vi.findViewById(R.id.progress);
            holder.pagesProgress = (ProgressBar)vi.findViewById(R.id.pb_downloadedPages);

            holder.checkBox = (CheckBox)vi.findViewById(R.id.cb_lastreaditem);
            holder.pagesText = (TextView)vi.findViewById(R.id.tv_total_pages);
            vi.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        // A recycled view wins, and the holder is always read back from its tag, so the inflated
        // row is thrown away in that case.
        vi = convertView!=null? convertView : vi;
        holder = (ViewHolder)vi.getTag();
        String url = this._documentList.get(position).get_thumbURL();

        String formatteddate=formatLastReadTime(this._documentList.get(position).get_lastReadTime());
        holder.dateText.setText(formatteddate);

        int pageCount = this._documentList.get(position).get_totalPages();
        int downloadPages = this._documentList.get(position).get_downloadPages();
        // Epub entries always show a full bar with the all-downloaded text.
        if (this._documentList.get(position).get_Contenttype().equalsIgnoreCase("epub")) {
            holder.pagesProgress.setVisibility(View.VISIBLE);
            holder.pagesText.setVisibility(View.VISIBLE);
            holder.pagesProgress.setProgress(100);
            holder.pagesText.setText("All pages downloaded");
        } else {
            // Other items show progress only when both counts are positive. For 7 of 20 pages,
            // 7*100/20 = 35 and the text is "7 of 20 pages downloaded". Multiplying before
            // dividing keeps small fractions from truncating to 0.
            if (pageCount > 0 && downloadPages > 0) {
                holder.pagesProgress.setVisibility(View.VISIBLE);
                holder.pagesText.setVisibility(View.VISIBLE);
                holder.pagesProgress.setProgress(downloadPages*100/pageCount);
                String downloadPageText = (downloadPages < pageCount) ? (downloadPages+" of "+pageCount+" pages downloaded") : "All pages downloaded";
                holder.pagesText.setText(downloadPageText);
            } else {
                holder.pagesProgress.setVisibility(View.GONE);
                holder.pagesText.setVisibility(View.GONE);
            }
        }
        // With no thumbnail url, the image is hidden and the name text is shown in its place;
        // with one, the image shows.
        if (url == null) {
            // display a default icon in thumbnail
            holder.thumbnail.setVisibility(View.GONE);
            holder.thumbnail.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_not_found));
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still be hidden, on the not-found background, from a document
            // without one.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setBackgroundDrawable(null);
        }
        // These activity views are shared by all rows, so every bind recomputes them. With none
        // selected, only select all shows; with all selected, only unselect all shows. For
        // example, 2 of 5 selected shows both with the separator.
        activity.tv_unselectall.setVisibility(View.VISIBLE);
        activity.tv_selectall.setVisibility(View.VISIBLE);
        activity.ll_selectseperator.setVisibility(View.VISIBLE);
        if (this.selecteditemcount()<=0) {
            activity.tv_unselectall.setVisibility(View.GONE);
            activity.ll_selectseperator.setVisibility(View.GONE);
        } else if (this.selecteditemcount()>=_documentList.size() ){
            activity.ll_selectseperator.setVisibility(View.GONE);
            activity.tv_selectall.setVisibility(View.GONE);
        }
        // The checkbox is restored from the flags before this row's listener is attached; a recycled row's
        // listener is of another position, so it is dropped first.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (selectedFlags[position]==1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    selectedFlags[position] = 1;
                    // The same id can be added again if the box is checked more than once without
                    // being unchecked.
                    checkedVolumes.add(_documentList
                            .get(position).get_VID());
                    if (selecteditemcount()>=1){
                        // The first check on any row slides in the options bar. showdeletelayout
                        // ignores the call when the bar is already visible.
                        activity.showdeletelayout();
                    }
                } else {
                    checkedVolumes.remove(_documentList.get(position).get_VID());
                    selectedFlags[position] = 0;
                    selecteditemcount();
                }
                activity.changeDelButtonText(selecteditemcount());

            }
        });

        if (this.selectmode==true) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Outside selection mode this uncheck fires the listener just attached, which clears
            // the flag and removes the id as rows rebind.
            holder.checkBox.setChecked(false);
            holder.dateText.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(_documentList.get(position).get_name());
        String titleName = _documentList.get(position).get_titlename();
        if (titleName != null && !TextUtils.isEmpty(titleName)) {
            holder.titleText.setText(titleName);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            // A row without a title name hides the title text view.
            holder.titleText.setVisibility(View.GONE);
        }

        // Every thumbnail gets the size UIHelper reports for the activity, whatever the image's
        // own size.
        holder.thumbnail.getLayoutParams().height = (int) UIHelper.getThumbHeight(activity);
        holder.thumbnail.getLayoutParams().width = (int) UIHelper.getThumbWidth(activity);
        holder.thumbnail.requestLayout();

        AQuery aq = new AQuery(holder.thumbnail);
        // AQuery loads the url with memory and file caching and shows thumbProgress until the
        // image arrives.
        aq.id(holder.thumbnail).progress(holder.thumbProgress)
                .image(url, true, true, 0, 0);
        vi.setPadding(5, 5, 5, 5);
        return vi;
    }

}

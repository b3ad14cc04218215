/*
 * Shows a section title: bind copies headerTitle into the HeaderTextView that the nested holder
 * obtains from the section header layout.
 */
package com.ralvotor.whitelabel.newsforme.models;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;

@EpoxyModelClass(layout = R.layout.section_header)
public abstract class HeaderEpoxyModel extends EpoxyModelWithHolder<HeaderEpoxyModel.Holder> {

    @EpoxyAttribute
    public String headerTitle;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Override
    public void bind(HeaderEpoxyModel.Holder holder) {

        // A null title shows as empty text, because TextView treats a null value as an empty
        // string.
        holder.headerTextView.setText(headerTitle);

    }

    static class Holder extends BaseEpoxyHolder {

        /**
         * Filled in by the view-binding class from the sectionName id.
         */
        @BindView(R.id.sectionName)
        HeaderTextView headerTextView;
    }
}

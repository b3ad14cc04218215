/*
 * Abstract model for a webview card: bind hands the holder's parentLL view and the category to the
 * attached WebviewCardWork, and WeblinkEpoxyModel_ adds the setters, listeners and equality on
 * top.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.webviewCard.WebviewCardWork;

/**
 * Epoxy model that renders a webview card for a category.
 */
@EpoxyModelClass(layout = R.layout.webview_card)
public abstract class WeblinkEpoxyModel extends EpoxyModelWithHolder<WeblinkEpoxyModel.Holder> {


    @EpoxyAttribute
    public Category category;
    @EpoxyAttribute
    public WebviewCardWork webviewCardWork;


    @Override
    public void bind(Holder holder) {
        // Any exception thrown by the card work is caught and printed, so a failure leaves the
        // card unfilled instead of leaving bind. With no card work set, bind does nothing.
        try {
            if (webviewCardWork != null) {
                webviewCardWork.WebviewCard(holder.webViewParentLL, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bound view field has package access so the binding class in this package can assign it.
     */
    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.parentLL)
        View webViewParentLL;
    }
}

/*
 * Renders a fabrication row by handing the holder's RelativeLayout and the model's category to a
 * FabricationWork, which builds the UI inside it. The holder's view field is filled by the
 * ButterKnife binding in BaseEpoxyHolder.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FabricationWork;

@EpoxyModelClass(layout = R.layout.frag_fabrication_layout)
public abstract  class FabricateEpoxyModel extends EpoxyModelWithHolder<FabricateEpoxyModel.Holder> {

    @EpoxyAttribute
    public FabricationWork fabricationWork;

    @EpoxyAttribute
    public Category category;

    @Override
    public void bind(Holder fabricateHolder) {
        // Any exception thrown while building the UI is printed and swallowed, so a failing
        // fabricationWork leaves the row as it is instead of stopping the bind.
        try {
            // Without a fabricationWork, the row keeps whatever the layout inflates by itself.
            if (fabricationWork!=null)
                fabricationWork.fabricUi(fabricateHolder.fabricateRL,category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //enable the saving of the view state of the Fabrication view
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    /**
     * fabricateRL is set when BaseEpoxyHolder.bindView runs the ButterKnife binding for this
     * holder.
     */
    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.fabricateRL)
        RelativeLayout fabricateRL;
    }
}

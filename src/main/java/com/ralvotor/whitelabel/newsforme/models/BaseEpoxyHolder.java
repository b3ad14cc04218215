/*
 * Makes every subclass holder fill its @BindView fields from the item view when Epoxy binds that
 * view.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;

public abstract class BaseEpoxyHolder extends EpoxyHolder {

    @CallSuper
    @Override
    protected void bindView(View itemView) {
        // Because of @CallSuper, subclasses that override bindView must call this, or their view
        // fields stay unset.
        ButterKnife.bind(this, itemView);
    }

}

/*
 * Epoxy model whose holder declares no views; bind only passes the holder to EpoxyModelWithHolder,
 * so no data reaches the row.
 */
package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class PollsEpoxyModel extends EpoxyModelWithHolder<PollsEpoxyModel.PollsHolder> {
    @Override
    public void bind(@NonNull PollsHolder holder) {
        super.bind(holder);
    }

    static class PollsHolder extends BaseEpoxyHolder {
    }
}

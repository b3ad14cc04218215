/*
 * Shows a greeting in a single text view, chosen from the current hour on the device clock. The
 * nested holder supplies the view, and the model's category attribute is carried for the list
 * framework's change tracking.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;

import java.util.Calendar;

/**
 * Ties this model to the greeting layout, which the companion model class also returns as its
 * default layout.
 */
@EpoxyModelClass(layout = R.layout.item_greetings_view)
public abstract class GreetingsEpoxyModel extends EpoxyModelWithHolder<GreetingsEpoxyModel.GreetingsHolder> {
    @EpoxyAttribute
    public Category category;


    @Override
    public boolean shouldSaveViewState() {
        // Returning true tells Epoxy to save this item's view state and restore it when the item
        // is bound again.
        return true;
    }

    @Override
    public void bind(@NonNull GreetingsHolder holder) {
        super.bind(holder);

        try {
            // Calendar.getInstance uses the default time zone, so the greeting follows the
            // device's local time.
            Calendar c = Calendar.getInstance();
            int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

            // Hours map as 0 to 11 morning, 12 to 15 afternoon, 16 to 19 evening and 20 to 23
            // night. At hour 14 the second branch matches and shows Good Afternoon!.
            if (timeOfDay >= 0 && timeOfDay < 12) {
                holder.greetingsTextView.setText("Good Morning!");
            } else if (timeOfDay >= 12 && timeOfDay < 16) {
                holder.greetingsTextView.setText("Good Afternoon!");
            } else if (timeOfDay >= 16 && timeOfDay < 20) {
                holder.greetingsTextView.setText("Good Evening!");
            } else if (timeOfDay >= 20 && timeOfDay < 24) {
                holder.greetingsTextView.setText("Good Night!");
            }
        } catch (Exception e) {
            // A failure is only logged, and the text view keeps whatever text it had before.
            e.printStackTrace();
        }
    }

    static class GreetingsHolder extends BaseEpoxyHolder {

        /**
         * Filled in by the view-binding class from the greetingsTextView id.
         */
        @BindView(R.id.greetingsTextView)
        TextView greetingsTextView;
    }
}

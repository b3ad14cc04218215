/*
 * One page of the popular-news carousel (CarouselPopularStoryPageAdapter): the story at "position" as a
 * card styled by the screen's CardConfig (card colour and height, title, excerpt and byline fonts and
 * colours, each part shown as the config enables it). Tapping the card opens the story's detail page
 * with the whole list, so the reader can swipe on from there.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopularNewsFragment extends Fragment {
    private NewsStory story;
    private ArrayList<NewsStory> stories;
    private CardConfig cardConfig;
    private int position;

    public static PopularNewsFragment newInstance(NewsStory story, ArrayList<NewsStory> stories,
                                                  CardConfig cardConfig, int position) {
        PopularNewsFragment f = new PopularNewsFragment();
        f.story = story;
        f.stories = stories;
        f.cardConfig = cardConfig;
        f.position = position;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popular_news_card, container, false);
        // A page rebuilt by the system after a restart has no story: it stays an empty card.
        if (story == null || cardConfig == null) {
            return rootView;
        }
        CardView cardView = rootView.findViewById(R.id.cardLayout);
        ImageView imageView = rootView.findViewById(R.id.featuredCellImageView);
        TextView title = rootView.findViewById(R.id.featuredCellTitle);
        TextView excerpt = rootView.findViewById(R.id.description);
        TextView byline = rootView.findViewById(R.id.featuredCellDate);

        cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        title.setText(story.title);
        title.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        title.setTextSize(cardConfig.titleFontSizeiPhone);
        if (cardConfig.isExcerptEnable) {
            // An empty excerpt falls back to the body as plain text, as the other story cards do.
            excerpt.setText(Helper.isContainValue(story.excerpt) ? story.excerpt
                    : Html.fromHtml(String.valueOf(story.body)).toString().trim());
            excerpt.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            excerpt.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            excerpt.setVisibility(View.GONE);
        }
        if (cardConfig.isDateLabelEnable) {
            byline.setText(Helper.getByLineAndDate(story, cardConfig, getActivity()));
            byline.setTextSize(cardConfig.bylineFontSizeiPhone);
        } else {
            byline.setVisibility(View.GONE);
        }
        String image = Helper.isContainValue(story.fullImage) ? story.fullImage : story.thumbImage;
        if (Helper.isContainValue(image)) {
            Picasso.get().load(image).placeholder(R.drawable.placeholder_default_image).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_default_image);
        }
        cardView.setOnClickListener(v -> Helper.openDetailPage(getActivity(), stories, position, null, "Popular"));
        return rootView;
    }
}

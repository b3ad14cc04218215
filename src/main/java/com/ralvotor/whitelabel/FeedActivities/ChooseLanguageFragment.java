/*
 * Shows a list of languages with a header row, lets the user pick one and, on Continue, downloads
 * the app configuration for that choice before moving to the next screen. The list comes from
 * Helper.getChangeLangaugeData, with a blank model inserted at index 0 for the header. Because of
 * that header, selectedPosition counts it, and values below 1 mean nothing is chosen yet. Tapping
 * a row stores the site key and name and updates selectedPosition and the button. The button runs
 * loadAppConfig, which may chain into fetchSourceData; their handled paths end in
 * navigateToNextScreen, except a failed config request, which only shows a message.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.CTF;
import com.ralvotor.whitelabel.other.utilities.ContextUtils;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ChooseLanguageFragment extends Fragment {
    private View rootView;
    private RecyclerView languageRecyclerView;
    private KProgressHUD progressHud;
    private AppConfiguration appConfiguration;
    /**
     * clickedPosition is written and read only inside the row click handler; it holds the adapter
     * position of the last tap.
     */
    TextView goTextView; int clickedPosition=1;
    ArrayList<ChooseLanguageModel> languages;
    /**
     * View-type codes: 0 for the header at position 0 and 1 for every language row.
     * getItemViewType, onCreateViewHolder and ViewHolder all use them to pick the layout and the
     * views to look up.
     */
    private int itemViewType = 1, headerViewType = 0;
    /**
     * Index into languages, counting the header. The initial 1 is overwritten in onCreateView by
     * the saved value, which defaults to 0. It is written back to preferences when the config
     * response arrives.
     */
    private int selectedPosition = 1;

    /**
     * languages starts empty so that onCreateView's clear() has a list to act on before the
     * reference is replaced.
     */
    public ChooseLanguageFragment() {
        new Handler();
        this.languages = new ArrayList<>();
    }

    /**
     * Does nothing when there is no application instance. It is called after the new configuration
     * is stored, so the dependencies are built from that configuration.
     */
    private void initAppDependency() {
        WhitelabelApplication wla = WhitelabelApplication.Instance();
        if (wla != null) {
            WLLog.e("initDependency","from language");
            wla.initDependency();
        }
    }

    /**
     * Requires setupViews to have created progressHud first. The HUD shown here is dismissed
     * either by navigateToNextScreen or by the error listener.
     */
    private void loadAppConfig() {
        progressHud.show();
        appConfiguration = AppConfiguration.getInstance(getContext());
        String appConfigUrl =Helper.getConfigUrl(getContext());
        NetworkUtil.getInstance(getContext()).ObjectRequest(appConfigUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // These two writes run before the status check, so they also happen when
                    // status is false. The breaking-news cache is emptied, and the chosen position
                    // is saved so that the next visit opens with this row highlighted.
                    Helper.saveStringShared(getContext(),BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", "");
                    Helper.saveIntShared(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", selectedPosition);
                    boolean status = response.getBoolean("status");
                    // The order matters. Push is disabled on the current client before
                    // AWSMobileClient.instance is dropped and CTF.ctf is reset. The new data is
                    // then saved both to the singleton and to the "AppConfig"/"AppConfigData"
                    // preference, and fonts and dependencies are rebuilt from it. Push is
                    // re-enabled last, through whatever client defaultMobileClient returns at that
                    // point.
                    if (status) {
                        CTF.ctf = null;
                        updatePushEnabled(false);
                        AWSMobileClient.instance=null;
                        JSONObject dataJO = response.getJSONObject("data");
                        appConfiguration.setAppConfigurationData(dataJO.toString());
                        Helper.saveStringShared(getContext(), "AppConfig", "AppConfigData", dataJO.toString());
                        AppConfiguration.fontWork(getContext());
                        initAppDependency();

                        updatePushEnabled(true);

                        // Applies and saves the locale of the chosen row. A null or empty locale
                        // leaves the current locale as it is.
                        if (languages != null && languages.size() > 0) {
                            if (languages.get(selectedPosition).getLocale() != null && !languages.get(selectedPosition).getLocale().isEmpty())
                                setLocale(languages.get(selectedPosition).getLocale());
                        }

                        // A null featuresConfig counts as the news-source feature being off. The
                        // same decision is repeated for status false and for a parse exception, so
                        // a response with status false or with missing keys still leaves the
                        // screen, using whatever configuration AppConfiguration already holds.
                        if(AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig!=null?AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource():false)
                        {
                            fetchSourceData();
                        }
                        else {
                            navigateToNextScreen();
                        }

                    } else {
                        if(AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig!=null?AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource():false)
                        {
                            fetchSourceData();
                        }
                        else {
                            navigateToNextScreen();
                        }

                    }
                } catch (Exception e) {
                    if(AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig!=null?AppConfiguration.getInstance(getActivity()).platFormConfig.featuresConfig.isNewsSource():false)
                    {
                        fetchSourceData();
                    }
                    else {
                        navigateToNextScreen();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressHud != null && progressHud.isShowing())
                    progressHud.dismiss();

                if (!Helper.isNetworkAvailable(getContext())) {
                    try {
                        Snackbar.make(rootView.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e1) {
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e1.printStackTrace();
                    }
                    return;
                }
                try {
                    Snackbar.make(rootView.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();

                } catch (Exception e1) {
                    Toast.makeText(getContext(), "Some thing went wrong", Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }

            }
        }, false,false);

    }

    /**
     * The URL is SOURCE_API followed by the websiteKey of the configuration loaded just before.
     * The response is stored as a string under "source_data" in the "AppConfig" preferences, and
     * an exception during storing is only logged. Navigation happens after both success and error,
     * so this request never keeps the user on this screen.
     */
    private void fetchSourceData() {
        String url=AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;

        NetworkUtil.getInstance(getActivity()).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(response != null){
                    try{
                        RwPref sharedPreferences = RwPref.getInstance(getActivity(),"AppConfig");
                        sharedPreferences.putString("source_data",response.toString());
                        sharedPreferences.commit();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    navigateToNextScreen();
                }catch (Exception e){
                    navigateToNextScreen();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                navigateToNextScreen();

            }
        }, true,false);
    }

    /**
     * Dismisses the HUD first. The flag "first_time_pref_open" defaults to true, so a missing flag
     * counts as a first launch; this method never changes that flag.
     */
    private void navigateToNextScreen() {

        if(progressHud != null && progressHud.isShowing())
            progressHud.dismiss();

        boolean isFirstTime = Helper.getBooleanShared(getContext(),"new_user_pref", "first_time_pref_open", true);
        if (isFirstTime) { //in first launch

            final TourConfig tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;
            final String seenSessionId = Helper.getStringShared(getContext(), IntroActivity.class.getName(), "first_time_tour");
            // The tour is replayed only for users who have seen one before. Example: tour enabled,
            // config key "B", stored key "A" → IntroActivity. A stored key equal to "B" or an
            // empty stored key skips this branch and falls through to SSO or the main screen.
            if (
                    !TextUtils.isEmpty(seenSessionId) &&
                            tourConfig != null &&
                            tourConfig.isStatus() && !seenSessionId.equalsIgnoreCase(tourConfig.getSessionKey())) {

                //tour session key changed since the tour was last seen
                Intent i = new Intent(getContext(), IntroActivity.class);
                // finishAffinity closes this activity and those below it in the same task, so Back
                // from the next screen does not return to language choice. The cast relies on the
                // fragment being attached to an Activity.
                getContext().startActivity(i);
                ((Activity) getContext()).finishAffinity();

            } else if(AppConfiguration.getInstance().design.getSsoLogin()!=null&&AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable())
            {
                // Opens the SSO screen in sign-up mode through the "screen_open" extra.
                Intent ssoIntent = new Intent(getContext(), SsoLoginActivity.class);
                ssoIntent.putExtra("screen_open", "signUp");
                getContext().startActivity(ssoIntent);
                ((Activity) getContext()).finishAffinity();
            }
            else {

                WLLog.e("CHOOSE FRAGMENT","IN MainActivityNewDesign started");
                Intent i = new Intent(getContext(), MainActivityNewDesign.class);
                getContext().startActivity(i);
                ((Activity) getContext()).finishAffinity();
            }
        } else {
            // Returning users always go straight to the main screen, with no tour or SSO checks.
            Intent i = new Intent(getContext(), MainActivityNewDesign.class);
            getContext().startActivity(i);
            ((Activity) getContext()).finishAffinity();
        }

    }

    /**
     * Each lookup is guarded: with no client or no push manager nothing happens, and exceptions
     * are logged and swallowed so that config loading carries on.
     */
    private void updatePushEnabled(boolean enabled){
        PushManager pushManager = null;

        try{
            AWSMobileClient awsMobileClient = AWSMobileClient.defaultMobileClient();
            if(awsMobileClient != null)
                pushManager = awsMobileClient.getPushManager();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(pushManager != null){
            try{
                pushManager.setPushEnabled(enabled);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Needs rootView inflated and languages rebuilt with the header, since it indexes languages by
     * selectedPosition. A saved position of 1 or more must still be below languages.size(). With
     * no choice the button is disabled and grey; otherwise setupGoTv labels it with the row's
     * selectedText, or "Continue" when that is empty.
     */
    private void setupViews() {
        goTextView = rootView.findViewById(R.id.goTV);
        if (TextUtils.isEmpty(AppConfiguration.getInstance(getContext()).design.toolbarConfig.appWideLogo)) {
           String url= AppConfiguration.getInstance(getContext()).appWideLogo;

        }

        languageRecyclerView = rootView.findViewById(R.id.chooseLanguageRV);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
       if(selectedPosition<1)
       {
           goTextView.setEnabled(false);
           goTextView.setBackgroundColor(Color.parseColor("#AAAAAA"));

       }
       else {
           if(languages.get(selectedPosition).getSelectedText()!=null&&!languages.get(selectedPosition).getSelectedText().isEmpty())
           {
               setupGoTv(languages.get(selectedPosition).getSelectedText());
           }
           else {
               setupGoTv("Continue");
           }
       }


        // The HUD is only created here; loadAppConfig shows it. setCancellable(true) lets the user
        // dismiss it, but nothing cancels the request, which still navigates when it completes.
        progressHud = KProgressHUD.create((Activity) getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_language, container, false);
        // Sets the "multiplesites" flag in the splash screen's preferences to true each time this
        // view is created.
        Helper.saveBooleanShared(getContext(), AppConfigSplashScreen.class.getName(), "multiplesites", true);

         // The default of 0 means a first visit shows no highlighted row and a disabled button.
         selectedPosition = Helper.getIntShared(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", 0);
        languages.clear();

        // The list from Helper replaces the reference, and the blank header model goes in at index
        // 0, so adapter position i maps to languages.get(i).
        languages = Helper.getChangeLangaugeData();
        languages.add(0, new ChooseLanguageModel());
        setupViews();
        try {
            // Any analytics failure is ignored and does not stop the screen from loading.
            AnalyticsHelper.getInstance(getContext()).trackPageView("ChooseLanguage", getContext());
        } catch (Exception e) {
        }
        languageRecyclerView.setAdapter(new ChooseLanguageAdapter(languages, getContext()));
        goTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the selection. Offline, any tap shows the
                // connection message. Online with selectedPosition 0, the user is prompted to
                // choose. Online with 1 or more, the configuration load starts.
                if (Helper.isNetworkAvailable(getContext())){
                    if(selectedPosition<1)
                    {
                        Snackbar.make(rootView, "Please select language", Snackbar.LENGTH_SHORT).show();

                    }
                    else {
                        loadAppConfig();
                    }

                }
                    else {
                    try {
                        Snackbar.make(rootView, "No Internet Connection", Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a Locale from the language code, applies it to the application context and saves the
     * code under "locale_pref"/"current_locale". getActivity() requires the fragment to be
     * attached.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        ContextUtils.setLocale(getActivity().getApplicationContext(), myLocale);
        Helper.saveStringShared(getContext(), "locale_pref", "current_locale", lang);

    }
    /**
     * setupGoTv also enables the button through styleGoButton, so the first row tap turns on a
     * button that setupViews disabled.
     */
    public void setupGoTv(String text)
    {
        goTextView.setText(text);
        styleGoButton();
    }
    /**
     * The button colour comes from multipleSitesConfig.backgroundColor when it is non-empty,
     * otherwise from a fixed default. Color.parseColor throws IllegalArgumentException for a
     * malformed colour string.
     */
    private void styleGoButton() {


        final MultipleSitesConfig data = AppConfiguration.getInstance().platFormConfig.featuresConfig != null ? AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig : null;
        if (data != null && data.backgroundColor != null && !data.backgroundColor.isEmpty())
        {
            goTextView.setBackgroundColor(Color.parseColor(data.backgroundColor));

        }
        else {
            goTextView.setBackgroundColor(Color.parseColor("#FC495A"));
        }
        if(!goTextView.isEnabled())
        {
            goTextView.setEnabled(true);
        }
    }

    /**
     * An inner class: it shares the fragment's list reference and reads and writes the fragment's
     * selectedPosition, the view-type codes and setupGoTv.
     */
    public class ChooseLanguageAdapter extends RecyclerView.Adapter<ChooseLanguageAdapter.ViewHolder> {

        private ArrayList<ChooseLanguageModel> items;
        private Context context;

        public ChooseLanguageAdapter(ArrayList<ChooseLanguageModel> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header; every other position is a language row.
            if (position == 0)
                return headerViewType;
            else
                return itemViewType;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            ChooseLanguageModel currentItem = items.get(position);

            // A null featuresConfig gives null data, which makes every colour below fall back to
            // its fixed default.
            MultipleSitesConfig data = AppConfiguration.getInstance().platFormConfig.featuresConfig != null ? AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig : null;

            if (viewType == headerViewType) {
                // The header font is loaded from assets on every bind and applied bold.
                Typeface translateFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/choose_language.ttf");
                holder.headerText.setTypeface(translateFont, Typeface.BOLD);
            } else {
                // Splitting on runs of whitespace puts the first word in the main label and the
                // second in the secondary label; any further words are dropped. A name with a
                // leading space, such as " Hindi", splits into "" and "Hindi", so the main label
                // is empty.
                String[] textSplit = currentItem.getLanguageName().split("\\s+");
                if (textSplit != null && textSplit.length > 0) {
                    holder.languageLabel.setText(textSplit[0]);
                    if (textSplit.length > 1 && textSplit[1] != null && !textSplit[1].isEmpty()) {
                        holder.secondaryLabel.setText(textSplit[1]);
                        holder.secondaryLabel.setVisibility(View.VISIBLE);
                    } else {
                        // Views are recycled, so the two-word branch sets visibility back to
                        // VISIBLE for a row reused after a one-word name.
                        holder.secondaryLabel.setVisibility(View.GONE);
                    }

                    // The selected row gets elevation 3, plus a stroke and icon tint in the brand
                    // colour or the fixed fallback.
                    if (position == selectedPosition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            holder.cardView.setElevation(3);

                        // mutate() keeps stroke changes on this row's background from reaching
                        // other rows that share the same drawable state. The cast requires the
                        // container background to be a GradientDrawable.
                        GradientDrawable bgShape = (GradientDrawable) holder.container.getBackground().mutate();

                        if (data != null && data.backgroundColor != null && !data.backgroundColor.isEmpty()) {
                            bgShape.setStroke(1, Color.parseColor(data.backgroundColor));
                            holder.container.setBackground(bgShape);

                            holder.selectIcon.setColorFilter(Color.parseColor(data.backgroundColor));
                        } else {
                            bgShape.setStroke(1, Color.parseColor("#00796B"));
                            holder.container.setBackground(bgShape);

                            holder.selectIcon.setColorFilter(Color.parseColor("#00796B"));

                        }
                        // For one specific package name only the main label is coloured, in black;
                        // this branch does not set the secondary label's colour.
                        if(getContext().getPackageName()!=null&&getContext().getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat"))
                        {
                            holder.languageLabel.setTextColor(Color.BLACK);
                        }
                        else  if (data != null && data.textColor != null && !data.textColor.isEmpty()) {
                                holder.languageLabel.setTextColor(Color.parseColor(data.textColor));
                                holder.secondaryLabel.setTextColor(Color.parseColor(data.textColor));
                        } else {
                                holder.languageLabel.setTextColor(Color.parseColor("#00796B"));
                                holder.secondaryLabel.setTextColor(Color.parseColor("#00796B"));
                        }
                    } else {
                        // Unselected rows are reset in full (elevation, text colours, grey stroke
                        // and icon), because recycled holders may still carry selected styling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            holder.cardView.setElevation(0);
                        holder.languageLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_primary_text_color));
                        holder.secondaryLabel.setTextColor(getContext().getResources().getColor(R.color.choose_language_secondary_text_color));

                        GradientDrawable bgShape = (GradientDrawable) holder.container.getBackground().mutate();
                        bgShape.setStroke(1, Color.parseColor("#E2E2E2"));
                        holder.container.setBackground(bgShape);

                        holder.selectIcon.setColorFilter(Color.parseColor("#E2E2E2"));
                    }

                    // The listener is attached again on each bind and reads getAdapterPosition at
                    // click time. That value is -1 when the holder is not currently mapped, and
                    // such taps are ignored.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedPosition = holder.getAdapterPosition();
                            if (clickedPosition >= 0) {
                                // The site key and full language name are saved at once, so they
                                // persist even if the user never presses Continue.
                                Helper.saveStringShared(getContext(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", items.get(clickedPosition).getSiteKey());
                                Helper.saveStringShared(getContext(), ChooseLanguage.class.getName(), "selected_language_value",items.get(clickedPosition).getLanguageName());
                                selectedPosition=clickedPosition;
                                if(items.get(clickedPosition).getSelectedText()!=null&&!items.get(clickedPosition).getSelectedText().isEmpty())
                                {
                                    setupGoTv(items.get(clickedPosition).getSelectedText());
                                }
                                else {
                                    setupGoTv( "Continue");
                                }

                                // Rebinds every row so the old selection loses its highlight. For
                                // example, tapping row 3 while row 1 is selected restyles both
                                // rows.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == headerViewType)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_grid_language, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_chooselanguage, parent, false);

            return new ViewHolder(view, this.context, viewType);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout container;
            private TextView languageLabel, headerText;
            private TextView secondaryLabel;
            private ImageView selectIcon;
            private CardView cardView;

            /**
             * Only the views of the holder's own type are looked up; the other type's fields stay
             * null, so binding must branch on the same view type.
             */
            public ViewHolder(View view, Context context, int viewType) {
                super(view);
                if (viewType == headerViewType) {
                    headerText = view.findViewById(com.izooto.R.id.text);
                } else {
                    container = view.findViewById(com.indiaglobal.zee.R.id.constraintLayout);
                    languageLabel = view.findViewById(R.id.languageLabelTV);
                    secondaryLabel = view.findViewById(R.id.languageSecondaryLabelTV);
                    selectIcon = view.findViewById(R.id.selectLanguageIV);
                    cardView = view.findViewById(R.id.cardView);
                }
            }
        }
    }
}

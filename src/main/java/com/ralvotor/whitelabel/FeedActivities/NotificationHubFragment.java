package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.Adapters.NotificationHubAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The notification hub: the notifications the site has sent (E65
 * {@code v3/notification/history/mk/{site key}} → {@code {status, data:[{sent_on, message_type,
 * title, message, post_id, expire_time, excerpt, share_url, weblink, image{th,m,l}}]}}), newest as
 * the server orders them, without the ones whose expiry time has passed. A tap opens the story,
 * the live TV or the web link (NotificationHubAdapter). Hosted by NotificationHubActivity and by
 * the main screen's bottom frame.
 */
public class NotificationHubFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private final ArrayList<NotificationHubDao> notifications = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_hub_list, container, false);
        recyclerView = rootView.findViewById(R.id.notificationHubRV);
        progressBar = rootView.findViewById(R.id.notificationHubPB);
        emptyText = rootView.findViewById(R.id.notificationHubEmptyTV);
        LinearLayout shareLayout = rootView.findViewById(R.id.inflatedLL);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NotificationHubAdapter(notifications, getActivity(), shareLayout));
        try {
            AnalyticsHelper.getInstance(getActivity()).trackPageView("Notification Hub", getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNotifications();
        return rootView;
    }

    /**
     * The site key is the one the user chose, as the breaking-news request uses it.
     */
    private void loadNotifications() {
        final Activity activity = getActivity();
        String siteKey = Helper.getStringShared(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        if (TextUtils.isEmpty(siteKey)) {
            showEmpty();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.NOTIFICATION_HUB_URL + siteKey;
        NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                notifications.clear();
                if (response != null && response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            try {
                                NotificationHubDao notification = new NotificationHubDao(item);
                                if (!Helper.isExpired(notification.getExpireTimestamp())) {
                                    notifications.add(notification);
                                }
                            } catch (Exception e) {
                                // An item without a usable sent_on or expiry is left out.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                if (notifications.isEmpty()) {
                    showEmpty();
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showEmpty();
            }
        }, true, false);
    }

    private void showEmpty() {
        emptyText.setText(Helper.isNetworkAvailable(getActivity()) ? R.string.notification_hub_empty : R.string.notification_hub_no_network);
        emptyText.setVisibility(View.VISIBLE);
    }
}

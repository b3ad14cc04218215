/*
 * Shows one poll from the list and decides, from the source string and the poll's result type,
 * whether to load vote results from the network or build them from the poll's own options.
 * onCreate reads the arguments. onCreateView builds the question, the option list and the
 * OptionsAdapter, then runs that result decision if the page is visible. setUserVisibleHint runs
 * the same decision when the page becomes visible later. Both result paths replace the single
 * entry in resultModels and refresh the adapter, which reads that same list, and updateVotePoll
 * pushes a new voted list into the adapter once the view exists.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.textviews.PollBoldTextView;
import com.ralvotor.whitelabel.other.textviews.PollSemiBoldTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one poll's question and options from a shared list that newInstance supplies. Results are
 * held in resultModels, which the OptionsAdapter receives by reference. The list, the poll's
 * position and the source travel in the arguments, so a fragment the system recreates shows its
 * poll again; the voted polls and the option callback are plain fields, null until set again.
 */
public class PollOptionFragment extends Fragment {
    /**
     * Found in onCreateView; getPollResult uses it at once, so that method needs the view to exist
     * first.
     */
    private ProgressBar progressBar;
    private Context context;
    private RecyclerView optionsList;
    private ArrayList<PollModel> pollModels;
    private int pollPosition;
    private ArrayList<VotedPoll> votedPolls;
    private View rootView;
    private OptionsAdapter.SelectedOption selectedOption;
    private boolean hasOptionImages=false;
    private OptionsAdapter optionsAdapter;
    /**
     * Shared with OptionsAdapter, and holds at most one ResultModel because every update clears it
     * before adding.
     */
    private ArrayList<ResultModel> resultModels = new ArrayList<>();
    /**
     * Index of the newest result in resultModels; after any update it is 0, since the list then
     * has one entry.
     */
    private int resultPosition;
    private String source;

    public PollOptionFragment() {
    }

    /**
     * With a non-empty options list, this ends with resultModels holding one ResultModel built
     * from those options and the adapter redrawn; a null or empty list changes nothing. No network
     * call is made.
     */
    private void showLocalResult()
    {
        if (pollModels.get(pollPosition).optionsModelAL!=null && pollModels.get(pollPosition).optionsModelAL.size()>0) {
            for (int i = 0; i < pollModels.get(pollPosition).optionsModelAL.size(); i++) {
                ResultModel resultModel = new ResultModel(pollModels.get(pollPosition).optionsModelAL);
                resultModels.clear();
                resultModels.add(resultModel);
                resultPosition = resultModels.size() - 1;
                optionsAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Replaces the stored poll's option list with the options from the server result, so later
     * views of this poll use that data; a null or empty array keeps the current options.
     */
    private void parseOptions(JSONArray optionArray)
    {
        if (optionArray!=null && optionArray.length()>0) {
            ArrayList<OptionsModel> optionsModelAL = new ArrayList<>();
            for (int i = 0; i < optionArray.length(); i++) {
                OptionsModel optionsModel = new OptionsModel(optionArray.optJSONObject(i));
                optionsModelAL.add(optionsModel);
            }
            pollModels.get(pollPosition).optionsModelAL = optionsModelAL;
        }
    }

    /**
     * The arguments hold the caller's pollModels list itself until they are saved, so the caller
     * may still change it and votedPolls later. pollPosition must be a valid index into pollModels.
     */
    public static Fragment newInstance(Context context, ArrayList<PollModel> pollModels, int pollPosition, ArrayList<VotedPoll> votedPolls, OptionsAdapter.SelectedOption selectedOption, String source) {
        PollOptionFragment fragment = new PollOptionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("pollModels", pollModels);
        args.putInt("pollPosition", pollPosition);
        args.putString("source", source);
        fragment.setArguments(args);
        fragment.context = context;
        fragment.votedPolls= votedPolls;
        fragment.selectedOption= selectedOption;
        return fragment;
    }

    /**
     * Starts an asynchronous request and returns resultModels at once, before the response fills
     * it; callers see new data through the adapter refresh in the listener.
     */
    public ArrayList<ResultModel> getPollResult()
    {
        progressBar.setVisibility(View.VISIBLE);
        // Stored under the activity's class name and parsed below as milliseconds since the epoch.
        String timestamp = Helper.getStringShared(context,PollsActivity.class.getName(),"pollTimestamp");
        String url;
        if (!TextUtils.isEmpty(timestamp))
        {
            long dateTime = System.currentTimeMillis();
           long diffInMin = Helper.getDateDiff(Long.parseLong(timestamp),dateTime, TimeUnit.MINUTES);
           // Example: a timestamp saved 20 minutes ago gives 20, so the URL is built without it;
           // one saved 10 minutes ago gives 10, so "/" plus the timestamp is appended.
           if (diffInMin>15L)
           {
               url = AppConfiguration.POLL_RESULT_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + pollModels.get(pollPosition).getPollId();
           }
           else
               url= AppConfiguration.POLL_RESULT_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + pollModels.get(pollPosition).getPollId()+"/"+timestamp;
        }
        else
            url= AppConfiguration.POLL_RESULT_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + pollModels.get(pollPosition).getPollId();

        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // A missing or false "status" leaves the current results untouched; only the
                // progress bar is hidden.
                boolean status = response.optBoolean("status");
                if (status)
                {
                    JSONObject dataObj = response.optJSONObject("data");
                    ResultModel resultModel = new ResultModel(dataObj);

                    resultModels.clear();
                    resultModels.add(resultModel);
                    resultPosition = resultModels.size()-1;
                    optionsAdapter.notifyDataSetChanged();

                    // For the menu source, the response's options also replace the stored poll's
                    // options through parseOptions; source must be non-null here.
                    if (source.equalsIgnoreCase("menu"))
                    {
                        JSONArray optionArray = dataObj.optJSONArray("options");
                        parseOptions(optionArray);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, any results already shown stay in place.
                progressBar.setVisibility(View.GONE);
            }
        },false,false);

        return resultModels;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Replaces the context set in newInstance, which a fragment the system recreates would not
        // have.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored, so this also works after the system recreates the
        // fragment.
        pollModels = requireArguments().getParcelableArrayList("pollModels");
        pollPosition = requireArguments().getInt("pollPosition");
        source = requireArguments().getString("source");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The chosen poll's optionsModelAL must be non-null, because the code below reads its size
        // directly.
        rootView = inflater.inflate(R.layout.polls_layout,container,false);

        //check whether any option has an image
        for (int i=0; i<pollModels.get(pollPosition).optionsModelAL.size();i++)
        {
            if (Helper.isContainValue(pollModels.get(pollPosition).optionsModelAL.get(i).getImage()))
            {
                // Stops at the first option that has an image; an empty option list leaves the
                // flag at its previous value.
                hasOptionImages = true;
                break;
            }
            else
                hasOptionImages = false;
        }

        PollBoldTextView questionTV = rootView.findViewById(R.id.questionTV);
        questionTV.setText(pollModels.get(pollPosition).getQuestion());
        CardView quesCrd = rootView.findViewById(R.id.cardLayout);
        ImageView questionIV = rootView.findViewById(R.id.questionIV);
        if (Helper.isContainValue(pollModels.get(pollPosition).getQuesImage())) {
            quesCrd.setVisibility(View.VISIBLE);
            Picasso.get().load(pollModels.get(pollPosition).getQuesImage())
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(questionIV);
        }else{
            quesCrd.setVisibility(View.GONE);
        }

        PollSemiBoldTextView selectOptionTV = rootView.findViewById(R.id.selectOptionTV);
        // For "all", the option count is shown, so 4 options give "Select upto 4 options";
        // otherwise the raw no_of_choices text is used.
        if (pollModels.get(pollPosition).getMultipleChoice().equalsIgnoreCase("yes") && pollModels.get(pollPosition).getNo_of_choices().equalsIgnoreCase("all"))
            selectOptionTV.setText("Select upto "+pollModels.get(pollPosition).optionsModelAL.size()+" options");
        else if (pollModels.get(pollPosition).getMultipleChoice().equalsIgnoreCase("yes"))
            selectOptionTV.setText("Select upto "+pollModels.get(pollPosition).getNo_of_choices()+" options");
        else
            selectOptionTV.setText("Select your option");

        //check allow/disallow select multiple options
        int maxSelection;
        // maxSelection caps choices in the adapter: "all" means every option, a number string such
        // as "3" gives 3, and an empty value gives 1. A non-numeric value other than "all" makes
        // parseInt throw.
        if (Helper.isContainValue(pollModels.get(pollPosition).getNo_of_choices())) {
            if (pollModels.get(pollPosition).getNo_of_choices().equalsIgnoreCase("all"))
                maxSelection = pollModels.get(pollPosition).optionsModelAL.size();
            else
                maxSelection = Integer.parseInt(pollModels.get(pollPosition).getNo_of_choices());
        }
        else
            maxSelection = 1;

        progressBar = rootView.findViewById(R.id.progress);
        optionsList = rootView.findViewById(com.indiaglobal.zee.R.id.optionsRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        optionsList.setLayoutManager(layoutManager);

        // resultModels is passed as the list itself, so later clears and adds here are what the
        // adapter draws; resultPosition, an int, passes only its current value.
        optionsAdapter = new OptionsAdapter(context,pollModels.get(pollPosition).optionsModelAL, hasOptionImages, maxSelection, selectedOption, votedPolls, pollModels.get(pollPosition).getPollId(),resultModels,resultPosition,pollModels.get(pollPosition).getEndDate(),"poll_screen");
        optionsList.setAdapter(optionsAdapter);

        // Only the page on screen loads results here; other pages wait for setUserVisibleHint.
        if (rootView!=null && getUserVisibleHint())
        {
            // Home and story sources fetch counts from the server: always for "always", and for
            // "after_voting" only when this poll's id appears in votedPolls.
            if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
                if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("always")) {
                    getPollResult();
                } else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_voting")) {
                    if (votedPolls != null && votedPolls.size() > 0) {
                        for (int j = 0; j < votedPolls.size(); j++) {
                            if (votedPolls.get(j).getPollId().equalsIgnoreCase(pollModels.get(pollPosition).getPollId())) {
                                getPollResult();
                                break;
                            }
                        }
                    }
                }
            }
            else if (source.equalsIgnoreCase("receiver"))
            {
                // The receiver source fetches results whatever the result type.
                getPollResult();
            }
            else {
                // Any other source builds results locally from the poll's options. after_voting
                // shows them once the poll has ended or the user has voted on it,
                // after_poll_expiry shows them only after it ends, and always shows them at once.
                // Exceptions, such as one from a null result type, are printed and leave results
                // hidden.
                try {
                    if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_voting")) {
                        if (Helper.isExpired(pollModels.get(pollPosition).getEndDate())) {
                            showLocalResult();
                        }
                        else {
                            if (votedPolls != null && votedPolls.size()>0){
                            for (int i = 0; i < votedPolls.size(); i++) {
                                if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollModels.get(pollPosition).getPollId())) {
                                    showLocalResult();
                                    break;
                                    }
                                }
                            }
                        }
                        }
                     else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_poll_expiry")) {
                        if (Helper.isExpired(pollModels.get(pollPosition).getEndDate()))
                            showLocalResult();
                    }
                    else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("always")) {
                            showLocalResult();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The rootView check skips calls made before onCreateView, when the adapter and progress
        // bar do not exist yet; the branches repeat those in onCreateView.
        if (rootView!=null && isVisibleToUser) {

            if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
                if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("always")) {
                    getPollResult();
                } else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_voting")) {
                    if (votedPolls != null && votedPolls.size() > 0) {
                        for (int i = 0; i < votedPolls.size(); i++) {
                            if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollModels.get(pollPosition).getPollId())) {
                                getPollResult();
                                break;
                            }
                        }
                    }
                }
            }
            else if (source.equalsIgnoreCase("receiver"))
            {
                getPollResult();
            }
            else {
                try {
                    if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_voting")) {
                        if (Helper.isExpired(pollModels.get(pollPosition).getEndDate())){
                            showLocalResult();
                        }
                        else {
                            if (votedPolls != null && votedPolls.size()>0){
                                for (int i = 0; i < votedPolls.size(); i++) {
                                    if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollModels.get(pollPosition).getPollId())) {
                                        showLocalResult();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("after_poll_expiry")) {
                        if (Helper.isExpired(pollModels.get(pollPosition).getEndDate()))
                            showLocalResult();
                    }
                    else if (pollModels.get(pollPosition).getResultType().equalsIgnoreCase("always")) {
                            showLocalResult();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Before the view is created, the new list is dropped rather than stored.
     */
    public void updateVotePoll(ArrayList<VotedPoll> votedPolls)
    {
        if (optionsAdapter!=null) {
            this.votedPolls = votedPolls;
            optionsAdapter.setVotedPolls(votedPolls);
            optionsAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows one of three dialog forms, chosen by the type string in the fragment's arguments: a
 * confirm/cancel chooser, an issue chooser with radio options, or a feedback form with email and
 * message fields. Instances must come from newInstance, because onCreate reads every label and the
 * page number back from the arguments. The hosting activity must implement
 * OnFragmentInteractionListener, since onAttach casts it. Picking the feedback option in the issue
 * chooser opens a second instance of this class as a feedback form. Submitting that form validates
 * its input, stores three JSON strings in fields and starts a background task that posts them.
 */
package com.android.viewerlib.views;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogViewerFeedback extends DialogFragment {

    /**
     * Tag passed to every RWViewerLog call in this class, including those made from the inner
     * task.
     */
    private final static String TAG = DialogViewerFeedback.class.getSimpleName();

    /**
     * Assigned in onAttach and set back to null in onDetach; every button handler below calls
     * through it.
     */
    private OnFragmentInteractionListener listener;

    /**
     * These label fields and the page number are copied from the arguments in onCreate, and the
     * view builders read them when the layout is inflated.
     */
    private String title;
    private String message;
    private String okLabel;
    private String cancelLabel;
    /**
     * Selects the layout in onCreateView: "found_issue", "viewer_feedback", or any other value for
     * the chooser.
     */
    private String feedbackType;
    private int pageNum;
    /**
     * Written by sendFeedback on the UI thread and read by AsyncOperation in the background. If
     * building one JSON object throws, that field keeps its earlier value, which is null on the
     * first send.
     */
    private String feedbackJson;
    private String deviceJson;
    private String userJson;
    /**
     * Static; it holds the instance most recently
     * created from the issue chooser, not necessarily this one.
     */
    private static DialogViewerFeedback feedbackDialog;

    /**
     * Call this method to create new {@link DialogViewerFeedback}.
     *
     * @return a new instance of DialogViewerFeedback.
     */
    public static DialogViewerFeedback newInstance(String type, String feedback_title, String message, String chooseButton,
                                                   String cancelButton, int pageNumber) {
        // Each key written here is read back under the same name in onCreate. Renaming the key on
        // only one side leaves that field null, or 0 for page_num.
        DialogViewerFeedback chooserFragment = new DialogViewerFeedback();
        Bundle args = new Bundle();

        args.putString("type", type);
        args.putString("title", feedback_title);
        args.putString("message", message);
        args.putString("ok", chooseButton);
        args.putString("cancel", cancelButton);
        args.putInt("page_num", pageNumber);
        chooserFragment.setArguments(args);
        return chooserFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host does not implement the interface, and the exception is
            // rethrown with a message naming the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with its constructor instead of
        // newInstance.
        if (getArguments() == null) {
            throw new IllegalArgumentException("You must create DirectoryChooserFragment via newInstance().");
        }
        feedbackType = getArguments().getString("type");
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        okLabel = getArguments().getString("ok");
        cancelLabel = getArguments().getString("cancel");
        pageNum = getArguments().getInt("page_num");
        // As a dialog, the window title is removed because each layout has its own title view;
        // when embedded, the fragment instead asks to add to the options menu.
        if (getShowsDialog()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // equals is called on feedbackType, so the type must be non-null. Any unmatched value,
        // such as an empty string, falls through to the chooser layout.
        if (feedbackType.equals("found_issue")) {
            return createProblemView(inflater, container);
        } else if (feedbackType.equals("viewer_feedback")) {
            return createFeedbackView(inflater, container);
        } else {
            return createChooserView(inflater, container);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded rather than shown as a dialog, and then
        // the window is not resized.
        if (getDialog() == null) {
            return;
        }

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The height is half the longer screen side in either orientation: 1080x1920 gives 960 in
        // portrait, and 1920x1080 gives 960 in landscape.
        int actualHeight = height > width ? height / 2 : width / 2;
        getDialog().getWindow().setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                actualHeight);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Both buttons only forward to the listener; neither handler dismisses the dialog.
     */
    private View createChooserView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.dialog_chooser, container, false);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmDialogChooser();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelDialogChooser();
            }
        });

        TextView textMessage = (TextView) rootView.findViewById(R.id.tv_title);
        TextView textSubTitle = (TextView) rootView.findViewById(R.id.tv_message);

        // tv_title receives title and tv_message receives message, whatever the local variable
        // names say.
        textMessage.setText(title);
        textSubTitle.setText(message);
        btnConfirm.setText(okLabel);
        btnCancel.setText(cancelLabel);

        return rootView;
    }

    private View createFeedbackView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.dialog_feedback, container, false);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        TextView feedbackTitle = (TextView) rootView.findViewById(R.id.tv_title);
        final EditText feedbackEmail = (EditText) rootView.findViewById(R.id.et_email);
        final EditText feedbackMessage = (EditText) rootView.findViewById(R.id.et_message);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email must match the platform email pattern and the message must be
                // non-empty. Appending "" turns each Editable into a String.
                if (isValidEmail(feedbackEmail.getText() + "") &&
                        hasText(feedbackMessage.getText() + "")) {

                    // sendFeedback reads getActivity for device data and the token, so it runs
                    // before dismiss.
                    Toast.makeText(getActivity(), "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                    listener.onConfirmDialogChooser();
                    sendFeedback(feedbackEmail.getText() + "", feedbackMessage.getText() + "");
                    // This dismisses the form itself, however it was opened.
                    DialogViewerFeedback.this.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please fill the information correctly.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first, then notifies the listener.
                DialogViewerFeedback.this.dismiss();
                listener.onCancelDialogChooser();
            }
        });

        feedbackTitle.setText(title);
        // The message argument doubles as a prefilled email. When it is non-null, the email field
        // is hidden but still holds that text, so the validation on confirm checks message itself
        // as the email. When it is null, the user types the address.
        feedbackEmail.setText(message);
        if (message != null) {
            feedbackEmail.setVisibility(View.GONE);
            // Focus moves to the message box because the hidden email field would otherwise be the
            // input.
            feedbackMessage.requestFocus();
            feedbackEmail.clearFocus();
        } else {
            feedbackEmail.setVisibility(View.VISIBLE);
        }
        btnConfirm.setText(okLabel);
        btnCancel.setText(cancelLabel);

        return rootView;
    }

    private View createProblemView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.dialog_viewer_problem, container, false);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        final RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.radio_group);
        final RadioButton radioSinglePage = (RadioButton) rootView.findViewById(R.id.radio_singlepage);
        // Appends the page number to the layout's label, so page 12 yields a label ending in " no.
        // 12".
        radioSinglePage.setText(radioSinglePage.getText() + " no. " + pageNum);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get selected radio button id from radioGroup
                int selectedId = rg.getCheckedRadioButtonId();

                // only the feedback option opens a follow-up dialog
                if (selectedId == R.id.radio_feedback) {
                    // The follow-up form reuses this dialog's message and pageNum, so a non-null
                    // message here hides its email field. Any other selected option, or no
                    // selection (-1), does nothing and leaves this dialog open.
                    feedbackDialog = DialogViewerFeedback.newInstance("viewer_feedback", getResources()
                                    .getString(R.string.viewer_issue_title),
                            message, getResources().
                                    getString(R.string.send),
                            getResources().getString(R.string.cancel),
                            pageNum);
                    // Shown with no tag through the same fragment manager; this issue chooser is
                    // not dismissed here.
                    feedbackDialog.show(getFragmentManager(), null);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener and does not dismiss this dialog.
                listener.onCancelDialogChooser();
            }
        });

        TextView feedbackTitle = (TextView) rootView.findViewById(R.id.tv_title);
        feedbackTitle.setText(title);
        btnConfirm.setText(okLabel);
        btnCancel.setText(cancelLabel);

        return rootView;
    }

    private void sendFeedback(String email, String feedbackMessage) {
        // The POST target is the API base URL with the feedback path appended.
        String url = APIURLHelper.getAPIBaseURLForPostReq() + "v1/feedback/sendfromdevice";
        deviceJson = Helper.getDeviceJson(getActivity());
        JSONObject feedbackJsonObject = new JSONObject();
        try {
            feedbackJsonObject.put("message", feedbackMessage);
            // Joins the volume id and page with " : ", so volume 42 on page 7 gives "42 : 7".
            feedbackJsonObject.put("data", CurrentVolume.getVolumeId() + " : " + pageNum);
            feedbackJson = feedbackJsonObject.toString();
        } catch (JSONException e) {
            RWViewerLog.e(TAG, "getDeviceInfoJSON exception " + e.getMessage());
        }

        String rwToken = Helper.getRWToken(getActivity());
        JSONObject userJsonObject = new JSONObject();
        try {
            userJsonObject.put("email_address", email);
            // Without a token, the user JSON holds only email_address.
            if (rwToken != null) {
                userJsonObject.put("rw_token", rwToken);
            }
            userJson = userJsonObject.toString();
        } catch (JSONException e) {
            RWViewerLog.e(TAG, "getDeviceInfoJSON exception " + e.getMessage());
        }
        // The task reads the three fields from this fragment instead of receiving them as
        // parameters, so they have to be assigned before execute, as they are above.
        new AsyncOperation().execute(url);
    }

    /**
     * Null or empty input is rejected outright. Otherwise matches() requires the whole string to
     * fit the platform email pattern, so surrounding spaces make it fail.
     */
    private boolean isValidEmail(String email) {
        if (email != null && !email.isEmpty()) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            return pattern.matcher(email).matches();
        }
        return false;
    }

    /**
     * Checks only for emptiness, so a message made only of spaces counts as text.
     */
    private boolean hasText(String text) {
        if (text != null && !text.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onConfirmDialogChooser();

        void onCancelDialogChooser();
    }

    /**
     * An inner class, so it reads feedbackJson, deviceJson and userJson from the enclosing
     * fragment. Only doInBackground does work; it returns null and does not use the response of
     * the post.
     */
    public class AsyncOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            RWViewerLog.d(TAG, ": doInBackground starts");
            String action_url = params[0];
            // The three form pairs go in a fixed order under the keys feedback_text, device_data
            // and user_data.
            final int NUM_OF_NAME_VALUE_PAIRS = 3;
            List<NameValuePair> nameValuePairs = new ArrayList<>(NUM_OF_NAME_VALUE_PAIRS);
            nameValuePairs.add(new BasicNameValuePair("feedback_text", feedbackJson));
            nameValuePairs.add(new BasicNameValuePair("device_data", deviceJson));
            nameValuePairs.add(new BasicNameValuePair("user_data", userJson));

            Download.postHttpResponse(action_url, nameValuePairs);

            RWViewerLog.d(TAG, ": doInBackground ends");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }
}

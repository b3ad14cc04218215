/*
 * Screen for saving a selected rectangle of a page as a clip, with an optional caption and
 * category. onCreate reads the rectangle, viewer type, page and optional user token from the
 * launching intent, then a background task loads clip categories and builds a radio group from
 * them. A tap on the save area checks the caption, then captureClipData resolves coordinates, the
 * chosen category and the page key, and sendCreateClipRequest posts them through MyVolley with
 * this activity as the callback mediator. VPreExecute shows a blocking dialog; VResponse or VError
 * dismisses it, and a successful reply broadcasts the new clip id and finishes the activity.
 */
package com.android.viewerlib.clips;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.viewerlib.R;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateClipActivity extends AppCompatActivity implements iMyVolleyMediator{
    /**
     * Public and shadowed by the TAG parameter of VError and VResponse, which is why those methods
     * log with this.TAG.
     */
    public String TAG ="com.ralvotor.app.v3.activity.CreateClipActivity";
    /**
     * When null, the caption views stay at their layout visibility, caption stays null, and
     * neither session_key nor caption is sent.
     */
    public String userToken; // optional
    private Context context;
    private CreateClipActivity activity;
    private String pageKey;

    /**
     * -1 when the intent has no "current_page", meaning CurrentVolume's current page is used as
     * is.
     */
    private int currentPage;
    /**
     * Taken from the intent's "cord" extra; captureClipData copies its four edges into left, top,
     * right and bottom.
     */
    private RectF clipRect;
    private String viewerType;

    private float left,top,right,bottom;
    private String categoryName;
    /**
     * 0 means no category was chosen, and then category_id is left out of the request.
     */
    private int categoryId;
    private String caption = null;

    /**
     * Filled by the background task; the radio buttons are built in the same order, so a button's
     * index in the group is its index here.
     */
    public  ArrayList<ClipCategory> _clipCategory;

    private LinearLayout cancelLayout,saveLayout;
    private TextView  captionLabel,captionEdit;

    public ProgressDialog pd;
    private MyVolley volley;
    private Toast toast;
    private ProgressBar progressBar;

    public RadioGroup rgp;
    private ScrollView categoryScroll;



    /**
     * Depends on captureClipData having run first, since it sets pageKey, the coordinates and the
     * category; a null pageKey means the page could not be resolved, so nothing is sent.
     */
    private void sendCreateClipRequest() {
        if(pageKey==null){
            showShortToast("Please try later.");
            return;
        }

        String url = APIURLHelper.getAPIBaseURLForPostReq() + "v1/clip/create";

        RWViewerLog.d(TAG+" category_name "+categoryName);

        RWViewerLog.d(TAG, "" +left);
        RWViewerLog.d(TAG,""+top);
        RWViewerLog.d(TAG,""+right);
        RWViewerLog.d(TAG,""+bottom);
        RWViewerLog.d(TAG,"userToken"+userToken);
        RWViewerLog.d(TAG,"page_key"+pageKey);
        RWViewerLog.d(TAG,"caption"+caption);
        RWViewerLog.d(TAG,"category_id"+categoryId);





        // Every value is sent as a string, so a left edge of 12.5f becomes "12.5".
        HashMap<String, String> params = new HashMap<>();

        try {
            params.put("platform", "android");

            params.put("x0",""+left);
            params.put("y0",""+top);
            params.put("x1",""+right);
            params.put("y1",""+bottom);

            params.put("page_key", pageKey);

            if (userToken != null) {
                params.put("session_key", userToken);


            }
            if (caption != null) {
                params.put("caption", caption);
            }
            if (categoryId != 0) {
                params.put("category_id", ""+categoryId);

            }
        } catch (Exception e) {
            RWViewerLog.d(TAG,""+e);
        }

        // A new MyVolley is built per request, tied to this activity as the receiver of its
        // VPreExecute, VResponse and VError callbacks.
        volley = new MyVolley(context,this);
        volley.getPOSTJsonObject(url,"CreateClip.Volley", params);
    }

    /**
     * Checks both null and isShowing, so it can be called from onDestroy whether or not a request
     * ever started.
     */
    private void dismissProgress() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    private void bindViews() {
        cancelLayout=(LinearLayout)findViewById(R.id.ll_cancel);
        saveLayout=(LinearLayout)findViewById(R.id.ll_save);
        captionLabel= (TextView) findViewById(R.id.tv_caption);
        captionEdit= (TextView)findViewById(R.id.et_caption);
        categoryScroll= (ScrollView) findViewById(R.id.sc_category);
        progressBar= (ProgressBar) findViewById(R.id.progress);

        if(userToken!=null){
            captionLabel.setVisibility(View.VISIBLE);
            captionEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the category and pageKey first so a value from an earlier save attempt is never
     * reused when this attempt fails.
     */
    private void captureClipData() {
        left=clipRect.left;
        top=clipRect.top;
        right=clipRect.right;
        bottom=clipRect.bottom;

        Log.d("clip_create", left +">" +top +">" + right +">" +bottom );

        categoryName=null;
        categoryId=0;

        // rgp exists only after the category list loaded with at least one entry, so _clipCategory
        // is filled whenever this branch runs; picking the third button gives index 2 and reads
        // _clipCategory.get(2).
        if (rgp != null) {
            int selectIndex=rgp.getCheckedRadioButtonId();
            View radioButton = rgp.findViewById(selectIndex);
            int indexOfChild = rgp.indexOfChild ( radioButton );
            // No checked button gives -1 and is skipped.
            if(indexOfChild>=0){
                categoryName=_clipCategory.get(indexOfChild).getName();
                categoryId=_clipCategory.get(indexOfChild).getId();
            }
        }


        pageKey=null;


        try {
            if (currentPage != -1) {
                // A page passed in the intent becomes the current page for the clip
                CurrentVolume.setCurrentPageNum(currentPage);
            }

            // PDF volumes look the key up by page number, other volumes use the page meta list,
            // which is zero-based, so page 1 reads index 0; any exception leaves pageKey null and
            // sendCreateClipRequest then stops.
            if (viewerType.equalsIgnoreCase("pdf")) {
                pageKey = CurrentVolume.getPdfHolder(CurrentVolume.getCurrentPageNum()).getFullkey();
            } else {
                pageKey = CurrentVolume.getPageMetaList().get(CurrentVolume.getCurrentPageNum() - 1).getKey();
            }
        } catch (RWException e) {
            showShortToast("Please try later.");
        } catch (Exception e) {
            showShortToast("Please try later.");
        }
    }

    /**
     * A reply without "clipid" sends no broadcast; a reply with "clipid" but no "key" makes
     * getString throw before the broadcast. In every non-null case the activity still finishes.
     */
    private void handleCreateResponse(JSONObject data) {
        RWViewerLog.d(TAG, "setUpResult :: " + data);
        if (data == null) {
            return;
        }
        try {
            if (data.has("clipid")) {
                String clipid_t = data.getString("clipid");
                data.getString("key");
                Intent intentBroadcastViewerStatus = new Intent(VIEWERBroadcastConstant.VIEWER_CLIP_CREATED);
                intentBroadcastViewerStatus.putExtra("clip_id", clipid_t);
                intentBroadcastViewerStatus.putExtra("position", 0);

                context.sendBroadcast(intentBroadcastViewerStatus);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.finish();
    }



    @Override
    public void VError(VolleyError vError, String TAG) {
        RWViewerLog.d(this.TAG,"VError >>");

        if (pd != null)
            pd.dismiss();

        String error = "Failed to create clip.Please try later.";
        if (vError instanceof NetworkError) {
            error  = "Sorry, no internet connectivity.";
        } else if (vError instanceof ServerError) {
            error  = "Failed to create clip.Please try later." + "  server error ";
        } else if (vError instanceof AuthFailureError) {
            error  = "Failed to create clip.Please try later." + "  AuthFailureError ";
        } else if (vError instanceof ParseError) {
            error  = "Failed to create clip.Please try later." + "  ParseError ";
        } else if (vError instanceof NoConnectionError) {
            error  = "Failed to create clip.Please try later." + "  NoConnectionError ";
        } else if (vError instanceof TimeoutError) {
            error  = "Failed to create clip.Please try later." + "  TimeoutError ";
        }

        showShortToast(error);
        RWViewerLog.d(this.TAG, error);

    }

    @Override
    public void VPreExecute() {

        pd = new ProgressDialog(activity);
        pd.setTitle("Creating clip...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
    }

    @Override
    public void VResponse(JSONObject jobj, String TAG) {

        RWViewerLog.d(this.TAG, " VResponse " + jobj.toString());

        try {

            if (pd != null) {
                pd.dismiss();
            }

            // Success needs "status" present and true plus a "data" object; otherwise only a toast
            // is shown and the screen stays open.
            if (!(jobj.has("status") && jobj.getBoolean("status") && jobj.has("data"))) {
                showShortToast("Failed to create clip.Please try later.");
            } else {
                JSONObject data = jobj.getJSONObject("data");
                handleCreateResponse(data);
            }
        } catch (JSONException e) {
            RWViewerLog.d(this.TAG,""+e);
            showShortToast("Failed to create clip.Please try later.");
        }

    }

    /**
     * Loads the categories off the main thread, then builds the radio group on the main thread in
     * onPostExecute.
     */
    public class ASynk_loadLookupData extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean status = false;

            String url = APIURLHelper.getAPIBaseURLForGetReq(context)+"v1/clip/getcategories";

            ClipCategoryLoader categoryLoader=new ClipCategoryLoader(context,url);

            // Checked after the loader is constructed, so a cancel during the fetch skips reading
            // the list and reports failure.
            if (isCancelled()) {
                RWViewerLog.d(TAG, "task canselled .....returning from backdround>>>>>>>>>>>>>>>");
                return status;
            }

            _clipCategory=categoryLoader.getTitleList();

            // An empty list counts as failure, which leaves rgp null and the clip with no
            // category.
            if (_clipCategory != null && _clipCategory.size() > 0) {
                status = true;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);

            // On failure the progress bar is hidden and a message is shown.
            if (!status) {
                progressBar.setVisibility(View.GONE);
                showShortToast(Helper.isNetworkAvailable(context) ? "Please try later." : "Sorry, no internet connectivity.");
            }

            if(status) {
                progressBar.setVisibility(View.GONE);
                categoryScroll.setVisibility(View.VISIBLE);
                inflate_data();
            }
        }

        public void inflate_data(){
            // one radio button per category, ids follow the list index
            rgp = new RadioGroup(activity);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, 8 above and below each button.
            layoutParams.setMargins(0,8,0,8);

            for(int i=0;i<_clipCategory.size();i++){
                RadioButton rb=new RadioButton(activity);
                // Using the list index as the id matches the index that captureClipData later
                // reads with indexOfChild.
                rb.setId(i);
                rb.setText(_clipCategory.get(i).getName());
                rb.setTextColor(getResources().getColor(R.color.themeTextColor));
                rb.setTextSize(16);
                rb.setLayoutParams(layoutParams);

                // setButtonTintList needs API 21 (Lollipop), so older devices keep the default
                // button tint.
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                    rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.themeTextColor)));
                }
                rb.setHighlightColor(getResources().getColor(R.color.themeTextColor));
                rgp.addView(rb);
            }

            categoryScroll.addView(rgp);
        }

    }

    /**
     * Compares the clicked view by reference with the two bound layouts; any other view does
     * nothing.
     */
    public void onClick(View v) {

        if (v == cancelLayout) {
            activity.finish();
        }

        else if(v==saveLayout){
            RWViewerLog.d(TAG," clip save clicked");
            if(userToken!=null) {
                // Concatenating with "" means caption is never null here, so only the length check
                // can reject it: 141 characters shows a toast and sends nothing.
                caption = "" + captionEdit.getText();
                if(caption!=null && caption.length()>140){
                    Toast.makeText(activity,"Only 140 characters allowed in caption",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Logged before the network check, so the event is recorded even when the device is
            // offline.
            Helper.AnalyticsEvent(context, "clip_create", "clicked", "CreateClipActivity", 0);

            if (Helper.isNetworkAvailable(activity)) {
                // This order is required, because sendCreateClipRequest sends the fields that
                // captureClipData fills.
                captureClipData();
                sendCreateClipRequest();
            } else {
                showShortToast("Sorry, no internet connectivity.");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipdata);
        activity=this;
        context=this;
        // Only a placeholder; showShortToast replaces it with a new toast each time.
        toast= new Toast(context);

        Bundle extra =  getIntent().getExtras();

        if (extra == null) {
            finish();
            return;
        }

        userToken=extra.getString("userToken");
        viewerType=extra.getString("viewer_type");
        currentPage=extra.getInt("current_page",-1);

        clipRect = (RectF) extra.get("cord");
        bindViews();
        // The category load starts as soon as the views are bound, so the list is usually ready
        // before the user taps save.
        new ASynk_loadLookupData().execute();
    }



    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    public void showShortToast(String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }


}

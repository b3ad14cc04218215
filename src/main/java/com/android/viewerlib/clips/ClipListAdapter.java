/*
 * Backs a staggered clip grid in which each cell shows a clip's thumbnail, sized from the clip's
 * normalized coordinates, plus title, volume, type and age text. The column width is computed once
 * from the screen width in the constructor and reused for every cell's width and height. Tapping a
 * thumbnail opens RWClipGalleryActivity at that position with the whole list. Tapping the delete
 * icon, which is shown when showDelete is true, asks for confirmation and posts a delete request;
 * a successful reply removes the recorded index from the list and refreshes the grid.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipListAdapter extends BaseAdapter implements iMyVolleyMediator
{
    private Context context;
	public ArrayList<Clips> _clipsList;
	public int _columnWidth;
	/**
	 * Position chosen in the latest confirmation dialog; VResponse removes this index when the
	 * delete succeeds.
	 */
	private int deleteIndex;

	private Boolean showDelete = false;

	public ClipListAdapter(Context context, ArrayList<Clips> imgList, Boolean showDelete)
	{
        this.context = context;
        this._clipsList = imgList;
        // Must be set before any getView call because computeItemHeight scales by it, and the
        // context must be an Activity for the display lookup.
        _columnWidth = computeColumnWidth();
        this.showDelete = showDelete;

	}

	private void deleteClip(String clipId)
	{
		MyVolley myVolley = new MyVolley(context, this);

		HashMap <String,String>postHashMap = new HashMap <String,String>();
		try
		{
			// If reading the token throws, the trace is printed and the request is still posted
			// with whichever entries were already added.
			String rwtoken = Helper.getRWToken(context);
			postHashMap.put("session_key",rwtoken);
			postHashMap.put("clip_id",clipId);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		String apiRoot = APIURLHelper.getAPIBaseURLForPostReq();
		String url = apiRoot + "v1/clip/delete";
		myVolley.getPOSTJsonObject(url, "delete.clip.volley.tag", postHashMap);
	}

	private int computeItemHeight(Clips clip)
	{
		// Coordinates are strings parsed here, so a null or non-numeric value throws. The width
		// fraction is scaled to 300 units and the height fraction to 470, then both are scaled so
		// the width fills the column. Example: x from 0.25 to 0.75 gives width 150; a 480-pixel
		// column gives scale 3.2, and y from 0.5 to 0.75 gives 470 × 0.25 × 3.2 = 376 pixels.
		double x1 = Double.parseDouble(clip.getx1());
		double x0 = Double.parseDouble(clip.getx0());

		double y1 = Double.parseDouble(clip.gety1());
		double y0 = Double.parseDouble(clip.getyo());
		double width = 300 * (x1 - x0);
		double scale = _columnWidth/width;
		return (int)(470 * (y1 - y0) * scale);
	}

	private int computeColumnWidth()
	{

		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Each of the columns + 1 gaps takes 30 plus 5 per column. Example: a 1080-pixel phone
		// with 2 columns loses (30 + 10) × 3 = 120, leaving 960 / 2 = 480 per column; a tablet
		// uses 3 columns and loses (30 + 15) × 4 = 180.
		int width = displaymetrics.widthPixels;
		int columns = 2;
		if(context.getResources().getBoolean(R.bool.isTablet))
		{
			columns = 3;
		}
		int totalMargin = (30 + (5 * columns)) * (columns + 1);
		return (width - totalMargin) / columns;

	}
	public void setList(ArrayList<Clips> clips)
	{
		// Only swaps the reference; the caller must call notifyDataSetChanged for the grid to
		// redraw.
		this._clipsList = clips;
	}

    private void confirmDelete(final String clipId,int position)
    {
		// Recorded before the dialog is shown so the later asynchronous delete reply can find the
		// row; Cancel leaves it set but sends nothing.
		deleteIndex = position;
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(
    			context);
    	alertDialog.setTitle("Delete Clip");
    	alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
    	alertDialog.setMessage("Are you sure you want to delete clip ");
    	alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
    		 public void onClick(DialogInterface dialog, int which)
		   {
    		}
		   });
    	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int which)
    		{
    			 Helper.AnalyticsEvent(context, "clip-delete:","clicked", "MyClipsActivity", 0);
    			deleteClip(clipId);
    		}
		});

    	// Showing Alert Message
    	alertDialog.show();

     }

	@Override
	public void VError(VolleyError error, String tag)
	{
		Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void VPreExecute()
	{

	}
	@Override
	public void VResponse(JSONObject jsonObject, String tag)
	{
		if(jsonObject == null)
		{
			Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				// A missing or false status counts as a failed delete and leaves the list
				// untouched.
				if(!jsonObject.has("status") || !jsonObject.getBoolean("status"))
				{
					Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, "Clip deleted", Toast.LENGTH_SHORT).show();
					// Removal uses the position recorded in confirmDelete, then
					// notifyDataSetChanged redraws the grid without that cell.
					_clipsList.remove(deleteIndex);
					notifyDataSetChanged();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static class Holder
	{
		private TextView titleView;
		private ImageView thumbView;
		private ImageView deleteView;
		private TextView volumeView;
		private TextView dateView;
		private TextView typeView;
		private int position;
	}

	@Override
	public int getCount()
	{
		return _clipsList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final Clips clip = _clipsList.get(position);
		Holder holder;
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused, so the holder only
        // groups view lookups within this call.
        final View vi = mInflater.inflate(R.layout.clip_list_item, null);
		String path = clip.getThumbUrl();
		{
			holder = new Holder();
			holder.position = position;
			holder.titleView = (TextView) vi.findViewById(R.id.tvTitle);
			holder.deleteView = (ImageView) vi.findViewById(R.id.ivDelete);
			holder.volumeView = (TextView)vi.findViewById(R.id.tvVolume);
			holder.thumbView = (ImageView) vi.findViewById(R.id.ivClipThumb);
			holder.typeView = (TextView)vi.findViewById(R.id.tvTitleType);
			holder.dateView = (TextView)vi.findViewById(R.id.tvClipDate);
			holder.titleView.setText(clip.getTitleName());
			holder.volumeView.setText(clip.getVolumeName());
			holder.typeView.setText(clip.getTitleType());
			holder.dateView.setText(Helper.getTimeAgoString(clip.getCreated()));
			
			holder.thumbView = (ImageView) vi.findViewById(R.id.ivClipThumb);
			holder.thumbView.requestLayout();
			

			if(showDelete)
				holder.deleteView.setVisibility(View.VISIBLE);
		}

		int hgt = computeItemHeight(clip);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_columnWidth, hgt);
		params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		RelativeLayout imageContainer = (RelativeLayout)vi.findViewById(R.id.rlClipThumb);
		imageContainer.setLayoutParams(params);
		imageContainer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

		ViewGroup.LayoutParams imageParams = holder.thumbView.getLayoutParams();
		imageParams.height = hgt;
		imageParams.width = _columnWidth;
		holder.thumbView.setLayoutParams(imageParams);


		double y1 = Double.parseDouble(clip.gety1());
		double yo = Double.parseDouble(clip.getyo());
		double x1 = Double.parseDouble(clip.getx1());
		double x0 = Double.parseDouble(clip.getx0());


		// small clips load the original image instead of the thumbnail
		double volume = (x1 - x0) * (y1 - yo);
		// A clip whose area, as a percentage of the page, falls below the threshold loads the
		// original image; wider-than-tall clips use 5 and the rest use 10. Example: a clip 0.3
		// wide by 0.1 tall has area 3, below 5, so the original loads; a 0.5 by 0.5 clip has area
		// 25, not below 10, so the thumbnail loads.
		int approxVolume = 10;
		if((x1 - x0) > (y1 - yo))
		{
			approxVolume = 5;
		}
		boolean isHuge = (volume  * (float)100) < approxVolume;
		String finalPath = (isHuge ? clip.getOriginalUrl() : path);
		// The progress bar is hidden on both success and error, so a failed load leaves an empty
		// frame rather than a spinner.
		Picasso.get().load(finalPath).into(holder.thumbView,new Callback() {
			@Override
			public void onSuccess() {
				vi.findViewById(R.id.pbProgress).setVisibility(View.GONE);
			}

			@Override
			public void onError(Exception e) {
				vi.findViewById(R.id.pbProgress).setVisibility(View.GONE);
			}
		});



		holder.thumbView.setOnClickListener(new View.OnClickListener()
	    {
	         @Override
	         public void onClick(View v)
	         {
	        	   Intent i = new Intent(context, RWClipGalleryActivity.class);
	        	   // The whole list is passed along with the tapped position, so the gallery can
	        	   // page from that clip.
	        	   i.putParcelableArrayListExtra("cliplist",_clipsList);
	        	   i.putExtra("position", position);
	               context.startActivity(i);
	         }
	    });

		holder.deleteView.setOnClickListener(new View.OnClickListener()
	    {
	         @Override
	         public void onClick(View v)
	         {
	        	confirmDelete(clip.getId(),position);
	                  
	            }  
	         
	         
	    });

		return vi;
	}
}

/*
 * Draws a translucent overlay over each plugin hot spot of one page, with a centred icon for
 * video, audio and gallery entries. On every draw it first passes the canvas clip bounds and its
 * own size to the owning viewer activity. It then loads the page's rectangles from PluginDelivery
 * when none are held and scales their fractional coordinates by the view's width and height. Which
 * activity receives the zoom details is fixed by the constructor used.
 */
package com.android.viewerlib.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.viewerlib.R;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.PDFCoordinate;

import java.util.ArrayList;

public class PluginView extends View {
    /**
     * Filled on the first draw and kept afterwards; while the load yields an empty list it is
     * retried on every draw.
     */
    private ArrayList<PDFCoordinate> coordinates = new ArrayList<>();
    private int pageNumber = 0;
    private  Context context;
    private  float x0_coordinate;
    private float y0_coordinate;
    private float x1_coordinate;
    private float y1_coordinate;
    private float x0_scaled;
    private float y0_scaled;
    private float x1_scaled;
    private float y1_scaled;
    private Bitmap playIcon;
    private Bitmap speakerIcon;
    private Bitmap galleryIcon;
    private PdfViewerActivity pdfActivity;
    private Boolean isImageViewer=false;
    private ImageViewerActivity imageActivity;
    /**
     * Casts the context to PdfViewerActivity, so the view must be created from that activity.
     * Icons are decoded once here and scaled to 64×64 pixels rather than on each draw.
     */
    public PluginView(Context context, int pageNumber) {
        super(context);
        this.context = context;
        pdfActivity=(PdfViewerActivity)context;
        this.pageNumber = pageNumber;
        playIcon=BitmapFactory.decodeResource(getResources(),R.drawable.play);
        playIcon=Bitmap.createScaledBitmap(playIcon,64,64,true);
        speakerIcon=BitmapFactory.decodeResource(getResources(),R.drawable.ic_speaker_icon);
        speakerIcon=Bitmap.createScaledBitmap(speakerIcon,64,64,true);
        galleryIcon=BitmapFactory.decodeResource(getResources(),R.drawable.gallery_icon);
        galleryIcon=Bitmap.createScaledBitmap(galleryIcon,64,64,true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception, such as an unreadable coordinate string, is swallowed and ends drawing
        // for this frame; super.onDraw still runs.
        try {
            Rect rect = canvas.getClipBounds();
            // Passes the visible clip rectangle and the view size to the activity on every draw,
            // before any hot spot is drawn.
            if(isImageViewer)
            {
                imageActivity.setzoomdetails(rect,getWidth(),getHeight());
            }
            else {
                pdfActivity.setzoomdetails(rect, getWidth(), getHeight());
            }
            if(coordinates.size()==0)
            {
                 coordinates=PluginDelivery.loadCoardinates(context,pageNumber);
            }
             if(coordinates.size()>0)
             {
                 for(int i=0;i<coordinates.size();i=i+1)
                 {
                    x0_coordinate=Float.parseFloat(coordinates.get(i).getX0());
                    y0_coordinate=Float.parseFloat(coordinates.get(i).getY0());
                    x1_coordinate=Float.parseFloat(coordinates.get(i).getX1());
                    y1_coordinate=Float.parseFloat(coordinates.get(i).getY1());
                    // Fractions become view pixels. Example: x0 0.1 and x1 0.3 on a
                    // 1000-pixel-wide view give 100 and 300.
                    x0_scaled=(x0_coordinate*getWidth());
                    y0_scaled=(y0_coordinate*getHeight());
                    x1_scaled=(x1_coordinate*getWidth());
                    y1_scaled=(y1_coordinate*getHeight());
                     Paint p =new Paint();
                     // Alpha 0x33 of 0xFF, about 20%, darkens the area while the page stays
                     // visible.
                     p.setColor(Color.parseColor("#33000000"));
                     p.setStrokeWidth(3);
                     canvas.drawRect(x0_scaled,y0_scaled,x1_scaled,y1_scaled,p);
                     if(coordinates.get(i).getType().equals("youtube-link")||coordinates.get(i).getType().equals("upload_video"))
                     {
                         Paint p1=new Paint();
                         float scaledRectCenterX=x0_scaled+(x1_scaled-x0_scaled)/2;
                         float scaledRectCenterY=y0_scaled+(y1_scaled-y0_scaled)/2;
                         float bitmapWidth=playIcon.getWidth();
                         float bitmapHeight=playIcon.getHeight();
                          // The left edge is (c + (c − w)) / 2 = c − w / 2, which centres the icon
                          // on the rectangle's middle, and the same holds vertically. Example:
                          // rectangle 100–300 gives centre 200, so a 64-pixel icon starts at 168.
                          canvas.drawBitmap(playIcon,(scaledRectCenterX+(scaledRectCenterX-bitmapWidth))/2,(scaledRectCenterY+(scaledRectCenterY-bitmapHeight))/2,p1);
                     }
                     if(coordinates.get(i).getType().equals("audio"))
                     {
                         Paint p1=new Paint();
                         float scaledRectCenterX=x0_scaled+(x1_scaled-x0_scaled)/2;
                         float scaledRectCenterY=y0_scaled+(y1_scaled-y0_scaled)/2;
                         float bitmapWidth=speakerIcon.getWidth();
                         float bitmapHeight=speakerIcon.getHeight();
                         canvas.drawBitmap(speakerIcon,(scaledRectCenterX+(scaledRectCenterX-bitmapWidth))/2,(scaledRectCenterY+(scaledRectCenterY-bitmapHeight))/2,p1);
                     }
                     if(coordinates.get(i).getType().equals("gallery"))
                     {
                         Paint p1=new Paint();
                         float scaledRectCenterX=x0_scaled+(x1_scaled-x0_scaled)/2;
                         float scaledRectCenterY=y0_scaled+(y1_scaled-y0_scaled)/2;
                         float bitmapWidth=galleryIcon.getWidth();
                         float bitmapHeight=galleryIcon.getHeight();
                         canvas.drawBitmap(galleryIcon,(scaledRectCenterX+(scaledRectCenterX-bitmapWidth))/2,(scaledRectCenterY+(scaledRectCenterY-bitmapHeight))/2,p1);
                     }
                 }
             }
        }catch (Exception e){}

        super.onDraw(canvas);
    }


    /**
     * Casts the context to ImageViewerActivity and sets isImageViewer to true, so onDraw sends
     * zoom details to imageActivity. Icons are decoded but not scaled here, so they draw at their
     * decoded size and are centred using that size.
     */
    public PluginView(Context context, int adapterPosition, Boolean isImageViewer) {
        super(context);
        this.context = context;
        imageActivity=(ImageViewerActivity) context;
        this.pageNumber = adapterPosition;
        playIcon=BitmapFactory.decodeResource(getResources(),R.drawable.play);
        speakerIcon=BitmapFactory.decodeResource(getResources(),R.drawable.ic_speaker_icon);
          galleryIcon=BitmapFactory.decodeResource(getResources(),R.drawable.gallery_icon);
         this. isImageViewer=true;


    }
}

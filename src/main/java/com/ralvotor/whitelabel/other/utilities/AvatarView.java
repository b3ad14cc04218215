/*
 * Draws a user avatar clipped to a circle or rounded rectangle, with a border, showing either an
 * image loaded by Picasso or a placeholder of the user's initials. The shape is read once from
 * layout attributes at inflation, and init() builds the paints, bounds and path that onDraw and
 * the placeholder use later. onMeasure fills bounds, and onDraw strokes the border, clips to the
 * shape, then lets the image view draw its current drawable. setUserFullName and setUserAvatarUrl
 * each rebuild the placeholder and restart the load; setContext must come before them for theme
 * colours to apply.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * An AvatarView with customizable shape that loads images from an url or a file.
 * <p>
 * The shape is read from the view's layout attributes: <code>rectangle</code> gives a rounded rectangle, anything else a circle.
 */
public class AvatarView extends AppCompatImageView
{

    /**
     * Shape codes stored in shape. The value is chosen once in readShapeAttributes, and onDraw and
     * the placeholder branch on it each time they draw.
     */
    protected static final int CIRCLE = 0;
    protected static final int RECTANGLE = 1;
    Paint backgroundPaint;
    TextPaint textPaint;
    RectF bounds;
    Path path;
    int shape;
    int cornerRadius;
    Drawable placeholderDrawable;

    /**
     * Initials derived from userFullName in updateAvatar; the placeholder reads this field each
     * time it draws, so it always shows the latest value.
     */
    String shortName;
    String userFullName;
    String userAvatarUrl;
    private Paint borderPaint;
    /**
     * Separate from getContext(): it is used only for the dark-theme check and stays null until
     * setContext is called.
     */
    private Context context;
    private int avatarSize;

    /**
     * Unlike the two constructors below, this one does not run readShapeAttributes, so the shape stays CIRCLE.
     */
    public AvatarView(Context context)
    {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readShapeAttributes(attrs);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readShapeAttributes(attrs);
        init();
    }

    /**
     * Reads attribute index 0 of the AvatarView styleable. Only a value equal to the rectangle
     * string resource gives RECTANGLE; a missing or any other value gives CIRCLE.
     */
    private void readShapeAttributes(AttributeSet attrs)
    {
        final TypedArray typedArray = getContext()
                .getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0);

        try
        {
            final String shapeAttr = typedArray.getString(0);
            if (shapeAttr == null)
            {
                shape = CIRCLE;
            } else
            {
                if (getContext().getString(R.string.rectangle).equals(shapeAttr))
                {
                    shape = RECTANGLE;
                } else
                {
                    shape = CIRCLE;
                }
            }
        } finally
        {
            // Recycling in finally returns the TypedArray even if reading or comparing throws.
            typedArray.recycle();
        }
    }

    private void createPlaceholderDrawable()
    {
        placeholderDrawable = new Drawable()
        {

            @Override
            public void draw(@NonNull Canvas canvas)
            {
                // The text is centred on the canvas middle; on a 100x100 canvas both centres are
                // 50. Nothing is drawn while shortName is null.
                int centerX = Math.round(canvas.getWidth() * 0.5f);
                int centerY = Math.round(canvas.getHeight() * 0.5f);
                if (shortName != null)
                {
                    float halfTextWidth = textPaint.measureText(shortName) * .5f;
                    // Ascent is negative, so this pushes the baseline down by 40% of the ascent to
                    // centre the glyphs visually; an ascent of -30 gives an offset of 12.
                    final float baseLineOffset = textPaint.getFontMetrics().ascent * -0.4f;

                    if (shape == RECTANGLE)
                    {
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
                    } else
                    {
                        // Radius is the larger of half the canvas height (integer division) and a
                        // quarter of the text width; a 100 px tall canvas with 60 px wide text
                        // gives max(50, 15) = 50.
                        canvas.drawCircle(centerX, centerY, Math.max(canvas.getHeight() / 2, halfTextWidth / 2), backgroundPaint);

                    }
                    canvas.drawText(shortName, centerX - halfTextWidth, centerY + baseLineOffset, textPaint);
                }
            }

            @Override
            public void setAlpha(int alpha)
            {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter)
            {
            }

            @Override
            public int getOpacity()
            {
                return 0;
            }
        };
    }

    private void updateAvatar()
    {
        WLLog.d("LOG_TAG", "setValues()");

        {
            // Dark theme gives white background with black text, light theme the reverse. With no
            // context only the background becomes black and the text keeps its previous colour,
            // white from init.
            if (context != null)
            {
                if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                {
                    // Makes background color  white for avatar
                    backgroundPaint.setColor(Color.parseColor("#FFFFFF"));
                    // Makes text color  black for avatar
                    textPaint.setColor(Color.BLACK);
                } else
                {
                    // Makes background color  black for avatar
                    backgroundPaint.setColor(Color.parseColor("#000000"));
                    // Makes text color white for avatar
                    textPaint.setColor(Color.WHITE);
                }
            } else
            {
                // Makes background color black for avatar
                backgroundPaint.setColor(Color.parseColor("#000000"));
            }
        }

        shortName = Helper.getShortName(userFullName);
        // A new placeholder is built on every update and is handed to Picasso below or set
        // directly.
        createPlaceholderDrawable();
        if (userAvatarUrl != null)
        {
            if (userAvatarUrl.contains("http"))
            {
                RequestCreator creator = Picasso.get()
                        .load(userAvatarUrl)
                        .placeholder(placeholderDrawable)
                        .centerCrop();
                // The image is center-cropped to an avatarSize square. The placeholder shows until
                // Picasso replaces this view's drawable with the result.
                creator.resize(avatarSize, avatarSize).into(this);
            } else
            {
                RequestCreator creator = Picasso.get()
                        .load(new File(userAvatarUrl))
                        .placeholder(placeholderDrawable)
                        .centerCrop();
                creator.resize(avatarSize, avatarSize)
                        .into(this);
            }
        } else
        {
            // With no URL the initials placeholder becomes the image, and invalidate forces a
            // redraw.
            setImageDrawable(placeholderDrawable);
            invalidate();
        }
    }

    protected void init()
    {
        // Draws this view in a software layer, where onDraw's clipPath also runs.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        bounds = new RectF();
        path = new Path();

        avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);

        // Init default radius for round corner rectangle shape
        cornerRadius = (int) getResources().getDimension(R.dimen.avatar_corner_radius);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Default text size of 16 sp converted to pixels; setTextSize changes it later.
        textPaint.setTextSize(16.0f * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
        //Border color drawn around avatar
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The border is a stroke only, so it outlines the shape without filling over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.border_color));
        borderPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.border_width)); // Sets the border width
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Start from an empty clip shape on every draw
        path.reset();
        // The border is drawn before the clip so it is not cut away. The circle border radius is
        // reduced by the border width to keep the stroke inside the view.
        if (shape == RECTANGLE)
        {
            //Rounded border around the avatar
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            //Round edges for photo.
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        } else
        {
            //Draw border circle around the avatar
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (bounds.height() / 2.0f) - getContext().getResources().getDimension(R.dimen.border_width), borderPaint);
            //Draws circle for photo
            path.addCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2.0f, Path.Direction.CW);
        }
        // Clipping must precede super.onDraw so the image or placeholder drawn by ImageView is
        // limited to the shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // bounds uses the measured dimensions, and is
        // what the border, clip and placeholder use.
        bounds.set(0, 0, width, height);
    }

    /**
     * Sets the Context used to check the selected theme.
     *
     * @param context
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setTextSize(float sp)
    {
        // Converts sp to pixels; 14 sp at scaledDensity 2 gives 28 px. The placeholder uses the
        // new size on its next draw.
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Set user image URL to load image from.
     *
     * @param userAvatarUrl URL of the image
     */
    public void setUserAvatarUrl(String userAvatarUrl)
    {
        WLLog.d("LOG_TAG", "setUserAvatarUrl()");
        this.userAvatarUrl = userAvatarUrl;
        // Each setter reruns the whole update, so setting both the name and the URL loads twice.
        updateAvatar();
    }

    /**
     * Set user full name to generate initials.
     *
     * @param userFullName First Name and Last Name of the user.
     */
    public void setUserFullName(String userFullName)
    {
        WLLog.d("LOG_TAG", "setUserFullName()");
        this.userFullName = userFullName;
        updateAvatar();
    }

}

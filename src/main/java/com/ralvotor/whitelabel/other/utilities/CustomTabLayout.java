/*
 * TabLayout subclass with helpers to restyle tabs. changeTabsFont replaces each tab's label with a
 * TextView carrying the configured menu font, size and colours, plus per-category colours from a
 * JSON array. loadFont prefers a font file in the app's font directory and falls back to the
 * bundled assets. updateTabLayoutFontSize writes a text size into a private TabLayout field by
 * reflection.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONArray;

public class CustomTabLayout extends TabLayout
{


    public CustomTabLayout(Context context)
    {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Typeface loadFont(String fontFileName)
    {
        // A downloaded font file of the same name takes precedence; otherwise the file is read
        // from assets/fonts/.
        File fontFile = new File(Helper.getFontDirectoryPath(getContext()), fontFileName);
        if (fontFile.exists())
            return Typeface.createFromFile(fontFile);
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFileName);
    }

    private static void applyTextColor(TextView textView, String color)
    {
        try
        {
            textView.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e)
        {
            Log.w("TAG", "changeTabsFont: unparsable colour " + color, e);
        }
    }

    @Override
    public void addTab(Tab tab)
    {
        super.addTab(tab);
    }

    public void updateTabLayoutFontSize(CustomTabLayout tabLayout, int textSize)
    {
        try
        {
            // Writes textSize into TabLayout's private field named "p"; any failure, such as the
            // field not existing, is silently ignored.
            Field selectedTextSize = TabLayout.class.getDeclaredField("p");
            selectedTextSize.setAccessible(true);
            selectedTextSize.set(tabLayout, textSize);
        } catch (Exception e)
        {
        }

    }

    public void changeTabsFont(TabLayout tabLayout, Context mContext, JSONArray catOrderArrays)
    {
        for (int j = 0; j < tabLayout.getTabCount(); j++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            if (tab != null)
            {
                TextView textView = new TextView(mContext);
                // Stops at the first tab that already has a custom view, so that tab and all later
                // ones stay unchanged.
                if (tab.getCustomView() != null)
                    return;
                tab.setCustomView(textView);
                textView.setAllCaps(false);

                //let the tab label wrap its content
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());

                Log.d("TAG", "changeTabsFont: " + j + "   " + textView.getText());
                try
                {
                    // The font file name comes from a string resource; if loading fails, the catch
                    // below sets the bundled menu font instead.
                    textView.setTypeface(loadFont(mContext.getString(R.string.menuFontFileName)), Typeface.NORMAL);

                    if (AppConfiguration.getInstance(mContext).design.menuConfig != null)
                    {
                        MenuConfig tabStyle = AppConfiguration.getInstance(mContext).design.menuConfig;
                        textView.setTextSize(tabStyle.horizontalMenuTextSize);
                        // The first tab gets the selected colour and every other tab the normal
                        // colour.
                        if (j == 0)
                            applyTextColor(textView, tabStyle.horizontalMenuSelectedTextColor);
                        else
                            applyTextColor(textView, tabStyle.horizontalMenuTextColor);
                        // For one specific package name, every tab label is white whatever the
                        // configuration says.
                        if (mContext.getPackageName().equalsIgnoreCase("com.thestatesman.news"))
                        {
                            textView.setTextColor(Color.WHITE);
                        }
                    }


                    if (catOrderArrays != null)
                    {
                        for (int count = 0; count < catOrderArrays.length(); count++)
                        {
                            // Only entries with "s" equal to 1 are applied; a "catName" matching
                            // the tab text (ignoring case) overrides the tab colour with its
                            // "color".
                            if (catOrderArrays.getJSONObject(count).getInt("s") == 1)
                            {
                                String title = catOrderArrays.getJSONObject(count).getString("catName");
                                String textColor = catOrderArrays.getJSONObject(count).getString("color");
                                if (textView.getText().toString().equalsIgnoreCase(title))
                                {
                                    applyTextColor(textView, textColor);
                                }

                            }
                        }
                    }

                } catch (Exception e)
                {
                    //Fall back to the bundled menu font
                    textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/menutext.ttf"));
                }
            }

        }
    }
}

/*
 * Hosts the language-selection screen: it inflates the layout, installs the toolbar with an up
 * arrow and an empty title, paints a vertical dark gradient over the background image, and places
 * ChooseLanguageFragment in the bottom frame, where the language list and the Continue flow live.
 * The up arrow simply finishes the activity. For one specific package name the gradient view is
 * built but then hidden.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

public class ChooseLanguage extends BaseActivity {
    private ImageView backgroundImageView;

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        setupViews();
}
        /**
         * Must run after setContentView, because every lookup here searches the inflated layout.
         * replace() swaps out any fragment already in the frame and tags the new one with the
         * class's simple name.
         */
        private void setupViews() {
        View gradientView = findViewById(R.id.gradientView);
        backgroundImageView = findViewById(R.id.backgroundImageView);
        Toolbar toolbar = findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        getGradientView(gradientView);
        if(getPackageName()!=null&&getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat"))
        {
            gradientView.setVisibility(View.GONE);
        }
        ChooseLanguageFragment chooseLanguageFragment= new ChooseLanguageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame_for_bottom_view, chooseLanguageFragment, ChooseLanguageFragment.class.getSimpleName()).commit();
    }
    /**
     * Semi-transparent black (alpha 0x88) at the top and bottom, with a lighter 0x55 at the middle
     * stop. The stops are at 0, 0.5 and 1. The shader spans the view's own getHeight() rather than
     * the height passed to resize, so on a view 400 px tall the light midpoint falls at 200 px.
     * PaintDrawable asks the factory for a shader whenever its bounds change.
     */
    private void getGradientView(final View gradientView) {
        final int startColor = Color.parseColor("#88000000");
        final int endColor=   Color.parseColor("#88000000");
        int mediumColor = Color.parseColor("#55000000");
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, gradientView.getHeight(),
                        new int[]{startColor,mediumColor, endColor},
                        new float[]{0, 0.5f, 1},
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        gradientView.setBackground(p);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.ralvotor.whitelabel.other.flipViewPager;

public class FlipView extends android.widget.FrameLayout {
}

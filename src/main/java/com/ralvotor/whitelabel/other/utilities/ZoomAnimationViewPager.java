package com.ralvotor.whitelabel.other.utilities;

public class ZoomAnimationViewPager extends androidx.viewpager.widget.ViewPager {
}

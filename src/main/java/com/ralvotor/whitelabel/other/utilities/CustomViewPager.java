package com.ralvotor.whitelabel.other.utilities;

public class CustomViewPager extends androidx.viewpager.widget.ViewPager {
}

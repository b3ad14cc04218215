package com.ralvotor.whitelabel.other.utilities;

public class CustomVerticalViewPager extends androidx.viewpager.widget.ViewPager {
}

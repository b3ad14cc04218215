package com.ralvotor.whitelabel.other.utilities;

public class VerticalViewPager extends androidx.viewpager.widget.ViewPager {
}

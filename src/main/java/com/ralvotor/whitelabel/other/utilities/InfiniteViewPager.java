package com.ralvotor.whitelabel.other.utilities;

public class InfiniteViewPager extends androidx.viewpager.widget.ViewPager {
}

package com.ralvotor.whitelabel.other.utilities;

public class InfinitePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}

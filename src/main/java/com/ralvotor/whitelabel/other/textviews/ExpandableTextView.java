package com.ralvotor.whitelabel.other.textviews;

public class ExpandableTextView extends androidx.appcompat.widget.AppCompatTextView {
}

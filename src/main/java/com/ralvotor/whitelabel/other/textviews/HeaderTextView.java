package com.ralvotor.whitelabel.other.textviews;

public class HeaderTextView extends androidx.appcompat.widget.AppCompatTextView {
}

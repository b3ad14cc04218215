package com.ralvotor.whitelabel.other.textviews;

public class TitleTextView extends androidx.appcompat.widget.AppCompatTextView {
}

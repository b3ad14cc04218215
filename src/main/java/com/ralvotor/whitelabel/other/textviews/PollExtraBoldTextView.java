package com.ralvotor.whitelabel.other.textviews;

public class PollExtraBoldTextView extends androidx.appcompat.widget.AppCompatTextView {
}

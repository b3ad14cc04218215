package com.ralvotor.whitelabel.other.textviews;

public class PollBoldTextView extends androidx.appcompat.widget.AppCompatTextView {
}

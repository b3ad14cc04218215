package com.ralvotor.whitelabel.other.textviews;

public class PollSemiBoldTextView extends androidx.appcompat.widget.AppCompatTextView {
}

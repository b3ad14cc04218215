package com.ralvotor.whitelabel.other.textviews;

public class VoteSemiBoldTextView extends androidx.appcompat.widget.AppCompatTextView {
}

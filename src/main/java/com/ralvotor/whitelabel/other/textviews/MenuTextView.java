package com.ralvotor.whitelabel.other.textviews;

public class MenuTextView extends androidx.appcompat.widget.AppCompatTextView {
}

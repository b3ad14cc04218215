package com.ralvotor.whitelabel.customviews;

public class PercentageCropImageView extends androidx.appcompat.widget.AppCompatImageView {
}

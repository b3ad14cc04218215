package com.ralvotor.whitelabel.customviews;

public class TopCropImageView extends androidx.appcompat.widget.AppCompatImageView {
}

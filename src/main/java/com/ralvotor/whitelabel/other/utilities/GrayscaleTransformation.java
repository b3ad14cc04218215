package com.ralvotor.whitelabel.other.utilities;

public class GrayscaleTransformation  {
}

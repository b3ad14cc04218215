package com.ralvotor.whitelabel.fonts;

public class FontFileReader  {
}

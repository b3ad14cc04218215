package com.ralvotor.whitelabel.other.helper;

public class RwPref  {
}

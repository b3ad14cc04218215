package com.ralvotor.whitelabel.other.utilities;

public class MyBehavior  {
}

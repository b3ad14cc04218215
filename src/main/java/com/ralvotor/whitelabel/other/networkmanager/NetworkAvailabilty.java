package com.ralvotor.whitelabel.other.networkmanager;

public class NetworkAvailabilty  {
}

package com.ralvotor.whitelabel.entity;

public class FeedifyPush  {
}

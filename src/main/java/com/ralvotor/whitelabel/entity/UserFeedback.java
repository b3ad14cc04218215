package com.ralvotor.whitelabel.entity;

public class UserFeedback  {
}

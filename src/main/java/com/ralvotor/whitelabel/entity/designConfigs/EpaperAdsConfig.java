package com.ralvotor.whitelabel.entity.designConfigs;

public class EpaperAdsConfig  {
}

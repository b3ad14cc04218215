package com.ralvotor.whitelabel.entity.designConfigs;

public class TtsConfig  {
}

package com.mopub.common

import com.mopub.mobileads.CreativeExperienceSettings

/** Default Kotlin implementations for the [CESettingsCacheService.CESettingsCacheListener]. */
object f {

    /** @see [CESettingsCacheService.CESettingsCacheListener.onSettingsReceived] */
    fun CESettingsCacheService.CESettingsCacheListener.onSettingsReceived(
        settings: CreativeExperienceSettings?) {}

    /** @see [CESettingsCacheService.CESettingsCacheListener.onHashReceived] */
    fun CESettingsCacheService.CESettingsCacheListener.onHashReceived(hash: String) {}
}

/*
 * Turns the configured sections into Epoxy models, at most one per section, choosing each model by
 * the number the section-type map gives for the section's type string. The map has to be set
 * through setSectionsHashMap before data arrives, because with no map every lookup is null and the
 * page stays empty. Models that load or act on their own get a new helper built on the activity on
 * every build. Ad sections also read the app-wide ad configuration to choose between a top ad and
 * a banner.
 */
package com.ralvotor.whitelabel.newsforme.controller

import androidx.fragment.app.FragmentActivity
import com.airbnb.epoxy.TypedEpoxyController
import com.ralvotor.whitelabel.Horoscope.HoroscopeWork
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory
import com.ralvotor.whitelabel.mvp.FabricationWork
import com.ralvotor.whitelabel.mvp.SectionBannerWork
import com.ralvotor.whitelabel.newsforme.models.BannerAdWork
import com.ralvotor.whitelabel.newsforme.models.TopAdWork
import com.ralvotor.whitelabel.newsforme.models.banner
import com.ralvotor.whitelabel.newsforme.models.bannerAd
import com.ralvotor.whitelabel.newsforme.models.fabricate
import com.ralvotor.whitelabel.newsforme.models.feedPosts
import com.ralvotor.whitelabel.newsforme.models.goodNews
import com.ralvotor.whitelabel.newsforme.models.greetings
import com.ralvotor.whitelabel.newsforme.models.horoscope
import com.ralvotor.whitelabel.newsforme.models.myNews
import com.ralvotor.whitelabel.newsforme.models.topAds
import com.ralvotor.whitelabel.newsforme.models.weather
import com.ralvotor.whitelabel.newsforme.models.weblink
import com.ralvotor.whitelabel.weather.WeatherWork
import com.ralvotor.whitelabel.webviewCard.WebviewCardWork

/**
 * Builds the news-for-me page from the configured sections, in their order. Each section's type
 * is looked up in the config's section-type map (NewsForMeConfig: greeting 46, category_detail 37,
 * my_feed 42, zoomInCarouselGoodNews 43, weather 25, horoscope 26, bannerAd 31, web_link 24,
 * fabrication 44, custom_cat and the plain category banners 22) and drawn by its Epoxy model.
 * Types without a model on this page (cricket, polls, custom_misc, ...) are not drawn.
 */
class NewsForMeEpoxyController(private val activity: FragmentActivity) :
    TypedEpoxyController<ArrayList<NewsForMeSection>>() {

    /**
     * Maps a section-type string to its type number; stays null until setSectionsHashMap is
     * called, and a null map draws no sections.
     */
    private var sectionTypes: HashMap<String, Int>? = null

    fun setSectionsHashMap(sectionTypes: HashMap<String, Int>?) {
        this.sectionTypes = sectionTypes
    }

    override fun buildModels(data: ArrayList<NewsForMeSection>?) {
        // A null list builds no models, so the page shows nothing.
        val sections = data ?: return
        // Model ids come from the position, not the section: the third section is always
        // nfm_section_2. Epoxy matches models across builds by id, so it treats a section moved to
        // another position as a different item.
        sections.forEachIndexed { index, section ->
            val modelId = "nfm_section_$index"
            val category = section.category
            // A type string missing from the map, or a missing map, gives null and falls through
            // to the empty else branch.
            when (sectionTypes?.get(section.sectionType)) {
                46 -> greetings {
                    id(modelId)
                    category(category)
                }
                37 -> feedPosts {
                    id(modelId)
                    category(category)
                    sectionConfig(section.categoryConfig)
                }
                42 -> myNews {
                    id(modelId)
                    category(category)
                    sectionConfig(section.categoryConfig)
                }
                43 -> goodNews {
                    id(modelId)
                    category(category)
                    sectionConfig(section.categoryConfig)
                }
                25 -> weather {
                    id(modelId)
                    category(category)
                    headerTitle(category?.Name)
                    // Only a WeatherCategory carries a city; any other category type gives a null
                    // city.
                    city((category as? WeatherCategory)?.cityValue)
                    weatherWork(WeatherWork(activity))
                }
                26 -> horoscope {
                    id(modelId)
                    headerTitle(category?.Name)
                    sectionConfig(section.categoryConfig)
                    horoscopeWork(HoroscopeWork(activity))
                }
                31 -> addAdSection(modelId, index)
                24 -> weblink {
                    id(modelId)
                    category(category)
                    webviewCardWork(WebviewCardWork(activity))
                }
                44 -> fabricate {
                    id(modelId)
                    category(category)
                    fabricationWork(FabricationWork(activity))
                }
                // A banner section without a category adds no model.
                22 -> if (category != null) {
                    banner {
                        id(modelId)
                        category(category)
                        sectionBannerWork(SectionBannerWork(activity, category))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * As on the home feed: with feed ads on, the first section shows the programmatic top ad when
     * one is enabled, every other ad section a banner.
     */
    private fun addAdSection(modelId: String, index: Int) {
        // Any exception while reading the configuration chain counts as having no ad
        // configuration.
        val feedsAdsConfig = try {
            AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig
        } catch (e: Exception) {
            null
        }
        // With ads switched off or not configured, this ad section adds no model.
        if (feedsAdsConfig == null || !feedsAdsConfig.status) {
            return
        }
        val topAdConfig = feedsAdsConfig.programmaticAdsConfig?.topAdConfig
        // index is the section's place among all sections, not among ads. An ad section at index 0
        // with an enabled top ad shows the top ad, while the same section at index 2 shows a
        // banner even if no ad comes before it.
        if (index == 0 && topAdConfig != null && topAdConfig.isEnable) {
            topAds {
                id(modelId)
                topAdWork(TopAdWork(activity, topAdConfig))
            }
        } else {
            bannerAd {
                id(modelId)
                bannerAdWork(BannerAdWork(activity, feedsAdsConfig.bannerAdConfig))
            }
        }
    }
}

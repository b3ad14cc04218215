/*
 * Kotlin builder-style shortcuts for an EpoxyController's model-building code. Each one creates a
 * fresh generated model, runs the caller's lambda on it through its builder interface to set
 * properties such as the id, then adds it to the receiving controller. Rows appear in the order
 * these calls are made, so call order decides screen order.
 */
package com.ralvotor.whitelabel.newsforme.models

import com.airbnb.epoxy.EpoxyController

/**
 * The initializer runs before addTo, so every property is set before the controller takes the
 * model; changing a model after it has been added is not allowed by Epoxy.
 */
fun EpoxyController.banner(modelInitializer: BannerEpoxyModelBuilder.() -> Unit) {
  BannerEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.bannerAd(modelInitializer: BannerAdEpoxyModelBuilder.() -> Unit) {
  BannerAdEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.fabricate(modelInitializer: FabricateEpoxyModelBuilder.() -> Unit) {
  FabricateEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.feedPosts(modelInitializer: FeedPostsEpoxyModelBuilder.() -> Unit) {
  FeedPostsEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.goodNews(modelInitializer: GoodNewsEpoxyModelBuilder.() -> Unit) {
  GoodNewsEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.greetings(modelInitializer: GreetingsEpoxyModelBuilder.() -> Unit) {
  GreetingsEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.header(modelInitializer: HeaderEpoxyModelBuilder.() -> Unit) {
  HeaderEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.horoscope(modelInitializer: HoroscopeEpoxyModelBuilder.() -> Unit) {
  HoroscopeEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.myNews(modelInitializer: MyNewsEpoxyModelBuilder.() -> Unit) {
  MyNewsEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.topAds(modelInitializer: TopAdsEpoxyModelBuilder.() -> Unit) {
  TopAdsEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.weather(modelInitializer: WeatherEpoxyModelBuilder.() -> Unit) {
  WeatherEpoxyModel_().apply(modelInitializer).addTo(this)
}

/**
 * Same pattern as the other shortcuts, ending the list of row types the controller can add.
 */
fun EpoxyController.weblink(modelInitializer: WeblinkEpoxyModelBuilder.() -> Unit) {
  WeblinkEpoxyModel_().apply(modelInitializer).addTo(this)
}

/*
 * Currency, country code and country name parsed from the lookup response.
 */
package com.ralvotor.whitelabel.other.getcurrency

data class GetCurrencyModel(
    var currency: String,
    val countryCode: String,
    val countryName: String,
)

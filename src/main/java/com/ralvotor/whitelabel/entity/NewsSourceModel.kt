/*
 * Plain holder for one news source's id, name, icon, URL and slug.
 */
package com.ralvotor.whitelabel.entity

 class NewsSourceModel(
    val id: String?,
    val name: String?,
    val icon: String?,
    val url: String?,
    val slug: String?) {
}

/*
 * Immutable menu entry that pairs an id and a title with an icon id.
 */
package com.ralvotor.whitelabel.entity

class MenuOptions(val id: Int, val title: String, val iconId: Int)

package com.velsalin.fireworklibrary.models

/**
 * used to represent the consumption of any event that shouldn't be multiply triggered
 * on configuration changes i.e onClick
 */
open class Event<out T>(private val content: T) {
    /**
     * Only the contentIfNotHandled getter can set this, and it never goes back to false.
     */
    var hasBeenHandled = false
        private set


    /**
     * Returns the content on the first read and null on every later read. For example, two
     * observers reading it in turn get the content, then null.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }


    /**
     * Returns the content without marking it handled.
     */
    fun peekContent(): T = content
}

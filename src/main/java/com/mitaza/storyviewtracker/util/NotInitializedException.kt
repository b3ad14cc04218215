package com.mitaza.storyviewtracker.util

/**
 * A class to throw un-initialize exception
 */
class NotInitializedException(message: String) : Exception(message) {
    private var errorMessage: String

    /**
     * Declared non-null, so this always returns the constructor argument.
     */
    override val message: String
        get() = errorMessage

    init {
        errorMessage = message
    }
}

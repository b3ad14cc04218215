/*
 * Closed set of load states: loading, a list of videos, or an error without details.
 */
package com.velsalin.fireworklibrary.models

sealed class Result {
    object Loading : Result()
    data class Videos (val videos: List<Video>) : Result()
    object Error : Result()
}

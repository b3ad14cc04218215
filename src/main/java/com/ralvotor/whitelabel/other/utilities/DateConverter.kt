package com.ralvotor.whitelabel.other.utilities

import java.text.SimpleDateFormat
import java.util.Calendar

object DateConverter {
    /**
     * Formats with the default locale and time zone, so the same milliseconds can print
     * differently across devices.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String? {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat)

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }
}

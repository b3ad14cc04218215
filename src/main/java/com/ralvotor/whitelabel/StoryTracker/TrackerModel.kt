/*
 * Holds one subscribed-table row; reading any field before it is assigned throws.
 */
package com.ralvotor.whitelabel.StoryTracker

class TrackerModel {
    lateinit var topicArn: String
    lateinit var categoryId:String
    lateinit var categoryName:String
}

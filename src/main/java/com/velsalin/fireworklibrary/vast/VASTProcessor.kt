/*
 * Turns a VAST XML string into a VASTModel with Android's pull parser. parse walks every start
 * tag: the VAST tag creates the model, and each later tag goes to readElement, which adds urls and
 * the duration. Progress offsets stay raw strings until VASTModel.prepareProgressData is called.
 */
package com.velsalin.fireworklibrary.vast

import android.util.Xml
import com.velsalin.fireworklibrary.vast.model.TRACKING_EVENTS_TYPE
import com.velsalin.fireworklibrary.vast.model.VASTModel
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Reads the tracking urls of a VAST document: impressions, the tracking events of its creatives
 * (progress events with their offsets), the click-through and click trackers and the linear
 * duration. model stays null when the text is not a VAST document.
 */
class VASTProcessor {

    var model: VASTModel? = null
        private set

    fun process(xml: String) {
        // Any exception while parsing yields null, and each call replaces the previous model.
        model = runCatching { parse(xml) }.getOrNull()
    }

    private fun parse(xml: String): VASTModel? {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        var result: VASTModel? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.name == "VAST") {
                    result = VASTModel()
                } else if (result != null) {
                    readElement(parser, result)
                }
            }
            // Unmatched tags are not skipped whole, so next descends into them; that is how
            // Tracking inside TrackingEvents is reached.
            event = parser.next()
        }
        return result
    }

    private fun readElement(parser: XmlPullParser, model: VASTModel) {
        when (parser.name) {
            "Impression" -> text(parser)?.let {
                model.impressions = (model.impressions ?: ArrayList()).apply { add(it) }
            }
            "Tracking" -> {
                // Attributes are read before the text, since nextText moves the parser off the
                // start tag that holds them.
                val event = parser.getAttributeValue(null, "event")
                val offset = parser.getAttributeValue(null, "offset")
                val url = text(parser) ?: return
                if (event == "progress") {
                    offset?.let { model.progressOffsets.add(Pair(it, url)) }
                } else {
                    // The name must match an enum entry exactly; any other event is dropped.
                    TRACKING_EVENTS_TYPE.values().firstOrNull { it.name == event }?.let { type ->
                        model.trackingUrls.getOrPut(type) { ArrayList() }.add(url)
                    }
                }
            }
            "ClickThrough" -> text(parser)?.let { model.videoClicks.clickThrough = it }
            "ClickTracking" -> text(parser)?.let {
                model.videoClicks.clickTracking = (model.videoClicks.clickTracking ?: ArrayList()).apply { add(it) }
            }
            "Duration" -> text(parser)?.let { duration ->
                VASTModel.parseOffsetMs(duration, -1)?.let { model.durationMs = it }
            }
        }
    }

    // The element's text, CDATA included, trimmed; null when blank
    private fun text(parser: XmlPullParser): String? {
        // nextText throws when the element holds child elements, and then the whole parse gives
        // null.
        return parser.nextText()?.trim()?.takeIf { it.isNotEmpty() }
    }
}

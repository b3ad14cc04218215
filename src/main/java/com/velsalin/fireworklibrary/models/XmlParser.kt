/*
 * Classifies an ad XML response and extracts one result as a Pair of a VastType value string and
 * either a URL or an empty string. parseXml guesses the format from raw text lines through
 * getXmlType. It then runs a pull parser over the same string and dispatches to the matching read
 * function. Each reader walks events forward and returns at its first matching tag, and parse
 * errors propagate as exceptions.
 */
package com.velsalin.fireworklibrary.models

import android.util.Xml
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.charset.StandardCharsets
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object XmlParser {
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readVastFeed(parser: XmlPullParser): Pair<String, String> {
        var eventType = parser.eventType
        // Needs the parser on the root start tag; a null namespace accepts any namespace, but a
        // non-VAST root name throws.
        parser.require(XmlPullParser.START_TAG, XML_NAMESPACE, VAST_START_TAG)
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // InLine yields VALID with no URL, even if a VASTAdTagURI follows later.
                if (parser.name == AD_INLINE) {
                    return Pair(VastType.VALID.value, "")
                }
                // The condition's next() steps into the tag's content; the text is returned
                // untrimmed, surrounding whitespace included.
                if (parser.name == REDIRECT_TAG && parser.next() == XmlPullParser.TEXT) {
                    return Pair(VastType.REDIRECT.value, parser.text)
                }
            }
            eventType = parser.next()
        }
        return Pair(VastType.INVALID.value, "")
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun getXmlType(inputStream: InputStream): XmlFormat {
        // Decoded as UTF-8 and matched as case-sensitive substrings anywhere in a line, so
        // attributes or comments count too; e.g. a line <VAST version="3.0"> returns VAST. The
        // stream is left unclosed.
        val streamReader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
        val reader = BufferedReader(streamReader)
        var inputLine: String? = reader.readLine()
        while (inputLine != null) {
            // A VAST after VMAP on the line is the VMAP's embedded ad data, not the root.
            if (inputLine.contains(XmlFormat.VAST.value)
                && !inputLine.substringBefore(XmlFormat.VAST.value).contains(XmlFormat.VMAP.value)) {
                return XmlFormat.VAST
            }
            if (inputLine.contains(XmlFormat.VMAP.value)) {
                return XmlFormat.VMAP
            }
            if (inputLine.contains(XmlFormat.GOOGLE_CUSTOM.value)) {
                return XmlFormat.GOOGLE_CUSTOM
            }
            inputLine = reader.readLine()
        }
        // Empty input, or no marker on any line, gives UNKNOW, which parseXml turns into INVALID.
        return XmlFormat.UNKNOW
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun parseXml(response: String): Pair<String, String> {
        // The response is read twice: as bytes for detection, then by the pull parser.
        val xmlType = getXmlType(ByteArrayInputStream(response.toByteArray(Charsets.UTF_8)))
        val parser: XmlPullParser = Xml.newPullParser()
        parser.setInput(StringReader(response))
        // Lands on the root start tag that every reader requires; throws if non-whitespace text
        // comes first.
        parser.nextTag()
        return when (xmlType) {
            XmlFormat.VAST -> {
                readVastFeed(parser)
            }
            XmlFormat.VMAP -> {
                readVmapFeed(parser)
            }
            XmlFormat.GOOGLE_CUSTOM -> {
                readGoogleFeed(parser)
            }
            else -> Pair(VastType.INVALID.value, "")
        }
    }

    private val XML_NAMESPACE: String? = null

    @Throws(IOException::class, XmlPullParserException::class)
    fun readGoogleFeed(parser: XmlPullParser): Pair<String, String> {
        var eventType = parser.eventType
        // Root must be Playlist; the first Ad element followed directly by text supplies the
        // REDIRECT URL.
        parser.require(XmlPullParser.START_TAG, XML_NAMESPACE, GOOGLE_START_TAG)
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.name == AD_TAG && parser.next() == XmlPullParser.TEXT) {
                    return Pair(VastType.REDIRECT.value, parser.text)
                }
            }
            eventType = parser.next()
        }
        return Pair(VastType.INVALID.value, "")
    }


    @Throws(IOException::class, XmlPullParserException::class)
    fun readVmapFeed(parser: XmlPullParser): Pair<String, String> {
        var eventType = parser.eventType
        // Root must be VMAP; only the first AdTagURI with text is returned, and later ones are
        // ignored.
        parser.require(XmlPullParser.START_TAG, XML_NAMESPACE, VMAP_START_TAG)
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.name == VMAP_AD_TAG && parser.next() == XmlPullParser.TEXT) {
                    return Pair(VastType.REDIRECT.value, parser.text)
                }
            }
            eventType = parser.next()
        }
        return Pair(VastType.INVALID.value, "")
    }
}

/*
 * Turns XML ad-server responses into objects, walking the document one event at a time with an
 * XmlPullParser. Both methods remember the name of the most recent start tag and give each text
 * event to a field chosen by that name. The name is cleared on every end tag. parse fills an
 * LVDOAdConfig from the xhtml and isMraid elements, and parseError fills an LVDOErrorData from
 * errorCode and errorReason. Names match case-insensitively, nesting is ignored, and a repeated
 * element overwrites the earlier value.
 */
package com.elmelia.ads.lw;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LVDOAdParser {

	private static String TAG = LVDOAdParser.class.getSimpleName();

	public static LVDOAdConfig parse(String data)
			throws XmlPullParserException, IOException {

		LVDOAdConfig adConfig = new LVDOAdConfig();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();

		String tmp = data;

		tmp.replace("<![CDATA[", "");
		tmp.replace("]]>", "");

		xpp.setInput(new StringReader(tmp));

		int eventType = xpp.getEventType();
		String tagName = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:
				try {
					tagName = xpp.getName();
				} catch (Exception e) {
					// If reading the name fails, the trace is printed and tagName keeps its
					// previous value, so the next text can land in the earlier element's field.
					e.printStackTrace();
				}
				break;

			case XmlPullParser.TEXT:

				if ("xhtml".equalsIgnoreCase(tagName)) {
					LVDOAdUtil.log(TAG, "text: " + xpp.getText());
					adConfig.setContent(xpp.getText());
				} else if ("isMraid".equalsIgnoreCase(tagName)) {
					// Only the exact text "1" turns MRAID on; "true", " 1" or any other value
					// leaves it false.
					if (xpp.getText().equals("1")) {
						adConfig.setMraid(true);
					} else {
						adConfig.setMraid(false);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// Clearing the name here keeps whitespace between a closing tag and the next
				// opening tag from overwriting a field.
				tagName = null;
				break;
			}
			eventType = xpp.next();
		}
		return adConfig;
	}

	public static LVDOErrorData parseError(String data)
			throws XmlPullParserException, IOException {

		LVDOErrorData adError = new LVDOErrorData();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();


		xpp.setInput(new StringReader(data));

		int eventType = xpp.getEventType();
		String tagName = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:
				try {
					tagName = xpp.getName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case XmlPullParser.TEXT:

				if ("errorCode".equalsIgnoreCase(tagName)) {
					adError.setErrorCode(xpp.getText());
				} else if ("errorReason".equalsIgnoreCase(tagName)) {
					adError.setErrorMessage(xpp.getText());
				}
				break;

			case XmlPullParser.END_TAG:
				tagName = null;
				break;
			}
			eventType = xpp.next();
		}
		return adError;
	}
}

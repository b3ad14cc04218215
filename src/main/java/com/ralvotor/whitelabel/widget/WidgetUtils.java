/*
 * Declares an empty WidgetUtils class with no fields or methods.
 */
package com.ralvotor.whitelabel.widget;

public class WidgetUtils {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvotor.whitelabel.awsPush;

public class NotificationHandler {
}

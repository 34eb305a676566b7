/*
 * Declares an empty public class with no fields or methods.
 */
package com.welrolio.myipcviewer.util;

public class PlaceholderUtils {
}

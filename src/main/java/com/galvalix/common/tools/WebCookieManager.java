/*
 * Declares an empty class with no fields or methods.
 */
package com.galvalix.common.tools;

public class WebCookieManager {
}

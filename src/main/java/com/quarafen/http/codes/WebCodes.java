/*
 * Derives HTTP and HTTPS base URLs from HOST once, at class initialization.
 */
package com.quarafen.http.codes;

public class WebCodes {
	
	public static String HOST = "oldapk.lending.example";
	public static String HTTP = "http://" + HOST;
	public static String HTTPS = "https://" + HOST;
}

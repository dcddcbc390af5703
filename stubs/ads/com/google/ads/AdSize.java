/*
 * Stand-in for the old ad library's banner sizes (see AdView): only the size the app asks for.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}

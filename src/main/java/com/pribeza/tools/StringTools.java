package com.pribeza.tools;

public class StringTools {

	/**
	 * Plain decimal text of the number, so "lvl" + IntToString(7) names the id lvl7.
	 */
	public static String IntToString(int i) {
		return Integer.toString(i);
	}
}

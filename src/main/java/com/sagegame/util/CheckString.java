package com.sagegame.util;

/**
 * Character checks for the login inputs. Lengths are checked by the screens.
 */
public class CheckString {

	public static boolean isNumber(String s) {
		return s.matches("[0-9]+");
	}

	public static boolean isAccount(String s) {
		return s.matches("[A-Za-z0-9]+");
	}

	public static boolean isPassword(String s) {
		return s.matches("[A-Za-z0-9]+");
	}
}

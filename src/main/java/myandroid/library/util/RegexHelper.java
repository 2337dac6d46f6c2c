package myandroid.library.util;

import java.util.regex.Pattern;

public class RegexHelper {
	private static final Pattern NUMBER = Pattern.compile("^\\+?[0-9]+(-[0-9]+)*$");

	/**
	 * A phone-style number: digits, optionally led by "+" and grouped with single hyphens, as
	 * "+8613800000000" or "010-12345678".
	 */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}
}

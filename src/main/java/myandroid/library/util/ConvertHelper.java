package myandroid.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertHelper {

	/**
	 * Parses a "yyyy-MM-dd" date, with or without a " HH:mm:ss" time; null when it is not one.
	 */
	public static Date StringToDate(String str) {
		if (str == null) {
			return null;
		}
		String pattern = str.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}

/*
 * Parses, formats and shifts dates using one shared Calendar and one shared yyyy-MM-dd formatter
 * held in static fields. Every formatting method outputs that pattern, and any format argument is
 * ignored. getPreDate offsets a date by a field chosen by a one-letter code. getCurrentWeekTime
 * builds a weekday and 12-hour time string in GMT+8.
 */
package myandroid.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

	/**
	 * Reused by both getPreDate overloads, which set its time before each use.
	 */
	private static Calendar calendar = Calendar.getInstance();

	private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Returns null when the text does not match yyyy-MM-dd.
	 */
	public static Date toDate(String d){
		Date date = null;
		try {
			date = mSimpleDateFormat.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getCurrentDateString(){
		return mSimpleDateFormat.format(new Date());
	}
	
	public static Date getCurrentDate(){
		return new Date();
	}
	
	/**
	 * 获取当前日期的字符串（格式固定为 yyyy-MM-dd）
	 * @return
	 */
	public static String getCurrentDateString(String format) {
		return mSimpleDateFormat.format(new Date());
    }
	
	/**
	 * 将传入的date转换成字符串
	 */
	public static String getFormatDate(Date date) {	
		// Stays empty when formatting throws, so callers get an empty string instead of an
		// exception.
		String dateStr = "";
		try {			
			dateStr = mSimpleDateFormat.format(date);			
		} catch (Exception e) {
		}
		
		return dateStr;
	}
	
	/**
	 * 将传入的日期字符串格式化
	 * @return
	 */
	public static String getFormatDate(String str){
		return getFormatDate(ConvertHelper.StringToDate(str));
    }
	
	/**
	 * 将传入的date转换成字符串（格式固定为 yyyy-MM-dd）
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getFormatDate(Date date, String format){
		return mSimpleDateFormat.format(date);
    }
	
	/**
	 * 获取当前日期按指定字段偏移后的日期字符串
	 * @return
	 */
	public static String getPreDate(String str, int num){
		Date date = new Date();
		calendar.setTime(date);
		
		// The codes are y, M, d and H. Any other non-empty code leaves the date unshifted, and
		// null or empty returns null.
		if (str == null || str.equals("")) {
			return null;
		}
		if (str.equals("y")) {
			calendar.add(Calendar.YEAR, num);
		} else if (str.equals("M")) {
			calendar.add(Calendar.MONTH, num);
		} else if (str.equals("d")) {
			calendar.add(Calendar.DATE, num);
		} else if (str.equals("H")) {
			// The time is dropped on output, so adding hours only changes the result when it
			// crosses midnight. Example: getPreDate("d", -1) gives yesterday's date.
			calendar.add(Calendar.HOUR, num);
		}

		return getFormatDate(calendar.getTime());
	}

	/**
	 * 获取指定日期按指定字段偏移后的日期字符串
	 * @return
	 */
	public static String getPreDate(Date d, String str, int num){
		calendar.setTime(d);

		if (str == null || str.equals("")) {
			return null;
		}
		if (str.equals("y")) {
			calendar.add(Calendar.YEAR, num);
		} else if (str.equals("M")) {
			calendar.add(Calendar.MONTH, num);
		} else if (str.equals("d")) {
			calendar.add(Calendar.DATE, num);
		} else if (str.equals("H")) {
			calendar.add(Calendar.HOUR, num);
		}

		return getFormatDate(calendar.getTime());
	}

	public static String getPreDate(String str) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat();
		// Parses with SimpleDateFormat's locale default pattern, not yyyy-MM-dd, and throws
		// ParseException for text in any other form. The result is the next day as yyyy-MM-dd.
		Date date = sdf.parse(str);
		String strdate = getPreDate(date,"d",1);
		Date d = mSimpleDateFormat.parse(strdate);
		return mSimpleDateFormat.format(d);
	}

	public static String getCurrentWeekTime(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the chain below maps to
		// Chinese day names.
		String mWay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		
		int min = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String aap = "上午";
		if(cal.get(Calendar.AM_PM) == 0){
			
		}else{
			aap = "下午";
			// Turns the 24-hour value into a 12-hour one, so 14 becomes 2 with the afternoon
			// marker.
			hour -= 12;
		}

		String mWeek = mWay;
		if ("1".equals(mWay)) {
			mWeek = "天";
		} else if ("2".equals(mWay)) {
			mWeek = "一";
		} else if ("3".equals(mWay)) {
			mWeek = "二";
		} else if ("4".equals(mWay)) {
			mWeek = "三";
		} else if ("5".equals(mWay)) {
			mWeek = "四";
		} else if ("6".equals(mWay)) {
			mWeek = "五";
		} else if ("7".equals(mWay)) {
			mWeek = "六";
		}
		// Minutes are not zero-padded, so 14:05 prints its time part as 2:5 after the afternoon
		// marker.
		return String.format("星期%s  %s%d:%d", mWeek, aap, hour, min);
	}
}

package myandroid.library.util;

public class StringHelper {
	/**
	 * 去字符串前面的空格
	 * @param s
	 * @return 
	 */
	public static String headRemoveSpace(String s) {
		// Only ' ' is stripped, not tabs or other whitespace. A null s throws.
		String s1 = s;
		char[] ch = s.toCharArray();
		while (s1.startsWith(" ")) {
			s1 = String.copyValueOf(ch, 1, ch.length - 1);
			ch = s1.toCharArray();
		}
		return s1;
	}
	
	/**
	 * 去字符串后面的空格
	 * @param s
	 * @return
	 */
	public static String tailRemoveSpace(String s) {
		String s1 = s;
		char[] ch;
		// An empty or all-space string ends as "".
		while (s1.endsWith(" ")) {
			ch = s1.toCharArray();
			char[] p = new char[ch.length - 1];
			for (int i = 0; i <= ch.length - 2; i++) {
				p[i] = ch[i];
			}
			ch = p;
			s1 = String.copyValueOf(ch);
		}
		return s1;
	}
	
	/**
	 * 去字符串前面和后面的空格
	 * @param s
	 * @return
	 */
	public static String removeSpace(String s) {
		String s1;
		s1 = headRemoveSpace(s);
		s1 = tailRemoveSpace(s1);
		return s1;
	}
	
	/**
	 * 字符串长度超过 16 时截取到指定长度
	 * @param len 截取长度
	 * @param appPointer 截取后追加在末尾的字符串
	 * @return result
	 */
	public static String cut(String str, int len, String appPointer){
		String result = str;
		// The threshold is always 16, whatever len is. Strings of 16 characters or fewer come back
		// unchanged. A len above the string's length throws. For example, 20 characters with len
		// 10 gives the first 10 plus appPointer.
		if(str.length() > 16){
			result = str.substring(0, len);
			if(!"".equals(appPointer))
				result += appPointer;
		}		
		return result;
	}
	
	/**
	 * 字符串长度超过 16 时截取到指定长度
	 * @param len 截取长度
	 * @return result
	 */
	public static String cut(String str, int len){
		String result = str;
		if(str.length() > 16){
			result = str.substring(0, len);
		}		
		return result;
	}
	
}

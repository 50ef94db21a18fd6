/*
 * Checks input against fixed regular expressions with String.matches, which must match the whole
 * string, and measures text length. Null always fails a check or counts as 0.
 */
package com.garnolor.utils;

/**
 * 输入格式检查
 */
public class FormatUtils {

	/** 大陆手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumber(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	public static boolean isEmailAddr(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 密码：6-16 位字母、数字或英文标点 */
	public static boolean isPwdComplex(String str) {
		return str != null && str.matches("[A-Za-z0-9\\p{Punct}]{6,16}");
	}

	/** 昵称：汉字、字母、数字或下划线 */
	public static boolean isNickname(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
	}

	public static boolean isChineseOnly(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** 长度：英文字符算 1，中文（非 ASCII）字符算 2 */
	public static int getStringLengthEn1Cn2(String str) {
		int length = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				// Counts UTF-16 chars: "ab中" is 1+1+2 = 4. A character outside the BMP is two
				// chars and counts 4.
				length += str.charAt(i) < 128 ? 1 : 2;
			}
		}
		return length;
	}

	/** 长度：英文、中文字符都算 1 */
	public static int getStringLengthEn1Cn1(String str) {
		return str == null ? 0 : str.length();
	}
}

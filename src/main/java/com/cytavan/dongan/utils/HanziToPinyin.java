/*
 * Returns the first letter of the first character's pinyin reading, or that character itself when
 * pinyin4j has none; an empty string throws.
 */
package com.cytavan.dongan.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class HanziToPinyin {
	public static String getPinYinFirstLetter(String hanzi){
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		char ch = hanzi.charAt(0);
		String[] s = PinyinHelper.toHanyuPinyinStringArray(ch);
		if (s != null) {
			sb.append(s[0].charAt(0));
		} else { 
			sb.append(ch);
		}
		return sb.toString();
	}
}

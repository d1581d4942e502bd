/*
 * Maps a string or character to one uppercase index letter for alphabetical grouping. Chinese
 * characters are converted through pinyin4j to the first letter of their first reading. ASCII
 * letters are uppercased, and everything else becomes '#'.
 */
package com.galvalix.common.utils;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinUtil {
    /**
     * 获取首字母
     */
    public static String getFirstChar(String character) {


        String res = null;
        // Only the first character is examined, so an empty string throws from charAt(0).
        int chrValue = character.charAt(0);

        String[] pingYinArray = PinyinHelper.toHanyuPinyinStringArray((char) chrValue);

        if (pingYinArray != null) {
            // Pinyin readings are lowercase, so subtracting 32 gives the uppercase ASCII letter;
            // for example, 'z' (122) becomes 'Z' (90).
            res = String.valueOf((char) (pingYinArray[0].charAt(0) - 32));

        } else {
            if (chrValue >= 'a' && chrValue <= 'z') {
                chrValue = (char) (chrValue - 32);
            }
            if (chrValue >= 'A' && chrValue <= 'Z') {
                res = String.valueOf((char) chrValue);
            } else {
                res = "#";
            }
        }
        if (res != null) {
            return res;
        } else {
            return "#";
        }
    }

    /**
     * 获取字符首字母ASCII码
     */
    public static int getCharASCII(char character) {

        char res;

        String[] pingYinArray = PinyinHelper.toHanyuPinyinStringArray((char) character);

        if (pingYinArray != null) {
            res = (char) (pingYinArray[0].charAt(0) - 32);

        } else {
            if (character >= 'a' && character <= 'z') {
                character = (char) (character - 32);
            }
            if (character >= 'A' && character <= 'Z') {
                res = (char) character;
            } else {
                // 35 is the code of '#', matching the fallback that getFirstChar returns as a
                // string.
                res = 35;
            }
        }
        return res;
    }

    /**
     * get first char
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        // Unlike the other two methods, no pinyin lookup happens here: only a leading ASCII letter
        // yields a letter, so a Chinese first character returns '#'.
        char c = str.trim().substring(0, 1).charAt(0);
        // regex
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}

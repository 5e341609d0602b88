/*
 * Builds sort and index keys from a name by emitting one piece per input char. A CJK ideograph in
 * U+4E00–U+9FA5 becomes pinyin from PinyinHelper, an ASCII letter is uppercased, and anything else
 * becomes "#". toPinyinLetters keeps each whole syllable and toFirstLetters keeps only its first
 * character. toSortKeyWithDigits works like toFirstLetters but keeps ASCII digits. Null or empty
 * input yields "#" from all three.
 */
package com.belrenia.bealinks.sortlist;

import android.text.TextUtils;

public class SortKeyUtils {

    public static String toPinyinLetters(String input) {
        String pinyinKey = "";
        char[] inputChar;
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(input)) {
            pinyinKey = "#";
        } else {
            inputChar = input.toCharArray();
            try {
                for (int i = 0; i < inputChar.length; i++) {
                    String temp = Character.toString(inputChar[i]);
                    // Each char is tested on its own, so accented or full-width letters fall
                    // outside both ranges and become "#".
                    if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                        String pinyinS = com.github.pelvivex.PinyinHelper.getPinyin(inputChar[i]);
                        pinyinKey = pinyinKey + pinyinS;
                    } else if (temp.matches("[A-Z]") || temp.matches("[a-z]")) {
                        temp = temp.toUpperCase();
                        pinyinKey = pinyinKey + temp;
                    } else {
                        pinyinKey = pinyinKey + "#";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pinyinKey;
    }

    public static String toFirstLetters(String input) {
        String firstLetterKey = "";
        char[] inputChar;
        if (TextUtils.isEmpty(input)) {
            firstLetterKey = "#";
        } else {
            inputChar = input.toCharArray();
            try {
                for (int i = 0; i < inputChar.length; i++) {
                    String temp = Character.toString(inputChar[i]);
                    if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                        String pinyinS = com.github.pelvivex.PinyinHelper.getPinyin(inputChar[i]);
                        firstLetterKey += pinyinS.charAt(0);
                    } else if (temp.matches("[A-Z]") || temp.matches("[a-z]")) {
                        temp = temp.toUpperCase();
                        firstLetterKey = firstLetterKey + temp;
                    } else {
                        firstLetterKey = firstLetterKey + "#";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstLetterKey;
    }

    public static String toSortKeyWithDigits(String input) {
        String sortKey = "";
        char[] inputChar;
        if (TextUtils.isEmpty(input)) {
            sortKey = "#";
        } else {
            inputChar = input.toCharArray();
            try {
                for (int i = 0; i < inputChar.length; i++) {
                    String unit = Character.toString(inputChar[i]);
                    if (unit.matches("[\\u4E00-\\u9FA5]+")) {
                        String pinyinS = com.github.pelvivex.PinyinHelper.getPinyin(inputChar[i]);
                        sortKey += pinyinS.charAt(0);
                    } else if (unit.matches("[A-Z]") || unit.matches("[a-z]")) {
                        unit = unit.toUpperCase();
                        sortKey = sortKey + unit;
                    } else if (unit.matches("[0-9]")) {
                        sortKey = sortKey + unit;
                    } else {
                        sortKey = sortKey + "#";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sortKey;
    }

}

package com.belrenia.bealinks.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.belrenia.bealinks.R;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Nicknames and remark names: 1 to 20 Chinese characters, letters, digits or "_".
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}$");

    /**
     * Letters and digits; "-" is let through as the separator of a UUID.
     */
    private static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[A-Za-z0-9-]+$");

    /**
     * Chinese punctuation and the same marks in English, at the same index.
     */
    private static final String CHINESE_PUNCTUATION = "【】！：，。；？（）“”‘’《》";
    /**
     * The mark at index i of CHINESE_PUNCTUATION becomes the mark at the same index here, so both
     * strings need the same length and order. Both quote pairs map to straight marks, so the
     * change cannot be undone.
     */
    private static final String ENGLISH_PUNCTUATION = "[]!:,.;?()\"\"''<>";

    public static boolean isBlankOrNullString(String str) {
        // The literal "null" counts as empty, as it is what a null value turns into in a string.
        return str == null || str.trim().length() == 0 || str.trim().equals("null");
    }

    public static boolean isValidName(String name) {
        // The whole name has to match: an empty name, a space or a 21st character makes it fail.
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    public static boolean isAlphanumeric(String str) {
        // The "+" needs at least one character, so "" is not alphanumeric.
        return str != null && ALPHANUMERIC_PATTERN.matcher(str).matches();
    }

    /**
     * Replaces Chinese punctuation with the English marks, so that a TextView breaks lines the
     * same way for both. A null text stays null.
     */
    public static String normalizePunctuation(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int index = CHINESE_PUNCTUATION.indexOf(c);
            // Characters not in the table, including all other Chinese text, are copied as they
            // are.
            sb.append(index >= 0 ? ENGLISH_PUNCTUATION.charAt(index) : c);
        }
        return sb.toString();
    }

    /**
     * Turns full-width characters into half-width ones: the ideographic space U+3000 becomes
     * " " and U+FF01 to U+FF5E become the ASCII characters "!" to "~". A null text stays null.
     */
    public static String toHalfWidth(String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uff01' && chars[i] <= '\uff5e') {
                // 0xfee0 is 0xff01 - 0x21, so the full-width 'Ａ' (U+FF21) becomes 'A' (0x41).
                chars[i] = (char) (chars[i] - 0xfee0);
            }
        }
        return new String(chars);
    }

    /**
     * Decodes the HTML entities that the server puts into text (&amp;lt; &amp;gt; &amp;quot;
     * &amp;#39; &amp;nbsp; &amp;amp;). A null text gives "".
     */
    public static String cleanHtmlEntities(String str) {
        if (str == null) {
            return "";
        }
        // &amp; goes last, so "&amp;lt;" becomes "&lt;" and not "<".
        return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }

    /**
     * Colours every occurrence of keyword in text, ignoring case. With no keyword the text is
     * returned as it is.
     */
    public static CharSequence highlightKeyword(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
        int color = AppUtils.getColor2(R.color.holo_blue);
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0) {
            int end = start + lowerKeyword.length();
            // Each match needs its own span, because setting a span object again moves it instead
            // of adding a second one.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search goes on at the end of a match, so matches never overlap: "aa" in "aaa" is
            // coloured once, at 0 to 2.
            start = lowerText.indexOf(lowerKeyword, end);
        }
        return spannable;
    }

    /**
     * A distance in metres as text: below 1000 m in whole metres ("850m"), from there on in
     * kilometres with one decimal ("1.2km").
     */
    public static String formatDistance(double meters) {
        // Rounding happens after the test, so 999.6 gives "1000m" and not "1.0km".
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        // Locale.US keeps "." as the decimal mark in every locale: 1234 gives "1.2km".
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    public static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * 1 gives "01", 12 gives "12".
     */
    public static String padTwoDigits(int value) {
        // Values of 100 and more keep all their digits.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String[] getStringArray2(int resId) {
        return AppUtils.getResources2().getStringArray(resId);
    }
}

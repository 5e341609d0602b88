// Stand-in for the pinyin data of com.github.pelvivex (not in the sources, not served): the sources hold
// only PinyinHelper, which reads PINYIN_TABLE, BIT_MASKS and the code tables PinyinCodeLow/Middle/High.
// The tables are built when the class loads, from the served pinyin4j (com.belerweb:pinyin4j:2.5.1):
// each CJK character U+4E00..U+9FA5 gets the number of its first reading (upper case, no tone, "V"
// for "ü") in PINYIN_TABLE, 0 when it has none; numbers are 9 bits, kept as a low byte plus one flag
// bit in a packed array.
package com.github.pelvivex;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PinyinData {

    private static final char FIRST = 0x4e00;
    private static final char LAST = 0x9fa5;

    /** Bit k of a flag byte: the ninth bit of the entry k places after the byte's first entry. */
    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 128};

    /** The readings, by number; number 0 stands for none. */
    static final String[] PINYIN_TABLE;

    /** The reading number of each character, from U+4E00 on. */
    private static final short[] CODES = new short[LAST - FIRST + 1];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> table = new ArrayList<String>();
        table.add("");
        Map<String, Integer> numbers = new HashMap<String, Integer>();
        try {
            for (char c = FIRST; c <= LAST; c++) {
                String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings == null || readings.length == 0) {
                    continue;
                }
                Integer number = numbers.get(readings[0]);
                if (number == null) {
                    number = table.size();
                    numbers.put(readings[0], number);
                    table.add(readings[0]);
                }
                CODES[c - FIRST] = number.shortValue();
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        if (table.size() > 0x200) {
            throw new IllegalStateException(table.size() + " readings do not fit in 9 bits");
        }
        PINYIN_TABLE = table.toArray(new String[table.size()]);
    }

    private PinyinData() {
    }

    /**
     * The low bytes of count reading numbers from entry from on.
     */
    static byte[] lowBytes(int from, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) CODES[from + i];
        }
        return bytes;
    }

    /**
     * The ninth bits of count reading numbers from entry from on, eight to a byte.
     */
    static byte[] highBitFlags(int from, int count) {
        byte[] flags = new byte[(count + 7) / 8];
        for (int i = 0; i < count; i++) {
            if ((CODES[from + i] & 0x100) != 0) {
                flags[i / 8] |= BIT_MASKS[i % 8];
            }
        }
        return flags;
    }
}

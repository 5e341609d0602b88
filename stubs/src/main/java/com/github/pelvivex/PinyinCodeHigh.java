// Stand-in for the pinyin data of com.github.pelvivex (not in the sources, not served): the last of
// the three code tables PinyinHelper reads, characters U+4E00 + 14000 on (6902 of them), cut from the
// tables PinyinData builds with pinyin4j.
package com.github.pelvivex;

final class PinyinCodeHigh {

    static final byte[] HIGH_BIT_FLAGS = PinyinData.highBitFlags(14000, 6902);
    static final byte[] LOW_BYTES = PinyinData.lowBytes(14000, 6902);

    private PinyinCodeHigh() {
    }
}

// Stand-in for the pinyin data of com.github.pelvivex (not in the sources, not served): the second of
// the three code tables PinyinHelper reads, characters U+4E00 + 7000 on (7000 of them), cut from the
// tables PinyinData builds with pinyin4j.
package com.github.pelvivex;

final class PinyinCodeMiddle {

    static final byte[] HIGH_BIT_FLAGS = PinyinData.highBitFlags(7000, 7000);
    static final byte[] LOW_BYTES = PinyinData.lowBytes(7000, 7000);

    private PinyinCodeMiddle() {
    }
}

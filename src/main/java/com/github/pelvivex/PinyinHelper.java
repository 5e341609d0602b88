/*
 * Maps a char to its pinyin. Chars accepted by isChineseChar are looked up in
 * PinyinData.PINYIN_TABLE by a 9-bit code, one special char returns "LING", and any other char
 * comes back unchanged as a one-char string.
 */
package com.github.pelvivex;

public final class PinyinHelper
{

  public static String getPinyin(char c)
  {
    String s;
    if (isChineseChar(c))
      if (c == 12295)
        s = "LING";
      else
        s = PinyinData.PINYIN_TABLE[getCharCode(c)];
    else
      s = String.valueOf(c);
    return s;
  }

  public static boolean isChineseChar(char c)
  {
    boolean flag;
    // A code of 0 counts as no entry, so such a char fails this test and getPinyin returns it
    // unchanged.
    if ((c >= 19968 && c <= 40869 && getCharCode(c) > 0) || 12295 == c)
      flag = true;
    else
      flag = false;
    return flag;
  }

  private static int getCharCode(char c)
  {
    // The offset from 0x4e00 (19968) selects one of three table sets of 7000 entries each; e.g. c
    // = 0x4e00 + 7005 reads index 5 of the middle tables.
    int i = c - 0x4e00;
    short word0;
    if (i >= 0 && i < 7000)
    {
      word0 = decodeCode(PinyinCodeLow.HIGH_BIT_FLAGS, PinyinCodeLow.LOW_BYTES, i);
    } else if (7000 <= i && i < 14000)
    {
      word0 = decodeCode(PinyinCodeMiddle.HIGH_BIT_FLAGS, PinyinCodeMiddle.LOW_BYTES, i - 7000);
    } else
    {
      word0 = decodeCode(PinyinCodeHigh.HIGH_BIT_FLAGS, PinyinCodeHigh.LOW_BYTES, i - 14000);
    }
    return word0;
  }

  // low 8 bits come from lowBytes, the 9th bit from the packed flag array
  private static short decodeCode(byte highBitFlags[], byte lowBytes[], int i)
  {
    // Each flag byte covers 8 entries: index 13 reads highBitFlags[1] masked with BIT_MASKS[5]. A
    // set bit adds 0x100, so codes range from 0 to 511.
    short word0 = (short) (lowBytes[i] & 0xff);
    if ((highBitFlags[i / 8] & PinyinData.BIT_MASKS[i % 8]) != 0)
      word0 = (short) (word0 | 0x100);
    return word0;
  }

}

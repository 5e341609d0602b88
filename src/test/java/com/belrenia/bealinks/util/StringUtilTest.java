package com.belrenia.bealinks.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The format of nicknames and remark names. */
public class StringUtilTest {

    @Test
    public void aNameIsOneToTwentyChineseCharactersLettersDigitsOrUnderscores() {
        assertTrue(StringUtil.isValidName("阿宝"));
        assertTrue(StringUtil.isValidName("Zoe_2"));
        // Twenty characters is the longest name allowed; the next line shows that 21 is rejected.
        assertTrue(StringUtil.isValidName("abcdefghij0123456789"));
        assertFalse(StringUtil.isValidName("abcdefghij0123456789x"));
        assertFalse(StringUtil.isValidName("Zoe 2"));
        // A letter outside ASCII letters and Chinese characters is rejected.
        assertFalse(StringUtil.isValidName("Zoé"));
        assertFalse(StringUtil.isValidName(""));
        assertFalse(StringUtil.isValidName(null));
    }
}

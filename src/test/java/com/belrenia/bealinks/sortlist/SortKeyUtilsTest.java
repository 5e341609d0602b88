/*
 * Checks the three key builders of SortKeyUtils on fixed inputs, then sorts six names with
 * SortModelComparator, each model built from its full pinyin key.
 */
package com.belrenia.bealinks.sortlist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A–Z order of the contacts: pinyin keys for Chinese names, "#" for the rest, "#" last. */
@RunWith(RobolectricTestRunner.class)
public class SortKeyUtilsTest {

    private static SortModel<String> model(String name) {
        SortModel<String> model = new SortModel<>();
        String key = SortKeyUtils.toPinyinLetters(name);
        model.setSortLetter(key);
        // The name holds only the first character of the key, for example Z for ZHANGWEI.
        model.setName(Character.toString(key.charAt(0)));
        model.setData(name);
        return model;
    }

    @Test
    public void namesSortByTheirPinyinOrLettersWithOtherScriptsLast() {
        assertEquals("ZHANGWEI", SortKeyUtils.toPinyinLetters("张伟"));
        // Chinese characters give only their initials, the space becomes #, and letters and digits
        // are kept upper-cased: 张伟 b1 gives ZW, #, B1.
        assertEquals("ZW#B1", SortKeyUtils.toSortKeyWithDigits("张伟 b1"));
        assertEquals("AN", SortKeyUtils.toFirstLetters("安娜"));
        assertEquals("#", SortKeyUtils.toPinyinLetters(null));
        List<SortModel<String>> models = new ArrayList<>();
        for (String name : new String[] {"Émile", "Zoe", "张伟", "bob", "安娜", "1号"}) {
            models.add(model(name));
        }
        Collections.sort(models, new SortModelComparator<String>());
        List<String> names = new ArrayList<>();
        for (SortModel<String> model : models) {
            names.add(model.getData());
        }
        // ZHANGWEI comes before ZOE because H precedes O, and both names without a letter key, 1号
        // and Émile, come after every lettered name.
        assertEquals(Arrays.asList("安娜", "bob", "张伟", "Zoe", "1号", "Émile"), names);
    }
}

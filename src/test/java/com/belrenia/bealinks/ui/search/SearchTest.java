/*
 * Checks global search against a live backend. Setup registers three users whose phone numbers
 * contain a fresh numeric word. Another user publishes three group finds and three events with
 * that word in their titles, plus one group find, "Lost hat", without it. A new user then signs in
 * and searches from the Events tab. The results screen has three sections, each a list inside its
 * own container, and each section's "more" button opens a screen that searches that kind again.
 */
package com.belrenia.bealinks.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Global search from the Events tab: people, group finds and events that match, and each "more" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    /** Digits only, so that it can also stand in a phone number (a new user's nickname). */
    private String word;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // nanoTime modulo 9000000, plus 1000000, gives a seven-digit word such as 1234567, so each
        // run searches for a word of its own.
        word = String.valueOf(1000000 + System.nanoTime() % 9000000);
        String bob = AppHost.registerOnServer(AppHost.newPhone(), "secret1").getData().getAccess_token();
        for (int i = 1; i <= 3; i++) {
            // The phone number is "13", then the word, then i, for example 1312345671. All three
            // users hold the word, and only the first holds the word followed by 1.
            AppHost.registerOnServer("13" + word + i, "secret1");
            AppHost.api(bob, "POST", AppUtils.getApp().getConfig().groupFindPublishUrl, "{\"title\":\"Lost " + word + " " + i
                    + "\",\"description\":\"-\",\"lose_time\":1700000000,\"lose_location\":{\"name\":\"Park\",\"latitude\":22.54,\"longitude\":114.05}}");
            AppHost.api(bob, "POST", AppUtils.getApp().getConfig().eventsUrl, "{\"title\":\"Party " + word + " " + i
                    + "\",\"description\":\"-\",\"start_time\":1900000000,\"end_time\":1900003600,\"location\":{\"name\":\"Hall\",\"latitude\":22.54,\"longitude\":114.05}}");
        }
        // Published without the word, this group find must appear in no section.
        AppHost.api(bob, "POST", AppUtils.getApp().getConfig().groupFindPublishUrl, "{\"title\":\"Lost hat\",\"description\":\"-\",\"lose_time\":1700000000,"
                + "\"lose_location\":{\"name\":\"Park\",\"latitude\":22.54,\"longitude\":114.05}}");
        // The searching user signs in last, as someone other than the matched users and the
        // publisher.
        AppHost.signedIn(AppHost.newPhone(), "secret1");
    }

    /** Opens search from the Events tab and searches for the given words. */
    private static SearchActivity search(String words) throws Exception {
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.tab_event).performClick();
        // The search bar is looked up only once the Events tab has shown it.
        AppHost.waitFor("the Events tab", () -> main.findViewById(R.id.ll_search) != null);
        main.findViewById(R.id.ll_search).performClick();
        SearchActivity search = AppHost.next(main);
        ((EditText) search.findViewById(R.id.edt_search_event_input)).setText(words);
        // Tapping the search icon searches with whatever text the field holds, including none.
        search.findViewById(R.id.img_search_start).performClick();
        return search;
    }

    /** The texts of a list's rows. */
    private static String rows(ListView list) {
        // Puts each row's texts on a line of its own. Rows are built through the adapter, so rows
        // that are not laid out count as well.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            all.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
        }
        return all.toString();
    }

    private static String texts(View view) {
        // A TextView gives its text followed by a bar, a ViewGroup gives its children's texts in
        // order, and any other view gives nothing. So a row holding "Ann" and "Park" reads
        // "Ann|Park|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static ListView section(Activity search, int container) {
        // Every section's list has the same id, so it is looked up inside that section's
        // container.
        return (ListView) search.findViewById(container).findViewById(R.id.listitem);
    }

    @Test
    public void aSearchListsThePeopleGroupFindsAndEventsThatMatchAndNoOthers() throws Exception {
        SearchActivity empty = search("");
        // An empty search shows the prompt toast.
        assertEquals(empty.getString(R.string.please_input_search), ShadowToast.getTextOfLatestToast());

        SearchActivity search = search(word);
        int[] sections = {R.id.fl_search_user, R.id.fl_search_group_find, R.id.fl_search_event};
        // The events count is what the test waits on before it reads all three sections.
        AppHost.waitFor("the results", () -> section(search, R.id.fl_search_event).getCount() == 3);
        for (int container : sections) {
            String rows = rows(section(search, container));
            assertEquals(rows, 3, section(search, container).getCount());
            // Users match as the word followed by 1 inside a phone number, and titles as the word,
            // a space and 1.
            assertTrue(rows, rows.contains(word + "1") || rows.contains(word + " 1"));
            assertFalse(rows, rows.contains("Lost hat"));
        }
    }

    @Test
    public void eachMoreScreenSearchesItsOwnKindAgain() throws Exception {
        SearchActivity search = search(word);
        AppHost.waitFor("the results", () -> section(search, R.id.fl_search_event).getCount() == 3);
        int[] sections = {R.id.fl_search_user, R.id.fl_search_group_find, R.id.fl_search_event};
        String[] kinds = {word + "1", "Lost " + word, "Party " + word};
        for (int i = 0; i < 3; i++) {
            search.findViewById(sections[i]).findViewById(R.id.tv_load_more).performClick();
            Activity more = AppHost.next(search);
            ListView list = (ListView) more.findViewById(R.id.lv_search_result);
            // Each more screen opens with the first search's word already in its field.
            assertEquals(word, ((EditText) more.findViewById(R.id.edt_search_event_input)).getText().toString());
            ((EditText) more.findViewById(R.id.edt_search_event_input)).setText(kinds[i]);
            more.findViewById(R.id.img_search_start).performClick();
            // The word followed by 1 matches one user only, while "Lost word" and "Party word"
            // each match all three titles.
            int matches = i == 0 ? 1 : 3;
            AppHost.waitFor("the " + kinds[i] + " results", () -> list.getCount() == matches);
            assertTrue(rows(list), rows(list).contains(kinds[i]));
        }
    }
}

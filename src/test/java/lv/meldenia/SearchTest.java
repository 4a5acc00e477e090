/*
 * Tests the search screen opened from MainActivity. results() types a phrase and reads back the
 * titles of the rows the list then holds, so each assertion compares against a comma-separated
 * list in adapter order. The tests cover the message shown before any route is available, the
 * matching rules, the exclusion of archived sights and routes, and opening a hit. A hit starts
 * ObjectActivity with the sight id and the fromSearch flag.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import lv.meldenia.fragment.SearchFragment;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;

public class SearchTest extends MuseumFixture {

    /**
     * The item count is read right after setText, so the assertions rely on the list having
     * updated by then. A list with no rows gives "", which the tests use for "no match".
     */
    private static String results(View search, String phrase) {
        ((EditText) search.findViewById(R.id.et_search)).setText(phrase);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The separator goes before every title but the first: three rows give "Altarpiece,
            // Bronze Horse, Senā karte".
            titles.append(i == 0 ? "" : ", ").append(text(row(list, i), R.id.tv_title));
        }
        return titles.toString();
    }

    @Test
    public void searchFindsSightsOfDownloadedRoutesAndOpensThem() {
        ActivityController<MainActivity> controller = syncedController();
        View search = open(controller, 1, SearchFragment.class);
        TextView info = search.findViewById(R.id.tv_info);
        // No route is available yet, so the info text shows the no-data message instead of
        // results.
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(controller.get().getString(R.string.fr_search_no_data), info.getText().toString());

        // Once route 2 is marked available, the test goes home and opens the search again, and the
        // empty phrase lists that route's one sight.
        available(2);
        controller.get().goHome();
        search = open(controller, 1, SearchFragment.class);
        info = search.findViewById(R.id.tv_info);
        assertEquals("Senā karte", results(search, ""));
        assertEquals(View.GONE, info.getVisibility());
        // A phrase with no match empties the list and brings back the info view, now with the
        // search hint rather than the no-data text.
        assertEquals("", results(search, "horse"));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(controller.get().getString(R.string.fr_search_info), info.getText().toString());

        // The clear button empties the field and hides the info again, so the full list is back
        // and row 0 can be clicked.
        search.findViewById(R.id.ib_clear).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, info.getVisibility());
        row(search.findViewById(R.id.recycler_view), 0).performClick();
        Intent object = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ObjectActivity.class.getName(), object.getComponent().getClassName());
        // Row 0 is Senā karte, whose sight id is 12.
        assertEquals(12, object.getLongExtra("id", 0));
        assertTrue(object.getBooleanExtra("fromSearch", false));
    }

    @Test
    public void searchMatchesNameOrAuthorIgnoringCaseDiacriticsAndSpaces() {
        View search = open(syncedController(), 1, SearchFragment.class);
        // Route 1 is made available only after the fragment has opened, yet the searches below
        // still find its sights.
        available(1);
        // "ROZENTALS" is not in the title "Altarpiece", so this hit comes from the author field,
        // matched regardless of case.
        assertEquals("Altarpiece", results(search, "ROZENTALS"));
        assertEquals("Bronze Horse", results(search, "  horse "));
        assertEquals("Senā karte", results(search, "SENĀ"));
        // A phrase of only spaces acts like an empty one and lists all three sights.
        assertEquals("Altarpiece, Bronze Horse, Senā karte", results(search, " "));
    }

    @Test
    public void searchLeavesOutArchivedSightsAndRoutes() {
        View search = open(syncedController(), 1, SearchFragment.class);
        available(1, 2);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // With sight 11 and route 1 archived, only Senā karte is left, and it stays searchable
        // through route 2.
        realm.where(Sight.class).equalTo("id", 11L).findFirst().setDeleted(true);
        realm.where(Route.class).equalTo("id", 1L).findFirst().setDeleted(true);
        realm.commitTransaction();
        assertEquals("Senā karte", results(search, ""));
    }
}

/*
 * Checks the route list on the main screen. Tapping a route whose files are not on disk opens
 * DownloadDialog, and downloading the route from it lets the same tap open the trip. The dialog
 * gives sizes in megabytes with the size part greyed, and the tablet list adapter sizes images for
 * one column when given no column count. Each test starts from synced(), which returns the
 * MainActivity holding the list.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import io.realm.RealmResults;
import lv.meldenia.adapter.recyclerview.TripListAdapter;
import lv.meldenia.dialog.DownloadDialog;
import lv.meldenia.fragment.TripFragment;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;

public class RouteListTest extends MuseumFixture {

    @Test
    public void routeWithMissingFilesIsDownloadedFromTheDialogAndThenOpens() {
        MainActivity main = synced();
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        // The first row's route has no files yet, so the tap shows the download dialog instead of
        // opening it.
        routes.getChildAt(0).performClick();

        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.btn_neutral)).getText().toString());
        // The negative button downloads this one route, and its label starts with the route's name
        // followed by its size in brackets.
        assertTrue(((Button) dialog.findViewById(R.id.btn_negative)).getText().toString().startsWith("Old Town Walk ("));

        dialog.findViewById(R.id.btn_negative).performClick();
        Realm realm = Realm.getDefaultInstance();
        Route route = realm.where(Route.class).equalTo("id", 1L).findFirst();
        // waitFor polls until the route reports itself available; sight 10's files must then be on
        // disk.
        waitFor(route::isAvailable);
        assertFilesOnDisk(realm.where(Sight.class).equalTo("id", 10L).findFirst());

        // With the files present, the same tap opens TripFragment, found under its class name as
        // tag once the looper has run the fragment transaction.
        routes.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()));
    }

    @Test
    public void downloadDialogGivesSizesInMegabytesInGrey() {
        MainActivity main = synced();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Sizes are in bytes: 1572864 is 1.5 × 1048576 and shows as "1.50 MB" with two decimals.
        // Adding 3670016 (3.5 MB) for route 2 gives a total of 5242880, shown as "5 MB" with no
        // decimals.
        realm.where(Route.class).equalTo("id", 1L).findFirst().getSize().setKo(1572864);
        realm.where(Route.class).equalTo("id", 2L).findFirst().getSize().setKo(3670016);
        realm.commitTransaction();

        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        CharSequence all = ((Button) dialog.findViewById(R.id.btn_positive)).getText();
        CharSequence route = ((Button) dialog.findViewById(R.id.btn_negative)).getText();
        assertEquals("Everything (5 MB)", all.toString());
        assertEquals("Old Town Walk (1.50 MB)", route.toString());

        // Only the bracketed size carries the ForegroundColorSpan, and its color is gray_9.
        SpannableString spanned = new SpannableString(route);
        ForegroundColorSpan grey = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("(1.50 MB)", route.subSequence(spanned.getSpanStart(grey), spanned.getSpanEnd(grey)).toString());
        assertEquals(main.getResources().getColor(R.color.gray_9), grey.getForegroundColor());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletListWithoutAColumnCountSizesImagesForOneColumn() {
        MainActivity main = synced();
        RealmResults<Route> all = Realm.getDefaultInstance().where(Route.class).findAll();
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        // The four-argument adapter gets an explicit column count of 1, and the three-argument one
        // gets none. Equal image heights show that an adapter with no count sizes images for one
        // column.
        routes.setAdapter(new TripListAdapter(main, all, null, 1));
        int oneColumn = row(routes, 0).findViewById(R.id.image_view).getLayoutParams().height;
        routes.setAdapter(new TripListAdapter(main, all, null));
        assertEquals(oneColumn, row(routes, 0).findViewById(R.id.image_view).getLayoutParams().height);
    }
}

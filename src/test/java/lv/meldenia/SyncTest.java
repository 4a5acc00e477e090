/*
 * Tests syncing against the fixture's sample server data. It covers the first sync from
 * MainActivity, a failing first sync and its retry, the update check, the five-minute throttle,
 * downloading everything, and a failed route download. edit() rewrites a server JSON file in
 * place, so each test can change what the server returns. The static run(), download() and
 * Listener are shared with other tests. They start a DownloadTask on the thread pool and block
 * until the listener reports completion or an error.
 */
package lv.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import lv.meldenia.api.task.DownloadTask;
import lv.meldenia.dialog.DownloadDialog;
import lv.meldenia.model.Info;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.Helper;

public class SyncTest extends MuseumFixture {

    @Test
    public void firstSyncStoresRecordsDownloadsImagesAndShowsRoutes() {
        // An empty Intent starts MainActivity on an empty database, which triggers the first sync.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertFalse("the menu is locked while the database is empty", main.findViewById(R.id.ib_menu).isEnabled());
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        // Waits until rows are laid out, not just until the adapter has items, so getChildAt below
        // finds a view.
        waitFor(() -> routes.getChildCount() > 0);

        Realm realm = Realm.getDefaultInstance();
        // These counts are the records in the sample data.
        assertEquals(2, realm.where(Info.class).findAll().size());
        assertEquals(1, realm.where(Mark.class).findAll().size());
        assertEquals(3, realm.where(Sight.class).findAll().size());
        Route route = realm.where(Route.class).equalTo("id", 1L).findFirst();
        // The route counts three sights but holds four items; the trip screen shows them as a
        // starting point plus three numbered sights.
        assertEquals(3, route.getCount());
        assertEquals(4, route.getItems().size());
        assertTrue(Helper.isImageDownloaded(route.getImageUrl(false)));
        assertTrue(Helper.isImageDownloaded(realm.where(Info.class).equalTo("code", "PAR_MUZEJU").findFirst().getImage()));
        // the first sync fetches no sight files
        assertFalse(Helper.isAudioDownloaded(realm.where(Sight.class).equalTo("id", 10L).findFirst().getAudio()));

        assertEquals(2, routes.getAdapter().getItemCount());
        assertEquals("Old Town Walk", ((TextView) routes.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(main.findViewById(R.id.ib_menu).isEnabled());
        // the progress HUD went to 100 % and closed
        Dialog hud = ShadowDialog.getShownDialogs().get(0);
        assertFalse(hud.isShowing());
        ViewGroup content = hud.findViewById(android.R.id.content);
        assertEquals(100, ((ProgressBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getProgress());
    }

    @Test
    public void failedFirstSyncEmptiesTheDatabaseAndRetries() throws Exception {
        // the server fails on the routes
        edit("routes.json", "\"update_time\": 1001", "\"update_time\": null");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The retry dialog appears only after the failed routes request, so the test polls for it
        // rather than checking at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);

        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so retrying is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(main.getString(R.string.dlg_btn_try_again), ((TextView) dialog.findViewById(R.id.btn_positive)).getText().toString());
        assertTrue("infos and sights stored before the failure are deleted", Realm.getDefaultInstance().isEmpty());

        // The routes file is restored before the retry, so the second run succeeds and fills the
        // route list.
        edit("routes.json", "\"update_time\": null", "\"update_time\": 1001");
        dialog.findViewById(R.id.btn_positive).performClick();
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        waitFor(() -> routes.getChildCount() > 0);
        assertEquals(2, routes.getAdapter().getItemCount());
    }

    @Test
    public void updateCheckStoresNewerRecordsAndKeepsAvailability() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        RecyclerView routes = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> routes.getChildCount() > 0);
        available(1);

        // Route 1 gets a new length at update time 2001. Route 2 is archived at 2002. The sight
        // whose images start with 103 is archived at 2001.
        edit("routes.json", "\"Old Town Walk\", \"ilgums\": \"45 min\"", "\"Old Town Walk\", \"ilgums\": \"50 min\"");
        edit("routes.json", "\"update_time\": 1001", "\"update_time\": 2001");
        edit("routes.json", "\"update_time\": 1002, \"archive\": false", "\"update_time\": 2002, \"archive\": true");
        edit("sights.json", "\"update_time\": 1001, \"archive\": false,\n   \"images\": [\n     {\"id\": 103", "\"update_time\": 2001, \"archive\": true,\n   \"images\": [\n     {\"id\": 103");
        // A last-check time of 0 makes the check due, and pause then resume makes MainActivity run
        // it.
        Settings.getInstance().setLastUpdateTimeSmall(0);
        controller.pause().resume();
        // The archived route drops out of the list, so the test waits for one row.
        waitFor(() -> routes.getAdapter().getItemCount() == 1);

        Realm realm = Realm.getDefaultInstance();
        Route route = realm.where(Route.class).equalTo("id", 1L).findFirst();
        assertEquals("50 min", route.getLength());
        // Availability set before the update survives the route being replaced by its newer
        // record.
        assertTrue(route.isAvailable());
        assertTrue(realm.where(Sight.class).equalTo("id", 12L).findFirst().isDeleted());
        // The routes clock moves to the highest update_time seen, 2002. The infos clock stays at
        // 1002 because no info changed.
        assertEquals(2002, Settings.getInstance().getLastUpdateTimeRoutes());
        assertEquals(1002, Settings.getInstance().getLastUpdateTimeInfos());
    }

    @Test
    public void noUpdateCheckBeforeFiveMinutes() throws Exception {
        // synced() leaves the last check recent, so the task below completes without storing the
        // server's archived route 2.
        synced();

        edit("routes.json", "\"update_time\": 1002, \"archive\": false", "\"update_time\": 2002, \"archive\": true");
        Listener listener = new Listener();
        run(listener, new DownloadTask(false, false, listener));
        assertTrue(listener.completed);
        assertFalse(Realm.getDefaultInstance().where(Route.class).equalTo("id", 2L).findFirst().isDeleted());
    }

    @Test
    public void downloadEverythingFetchesAllFilesAndMarksAllRoutesAvailable() {
        synced();
        Listener listener = new Listener();
        // A first argument of true makes the task fetch the files of every route.
        run(listener, new DownloadTask(true, false, listener));

        Realm realm = Realm.getDefaultInstance();
        for (Route route : realm.where(Route.class).findAll()) {
            assertTrue(route.isAvailable());
        }
        assertFilesOnDisk(realm.where(Sight.class).equalTo("id", 10L).findFirst());
    }

    @Test
    public void failedRouteDownloadReportsAnErrorAndLeavesTheRouteUnavailable() throws Exception {
        synced();
        // Removing one sight image from the server's files makes route 1's download fail partway.
        new java.io.File(data, "files/sight2.png").delete();
        Listener listener = new Listener();
        // This constructor takes a route id and downloads only that route's files.
        run(listener, new DownloadTask(1, false, listener));

        // The failure reaches onError with showDialog set, and the route is not marked available.
        assertTrue(listener.error != null && listener.showDialog);
        assertFalse(Realm.getDefaultInstance().where(Route.class).equalTo("id", 1L).findFirst().isAvailable());
        assertFalse("a failed file is not left behind", Helper.isImageDownloaded(
                Realm.getDefaultInstance().where(Sight.class).equalTo("id", 11L).findFirst().getImages().get(0).getImageUrl(false)));
    }

    /**
     * Downloads the files of one route, as the download dialog does.
     */
    static void download(long routeId) {
        // The task's outcome is not returned; callers go on to check the database and files.
        Listener listener = new Listener();
        run(listener, new DownloadTask(routeId, false, listener));
    }

    static void run(Listener listener, DownloadTask task) {
        // The thread-pool executor runs the task off the test thread while waitFor polls the
        // listener fields.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> listener.completed || listener.error != null);
    }

    /**
     * Records the callbacks run() waits on. The error and the showDialog flag from onError are
     * kept, completion is only flagged, and progress is ignored.
     */
    static class Listener implements DownloadTask.OnCompleteListener {
        boolean completed;
        VolleyError error;
        boolean showDialog;

        @Override
        public void onError(VolleyError volleyError, boolean showRetry, boolean showDialog) {
            error = volleyError;
            this.showDialog = showDialog;
        }

        @Override
        public void OnCompleted(boolean isFirstDownload, boolean refreshUI, long routeId) {
            completed = true;
        }

        @Override
        public void OnProgress(int current, int max, boolean show) {
        }
    }
}

/*
 * Tests startup. The splash timing and cleanup are checked by advancing Robolectric's main-looper
 * clock, and AppLinksActivity is checked to hand over to the splash. The cleanup test first runs a
 * full DownloadTask so that every file is on disk. It then archives or detaches records, adds an
 * orphan item and a stray file, and runs the splash. Finally it checks which rows and files are
 * gone and which kept files remain.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import io.realm.Realm;
import io.realm.RealmList;
import lv.meldenia.api.task.DownloadTask;
import lv.meldenia.model.Image;
import lv.meldenia.model.Item;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.model.Size;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.Helper;

public class StartTest extends MuseumFixture {

    @Test
    public void splashOpensMainActivityAfterOneAndAHalfSecondsWithTheUpdateClockReset() {
        // Marking the last check as just now makes isSmallUpdateTime false, so the final true
        // assertion shows the splash reset the clock.
        Settings.getInstance().setLastUpdateTimeSmall(System.currentTimeMillis());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms nothing has been started yet; the next 100 ms reaches 1500 ms, when
        // MainActivity must be started and the splash finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Settings.getInstance().isSmallUpdateTime());
    }

    @Test
    public void appLinkPassesOnToTheSplash() {
        // A view link on the app host is given to AppLinksActivity, which must start the splash
        // and finish itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.URL_HOST + "/route"));
        AppLinksActivity activity = Robolectric.buildActivity(AppLinksActivity.class, link).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashDeletesArchivedAndOrphanedRecordsAndUnneededFiles() throws Exception {
        // Everything is downloaded first, so the files checked below exist before the cleanup.
        synced();
        SyncTest.Listener listener = new SyncTest.Listener();
        SyncTest.run(listener, new DownloadTask(true, false, listener));

        Realm realm = Realm.getDefaultInstance();
        Sight sight10 = realm.where(Sight.class).equalTo("id", 10L).findFirst();
        // This is the second image of sight 10. It is later taken out of the sight's list, which
        // leaves its row unreferenced; the checks below expect image 101 and this file to be gone.
        Image detail = sight10.getImages().get(1);
        File detailFile = Helper.getImageFile(detail.getImageUrl(false));
        File oldMap = Helper.getImageFile(realm.where(Sight.class).equalTo("id", 12L).findFirst().getImages().get(0).getImageUrl(false));
        Route route2 = realm.where(Route.class).equalTo("id", 2L).findFirst();
        File route2Image = Helper.getImageFile(route2.getImageUrl(false));
        // A file in the images folder that no record refers to.
        File stray = new File(Settings.getInstance().getFolder(Settings.FOLDER_IMAGES), "stray");
        assertTrue(stray.createNewFile() && detailFile.exists() && oldMap.exists() && route2Image.exists());

        // An Item stored on its own, held by no route.
        Item orphan = new Item();
        orphan.setUuid("orphan");
        RealmList<Item> orphans = new RealmList<>();
        orphans.add(orphan);
        realm.beginTransaction();
        sight10.getImages().remove(1);
        realm.where(Sight.class).equalTo("id", 12L).findFirst().setDeleted(true);
        route2.setDeleted(true);
        // copyToRealmOrUpdate stores the orphan under its primary key, the uuid.
        realm.copyToRealmOrUpdate(orphans);
        realm.commitTransaction();

        // A fresh splash runs the cleanup, and 1500 ms of looper time lets it reach its end.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(realm.where(Image.class).equalTo("id", 101L).findFirst());
        assertNull(realm.where(Sight.class).equalTo("id", 12L).findFirst());
        assertNull(realm.where(Image.class).equalTo("id", 103L).findFirst());
        assertNull(realm.where(Route.class).equalTo("id", 2L).findFirst());
        assertNull(realm.where(Size.class).equalTo("id", 2L).findFirst());
        assertNull(realm.where(Item.class).equalTo("uuid", "orphan").findFirst());
        // Four Item rows remain after the cleanup; the orphan is not among them.
        assertEquals(4, realm.where(Item.class).findAll().size());
        assertFalse(detailFile.exists() || oldMap.exists() || route2Image.exists() || stray.exists());

        // The files of the records that were kept must survive: sight 10's first image, mark,
        // audio and compare images, and route 1's image.
        assertTrue(Helper.isImageDownloaded(sight10.getImages().get(0).getImageUrl(false)));
        assertTrue(Helper.isImageDownloaded(sight10.getMarkUrl(false)));
        assertTrue(Helper.isAudioDownloaded(sight10.getAudio()));
        assertTrue(sight10.hasAllCompareImages(false));
        assertTrue(Helper.isImageDownloaded(realm.where(Route.class).equalTo("id", 1L).findFirst().getImageUrl(false)));
    }
}

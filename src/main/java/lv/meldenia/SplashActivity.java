/*
 * Shows a splash image, then after Settings.TIME_SPLASH_DELAY runs cleanup, resets the small
 * update time to 0, opens MainActivity and finishes. cleanUpData works in one database
 * transaction. It deletes child records that no parent links to any more, and removes records
 * flagged deleted together with their files. Along the way it collects the image and audio files
 * that remaining records still use. After the commit, every file in the image or audio folder
 * missing from those lists is deleted. Only the URL variant chosen by useTabletImages is
 * collected, so files kept under the other variant are swept too.
 */
package lv.meldenia;

import android.content.Intent;
import android.os.Bundle;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

import lv.meldenia.base.BaseActivity;
import lv.meldenia.model.CompareImage;
import lv.meldenia.model.Image;
import lv.meldenia.model.Info;
import lv.meldenia.model.Item;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.DLog;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.Helper;

public class SplashActivity extends BaseActivity implements Runnable {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!isTablet()) {
            // On phones the splash image's height is set to the screen width.
            findViewById(R.id.iv_splash).getLayoutParams().height = DeviceUtil.getScreenWidth(this);
        }
        // This activity is itself the Runnable, so run is what fires after the delay.
        postRunnable(this, Settings.TIME_SPLASH_DELAY);
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.tablet);
    }

    @Override
    public void run() {
        cleanUpData();
        Settings.getInstance().setLastUpdateTimeSmall(0);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // Removes orphaned and deleted records and deletes files no longer referenced by any record
    private void cleanUpData() {
        // Start time for the duration logged at the end.
        long start = System.currentTimeMillis();
        boolean tablet = Settings.getInstance().useTabletImages();
        // all collects the image files still in use and allSound the audio files; the folder
        // sweeps delete anything not in them.
        ArrayList<File> all = new ArrayList<>();
        ArrayList<File> allSound = new ArrayList<>();

        // Every delete below happens inside this transaction, committed before the file sweep
        // starts.
        getDatabase().beginTransaction();

        RealmResults<Sight> sights = getDatabase().where(Sight.class).findAll();
        RealmResults<Route> routes = getDatabase().where(Route.class).findAll();
        RealmResults<Image> images = getDatabase().where(Image.class).findAll();
        RealmResults<Item> items = getDatabase().where(Item.class).findAll();
        RealmResults<CompareImage> compareImages = getDatabase().where(CompareImage.class).findAll();

        // Iterating from the end keeps the remaining indices valid if deleted objects drop out of
        // the results.
        for (int i = images.size() - 1; i >= 0; i--) {
            Image image = images.get(i);
            // An image is orphaned when no Sight's images list holds its id. Its file is not
            // collected, so the sweep removes that file.
            Sight sight = getDatabase().where(Sight.class).equalTo("images.id", image.getId()).findFirst();
            if (sight == null) {
                image.deleteFromRealm();
            }
        }
        for (int i = compareImages.size() - 1; i >= 0; i--) {
            CompareImage image = compareImages.get(i);
            Sight sight = getDatabase().where(Sight.class).equalTo("compareImages.id", image.getId()).findFirst();
            if (sight == null) {
                image.deleteFromRealm();
            }
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            // Items are matched to routes by uuid rather than id.
            Route route = getDatabase().where(Route.class).equalTo("items.uuid", item.getUuid()).findFirst();
            if (route == null) {
                item.deleteFromRealm();
            }
        }
        for (int i = sights.size() - 1; i >= 0; i--) {
            Sight sight = sights.get(i);
            if (sight.isDeleted()) {
                // A deleted sight's audio and image files are deleted directly; a live sight only
                // records the files that exist on disk.
                deleteAudio(sight.getAudio());
            } else {
                File audio = Helper.getAudioFile(sight.getAudio());
                if (audio != null && audio.exists()) {
                    allSound.add(audio);
                }
                File mark = Helper.getImageFile(sight.getMarkUrl(tablet));
                if (mark != null && mark.exists()) {
                    all.add(mark);
                }
            }
            for (int j = 0, size = sight.getImages().size(); j < size; j++) {
                Image image = sight.getImages().get(j);
                String imageUrl = image.getImageUrl(tablet);
                if (sight.isDeleted()) {
                    deleteImage(imageUrl);
                } else {
                    File file = Helper.getImageFile(imageUrl);
                    if (file != null && file.exists()) {
                        all.add(file);
                    }
                }
            }
            for (int j = 0, size = sight.getCompareImages().size(); j < size; j++) {
                CompareImage compareImage = sight.getCompareImages().get(j);
                String photoUrl = compareImage.getPhotoUrl(tablet);
                String paintingUrl = compareImage.getPaintingUrl(tablet);
                if (sight.isDeleted()) {
                    deleteImage(photoUrl);
                    deleteImage(paintingUrl);
                } else {
                    File photoFile = Helper.getImageFile(photoUrl);
                    File paintingFile = Helper.getImageFile(paintingUrl);

                    if (photoFile != null && photoFile.exists()) {
                        all.add(photoFile);
                    }
                    if (paintingFile != null && paintingFile.exists()) {
                        all.add(paintingFile);
                    }
                }
            }
            if (sight.isDeleted()) {
                // The child lists are deleted before the sight itself, because a deleted Realm
                // object's lists can no longer be read.
                sight.getCompareImages().deleteAllFromRealm();
                sight.getImages().deleteAllFromRealm();
                sight.deleteFromRealm();
            }
        }

        for (int i = routes.size() - 1; i >= 0; i--) {
            Route route = routes.get(i);
            String imageUrl = route.getImageUrl(tablet);
            if (route.isDeleted()) {
                deleteImage(imageUrl);
                route.getItems().deleteAllFromRealm();
                // A deleted route also removes its items and its size record.
                route.getSize().deleteFromRealm();
                route.deleteFromRealm();
            } else {
                File imageFile = Helper.getImageFile(imageUrl);
                if (imageFile != null && imageFile.exists()) {
                    all.add(imageFile);
                }
            }
        }

        RealmResults<Mark> marks = getDatabase().where(Mark.class).findAll();
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark mark = marks.get(i);
            String imageUrl = mark.getImageUrl(Settings.getInstance().useTabletImages());
            if (mark.isDeleted()) {
                deleteImage(imageUrl);
                mark.deleteFromRealm();
            } else {
                File file = Helper.getImageFile(imageUrl);
                if (file != null && file.exists()) {
                    all.add(file);
                }
            }
        }

        RealmResults<Info> infos = getDatabase().where(Info.class).findAll();
        for (int i = infos.size() - 1; i >= 0; i--) {
            Info info = infos.get(i);
            if (info.isDeleted()) {
                deleteImage(info.getImage());
                info.deleteFromRealm();
            } else {
                File file = Helper.getImageFile(info.getImage());
                if (file != null && file.exists()) {
                    all.add(file);
                }
            }
        }

        getDatabase().commitTransaction();

        // Each listed file is matched against all; a match is removed from the list so later
        // searches are shorter, and a file with no match is deleted. With a.jpg and b.jpg in the
        // folder and only a.jpg collected, b.jpg is deleted.
        File folder = Settings.getInstance().getFolder(Settings.FOLDER_IMAGES);
        File audioFolder = Settings.getInstance().getFolder(Settings.FOLDER_AUDIO);
        if (folder.exists()) {
            // listFiles returns null when the folder is not a directory or cannot be read, so
            // nothing is deleted then.
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    boolean contains = false;
                    for (int i = all.size() - 1; i >= 0; i--) {
                        File item = all.get(i);
                        if (sameFile(file, item)) {
                            contains = true;
                            all.remove(i);
                            break;
                        }
                    }
                    if (!contains) {
                        file.delete();
                    }
                }
            }
        }
        if (audioFolder.exists()) {
            // The same sweep runs over the audio folder against allSound.
            File[] files = audioFolder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    boolean contains = false;
                    for (int i = allSound.size() - 1; i >= 0; i--) {
                        File item = allSound.get(i);
                        if (sameFile(file, item)) {
                            contains = true;
                            allSound.remove(i);
                            break;
                        }
                    }
                    if (!contains) {
                        file.delete();
                    }
                }
            }
        }
        DLog.v(TAG, "time: " + (System.currentTimeMillis() - start));
    }

    private boolean deleteImage(String path) {
        File file = Helper.getImageFile(path);

        return delete(file);
    }

    private boolean deleteAudio(String path) {
        File file = Helper.getAudioFile(path);

        return delete(file);
    }

    /**
     * Returns true only for a non-null file that File.delete actually removed.
     */
    private boolean delete(File file) {
        boolean deleted = false;
        if (file != null && file.delete()) {
            deleted = true;
        }
        return deleted;
    }

    /**
     * Both files must exist and have identical path strings; paths are compared as given, not made
     * canonical.
     */
    private boolean sameFile(File firstFile, File secondFile) {
        return firstFile != null
                && secondFile != null
                && firstFile.exists()
                && secondFile.exists()
                && firstFile.getPath().equals(secondFile.getPath());
    }
}

package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import lv.meldenia.app.App;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.player.MediaPlaybackService;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.Helper;
import museum.MuseumServer;

/**
 * Runs the app under Robolectric against the stand-in museum server. The server is started once for
 * the test JVM, before the first Application, since the app keeps its network queue for the life of
 * the process; each test gets a fresh copy of the sample data in stubs/data, empty file folders and
 * a reset update clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MuseumFixture {

    static MuseumServer server;
    static File data;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            data = Files.createTempDirectory("museum").toFile();
            server = MuseumServer.start(data, 0);
            System.setProperty(App.PROPERTY_API_BASE, server.getUrl());
        }
    }

    @Before
    public void resetData() throws IOException {
        File samples = new File("stubs/data");
        for (String name : new String[]{"infos.json", "marks.json", "sights.json", "routes.json"}) {
            Files.copy(new File(samples, name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new File(data, "files").mkdirs();
        for (File file : new File(samples, "files").listFiles()) {
            Files.copy(file.toPath(), new File(data, "files/" + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Settings keeps the first test's folders and preferences for the whole JVM.
        for (String folder : new String[]{Settings.FOLDER_IMAGES, Settings.FOLDER_AUDIO}) {
            File[] files = Settings.getInstance().getFolder(folder).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        Settings.getInstance().setLastUpdateTimeInfos(0);
        Settings.getInstance().setLastUpdateTimeMarks(0);
        Settings.getInstance().setLastUpdateTimeSights(0);
        Settings.getInstance().setLastUpdateTimeRoutes(0);
        Settings.getInstance().setLastUpdateTimeSmall(0);

        // what the device does: bindService hands over the service's binder, and the player knows
        // the sample audio
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                Robolectric.setupService(MediaPlaybackService.class).onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, audio()), new ShadowMediaPlayer.MediaInfo(125000, 0));
    }

    /**
     * Where the sample audio is stored once downloaded.
     */
    static Uri audio() {
        return Uri.fromFile(Helper.getAudioFile(server.getUrl() + "/files/audio1.wav"));
    }

    /**
     * Marks routes as downloaded, as the app does once their files are on disk.
     */
    static void available(long... ids) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (long id : ids) {
            realm.where(Route.class).equalTo("id", id).findFirst().setAvailable(true);
        }
        realm.commitTransaction();
    }

    /**
     * Checks that the audio, the compare images and the further image of the sight are on disk.
     */
    static void assertFilesOnDisk(Sight sight) {
        assertTrue(Helper.isAudioDownloaded(sight.getAudio()));
        assertTrue(sight.hasAllCompareImages(false));
        assertTrue(Helper.isImageDownloaded(sight.getImages().get(1).getImageUrl(false)));
    }

    /**
     * Replaces text in one of the server's data files.
     */
    static void edit(String name, String text, String replacement) throws IOException {
        File file = new File(data, name);
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (!content.contains(text)) {
            throw new IllegalArgumentException(text + " is not in " + name);
        }
        Files.write(file.toPath(), content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper, where Volley and AsyncTask deliver, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * A row of the list, made and bound by its adapter.
     */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * MainActivity after its first sync has filled the route list.
     */
    static MainActivity synced() {
        return syncedController().get();
    }

    static ActivityController<MainActivity> syncedController() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        RecyclerView routes = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> routes.getAdapter().getItemCount() > 0 && routes.getChildCount() > 0);
        return controller;
    }

    /**
     * Taps a menu row and lets MainActivity take the intent the tap starts; gives the fragment's view.
     */
    static View open(ActivityController<MainActivity> controller, int position, Class<?> fragment) {
        MainActivity main = controller.get();
        row(main.findViewById(R.id.recycler_view_menu), position).performClick();
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }
}

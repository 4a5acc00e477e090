/*
 * Holds app-wide settings on a private SharedPreferences file named after the package, plus fixed
 * timing and layout constants. init must run once before getInstance, which otherwise throws
 * IllegalStateException. init stores the Context, opens the preferences and decides once whether
 * tablet images apply. The instance methods read and write update timestamps, a stored version and
 * per-URL content sizes, saving each change with commit so it is persisted before the setter
 * returns. isSmallUpdateTime and isFullUpdate compare stored timestamps with the wall clock to
 * decide whether a refresh is due.
 */
package lv.meldenia.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.concurrent.TimeUnit;

import lv.meldenia.R;
import lv.meldenia.custom.PhpMd5FileNameGenerator;
import lv.meldenia.util.DLog;
import lv.meldenia.util.DeviceUtil;

public class Settings {

    private static final String TAG = Settings.class.getSimpleName();

    // single instance of settings
    private static Settings instance;

    // shared preferences file to store data
    private static SharedPreferences prefs;

    // default folders containing information
    public static final String FOLDER_IMAGES = "images";
    public static final String FOLDER_AUDIO = "audio";

    private static Context ctx;
    private static boolean initialized;

    /**
     * One day is 86,400,000 ms and five minutes is 300,000 ms. These are the thresholds that
     * isFullUpdate and isSmallUpdateTime use.
     */
    public static final long TIME_FULL_UPDATE = TimeUnit.DAYS.toMillis(1);
    public static final long TIME_SMALL_UPDATE = TimeUnit.MINUTES.toMillis(5);
    public static final long TIME_SPLASH_DELAY = 1500;

    public static final long TIME_DEFAULT_TIMEOUT = 15000;
    /**
     * The media timeout is 120,000 ms, eight times the 15,000 ms default timeout.
     */
    public static final long TIME_DEFAULT_MEDIA_TIMEOUT = 2 * 60 * 1000;

    public static final long VERSION = 1;

    public static final float PARALLAX = 0.5f;

    /**
     * Only init sets this, and init runs once, so the value decided at startup is kept for the
     * life of the process.
     */
    private static boolean useTabletImages;

    // Store time of last get data from server
    private final String KEY_LAST_UPDATE_TIME_INFOS = "lastUpdateTimeInfos";
    private final String KEY_LAST_UPDATE_TIME_MARKS = "lastUpdateTimeMarks";
    private final String KEY_LAST_UPDATE_TIME_SIGHTS = "lastUpdateTimeSights";
    private final String KEY_LAST_UPDATE_TIME_ROUTES = "lastUpdateTimeRoutes";

    // Store time of last get data from server
    private final String KEY_LAST_UPDATE_TIME = "lastUpdateTime";
    private final String KEY_LAST_UPDATE_TIME_SMALL = "lastUpdateTimeSmall";

    private final String KEY_NOTIFY_USER_ABOUT_DOWNLOAD = "notifyUserAboutDownload";
    private final String KEY_INITIAL_DOWNLOAD_NEEDED = "initialDownloadNeeded";

    //For image URL size persistence
    private final String KEY_SIZE_PREFIX = "size";

    private final String KEY_ROUTE_PREFIX = "route";

    private final String KEY_VERSION = "version";

    private Settings() {

    }

    public static void init(Context ctx) {
        // A second init is logged and ignored, so getFolder keeps using the first Context passed.
        if (initialized) {
            DLog.w(TAG, "Already initialized");
            return;
        }

        initialized = true;

        Settings.ctx = ctx;
        prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);

        // Determine whether tablet images should be used
        useTabletImages = ctx.getResources().getBoolean(R.bool.tablet)
                || ((DeviceUtil.getScreenWidth(ctx) >= 1440 && ctx.getResources().getDisplayMetrics().heightPixels >= 2560));
    }

    public static Settings getInstance() {
        if (!initialized) {
            throw new IllegalStateException("Settings must be initialized by calling init()");
        }

        if (instance == null) {
            synchronized (Settings.class) {
                if (instance == null) {
                    instance = new Settings();
                }
            }
        }

        return instance;
    }

    public long getVersion() {
        return prefs.getLong(KEY_VERSION, 0);
    }

    public void setVersion(long version) {
        prefs.edit().putLong(KEY_VERSION, version).commit();
    }

    /**
     * Returns a path under the app's internal files directory; it does not create the folder.
     */
    public File getFolder(final String folder) {
        return new File(ctx.getFilesDir(), folder);
    }

    public void setLastUpdateTimeSmall(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME_SMALL, time).commit();
    }

    public boolean isSmallUpdateTime() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = prefs.getLong(KEY_LAST_UPDATE_TIME_SMALL, 0L);
        long difference = currentTime - lastUpdateTime;

        // An update is due when nothing is stored yet (0), when the clock reads earlier than the
        // stored time, or when over five minutes have passed. For example, stored 1,000,000 and
        // now 1,400,000 gives 400,000, which is over 300,000, so the result is true.
        return lastUpdateTime == 0 || difference < 0 || difference > TIME_SMALL_UPDATE;
    }

    public long getLastUpdateTimeInfos() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME_INFOS, 0L);
    }

    public void setLastUpdateTimeInfos(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME_INFOS, time).commit();
    }

    public long getLastUpdateTimeMarks() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME_MARKS, 0L);
    }

    public void setLastUpdateTimeMarks(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME_MARKS, time).commit();
    }

    public long getLastUpdateTimeSights() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME_SIGHTS, 0L);
    }

    public void setLastUpdateTimeSights(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME_SIGHTS, time).commit();
    }

    public long getLastUpdateTimeRoutes() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME_ROUTES, 0L);
    }

    public void setLastUpdateTimeRoutes(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME_ROUTES, time).commit();
    }

    public boolean useTabletImages() {
        return useTabletImages;
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME, time).commit();
    }

    public boolean isFullUpdate() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = prefs.getLong(KEY_LAST_UPDATE_TIME, 0L);
        long difference = currentTime - lastUpdateTime;

        // Same rule with the one-day threshold, so a stored 0 always triggers a full update.
        return lastUpdateTime == 0 || difference < 0 || difference > TIME_FULL_UPDATE;
    }

    public void setUrlContentSize(String url, long contentLength){
        // The key is "size" followed by the name PhpMd5FileNameGenerator produces for the URL, so
        // the same URL always maps to the same preference key.
        String encodedUrl = new PhpMd5FileNameGenerator().generate(url);
        prefs.edit().putLong(KEY_SIZE_PREFIX + encodedUrl, contentLength).commit();
    }

    public long getUrlContentSize(String url){
        String encodedUrl = new PhpMd5FileNameGenerator().generate(url);
        // Returns 0 when no size has been stored for the URL.
        return prefs.getLong(KEY_SIZE_PREFIX + encodedUrl, 0L);
    }

    public boolean remoteUrlContentSize(String url){
        String encodedUrl = new PhpMd5FileNameGenerator().generate(url);
        // Removes the stored size and returns commit's result, which is true when the removal was
        // written.
        return prefs.edit().remove(KEY_SIZE_PREFIX + encodedUrl).commit();
    }
}

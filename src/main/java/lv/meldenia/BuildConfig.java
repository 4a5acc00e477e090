package lv.meldenia;

public final class BuildConfig {
    public static final String APPLICATION_ID = "lv.meldenia.korea";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String URL_HOST = "https://app-host.example";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "1.3.0";
}

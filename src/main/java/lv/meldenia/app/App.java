package lv.meldenia.app;

import android.app.Application;

import com.android.volley.toolbox.HurlStack;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import lv.meldenia.model.util.Migration;
import lv.meldenia.singleton.Network;
import lv.meldenia.singleton.Settings;

/**
 * Starts the database, the settings and the network queue before any screen opens.
 */
public class App extends Application {

    /**
     * The address the API URLs are written with.
     */
    private static final String API_BASE = "https://museum-api.example";

    /**
     * A system property that, when set, gives the base URL that takes API_BASE's place.
     */
    public static final String PROPERTY_API_BASE = "lv.meldenia.api";

    /**
     * Schema version 2 added the compare images (see Migration).
     */
    private static final long SCHEMA_VERSION = 2;

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new Migration())
                .build());

        Settings.init(this);

        final String apiBase = System.getProperty(PROPERTY_API_BASE);
        if (apiBase == null) {
            Network.init(this);
        } else {
            Network.init(this, new HurlStack(url -> url.replace(API_BASE, apiBase)));
        }
    }
}

/*
 * Forces a fixed Korean locale onto an Android context by rewriting its resource configuration and
 * returning a wrapper over the configuration context built from it. BaseActivity calls wrap from
 * attachBaseContext, so each activity built on it resolves resources in that language.
 */
package lv.meldenia.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * A context wrapper that applies the app locale to the configuration.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * Wrap the context.
     *
     * @param context The context to wrap.
     * @return The wrapped context.
     */
    @SuppressWarnings("deprecation")
    public static ContextWrapper wrap(Context context) {
        Locale newLocale = new Locale("ko");

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            // On API 24 and later the process-wide default locale list is also replaced, so code
            // that reads LocaleList defaults sees the same single locale, not only this context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        }

        return new ContextWrapper(context);
    }
}

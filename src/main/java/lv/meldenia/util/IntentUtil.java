/*
 * Builds ACTION_VIEW intents for a URI string and starts one only when the package manager finds
 * an activity to handle it.
 */
package lv.meldenia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    public static void startViewIntent(Context context, String uri) {
        final Intent intent = newViewIntent(uri);
        // Without a matching activity, startActivity would throw ActivityNotFoundException, so the
        // call is skipped silently instead.
        if (isResolvableIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static Intent newViewIntent(String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));

        return intent;
    }

    // Checks whether some activity can handle the intent
    public static boolean isResolvableIntent(Context context, Intent intent) {
        return intent != null
                && intent.resolveActivity(context.getPackageManager()) != null;
    }
}

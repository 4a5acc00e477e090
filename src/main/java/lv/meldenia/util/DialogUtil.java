/*
 * Dismisses dialogs without failing on null: isShowing treats null as not showing, dismiss acts
 * only on showing dialogs, and dismissAll accepts a null array or null entries.
 */
package lv.meldenia.util;

import android.app.Dialog;

public class DialogUtil {

    /**
     * Null and hidden dialogs are skipped.
     */
    public static void dismiss(Dialog dialog) {
        if (isShowing(dialog)) {
            dialog.dismiss();
        }
    }

    public static void dismissAll(Dialog... dialogs) {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dismiss(dialog);
            }
        }
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}

package lv.meldenia.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method is empty, so no log output is ever produced. Arguments are still evaluated at each
 * call site, including string concatenation and measureText calls in fitText.
 */
public class DLog {

    private DLog() {

    }

    public static void json(@SuppressWarnings("unused") String ignored,
                            @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void json(@SuppressWarnings("unused") String ignored,
                            @SuppressWarnings("unused") JSONObject ignoredTwo) {

    }

    public static void json(@SuppressWarnings("unused") String ignored,
                            @SuppressWarnings("unused") JSONArray ignoredTwo) {

    }

    public static void hashMap(@SuppressWarnings("unused") String ignored,
                               @SuppressWarnings("unused") Map<?, ?> ignoredTwo) {

    }

    public static void printStackTrace(@SuppressWarnings("unused") String ignored,
                                       @SuppressWarnings("unused") Throwable ignoredTwo) {

    }

    public static void i(@SuppressWarnings("unused") String ignored,
                         @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void d(@SuppressWarnings("unused") String ignored,
                         @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void v(@SuppressWarnings("unused") String ignored,
                         @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void wtf(@SuppressWarnings("unused") String ignored,
                           @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void w(@SuppressWarnings("unused") String ignored,
                         @SuppressWarnings("unused") String ignoredTwo) {

    }

    public static void e(@SuppressWarnings("unused") String ignored,
                         @SuppressWarnings("unused") String ignoredTwo) {

    }
}

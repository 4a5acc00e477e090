/*
 * Offers logging entry points for plain messages, JSON text, JSON objects and arrays, maps and
 * stack traces. Every method body is empty, so each call has no effect and nothing reaches the
 * system log. Callers still evaluate their arguments before each call, so string concatenation in
 * log statements is still performed. The private constructor keeps the class from being
 * instantiated, and all members are static.
 */
package lv.meldenia.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DLog {

    private DLog() {

    }

    public static void json(@SuppressWarnings("unused") String tag,
                            @SuppressWarnings("unused") String message) {

    }

    public static void json(@SuppressWarnings("unused") String tag,
                            @SuppressWarnings("unused") JSONObject json) {

    }

    public static void json(@SuppressWarnings("unused") String tag,
                            @SuppressWarnings("unused") JSONArray json) {

    }

    public static void hashMap(@SuppressWarnings("unused") String tag,
                               @SuppressWarnings("unused") Map<?, ?> map) {

    }

    /**
     * Exceptions passed here, for example from IOUtils and JsonUtil, are neither printed nor
     * rethrown.
     */
    public static void printStackTrace(@SuppressWarnings("unused") String tag,
                                       @SuppressWarnings("unused") Throwable throwable) {

    }

    public static void i(@SuppressWarnings("unused") String tag,
                         @SuppressWarnings("unused") String message) {

    }

    public static void d(@SuppressWarnings("unused") String tag,
                         @SuppressWarnings("unused") String message) {

    }

    public static void v(@SuppressWarnings("unused") String tag,
                         @SuppressWarnings("unused") String message) {

    }

    public static void wtf(@SuppressWarnings("unused") String tag,
                           @SuppressWarnings("unused") String message) {

    }

    /**
     * Settings.init reports a repeated init through this method, so that warning produces no
     * output.
     */
    public static void w(@SuppressWarnings("unused") String tag,
                         @SuppressWarnings("unused") String message) {

    }

    public static void e(@SuppressWarnings("unused") String tag,
                         @SuppressWarnings("unused") String message) {

    }
}

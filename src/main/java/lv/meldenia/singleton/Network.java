/*
 * Keeps one process-wide Volley RequestQueue behind a lazily created singleton. init must run
 * first: it builds the queue once, with the given HurlStack or with Volley's default stack, and
 * later init calls have no effect. getInstance throws IllegalStateException until init has run.
 * Requests can be added, optionally replacing earlier ones with the same tag, and cancelled by
 * tag, by filter, or all at once, with the instance itself acting as a filter that matches
 * everything. getError turns any exception into a VolleyError for callers.
 */
package lv.meldenia.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

@SuppressWarnings("unused")
public class Network implements RequestQueue.RequestFilter {

    /**
     * Static so every instance method reaches the queue built by init; it stays null until init
     * runs.
     */
    private static RequestQueue requestQueue;
    private static Network instance;
    private static boolean initialized;

    private Network() {

    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, HurlStack stack) {
        // This guard makes init idempotent: the first Context and stack win, and later calls
        // cannot replace the queue.
        if (initialized) {
            return;
        }
        initialized = true;
        if (stack == null) {
            requestQueue = Volley.newRequestQueue(context);
        } else {
            requestQueue = Volley.newRequestQueue(context, stack);
        }
    }

    public static Network getInstance() {
        if (!initialized) {
            throw new IllegalStateException("Network must be initialized by calling init()");
        }

        if (instance == null) {
            synchronized (Network.class) {
                if (instance == null) {
                    instance = new Network();
                }
            }
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public Request<?> addRequest(Request<?> request) {
        return addRequest(request, false);
    }

    public Request<?> addRequest(Request<?> request, boolean cancelSimilar) {
        // Cancelling before add means the new request, which carries the same tag, is not itself
        // cancelled. Untagged requests skip this step.
        if (cancelSimilar && request.getTag() != null) {
            cancelRequests(request.getTag());
        }
        return getRequestQueue().add(request);
    }

    public void cancelRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public void cancelRequests(RequestQueue.RequestFilter filter) {
        getRequestQueue().cancelAll(filter);
    }

    public void cancelRequests() {
        // Passing this works because apply returns true, so every queued or in-flight request
        // matches and is cancelled.
        cancelRequests(this);
    }

    @SuppressWarnings("unused")
    public VolleyError getError(Exception e) {
        // Unwraps a VolleyError that is either the exception itself or its direct cause. Otherwise
        // it wraps the message, and null input gets an empty message.
        if (e instanceof VolleyError) {
            return (VolleyError) e;
        } else if (e != null && e.getCause() instanceof VolleyError) {
            return (VolleyError) e.getCause();
        } else {
            return new VolleyError(e == null ? "" : e.getMessage());
        }
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}

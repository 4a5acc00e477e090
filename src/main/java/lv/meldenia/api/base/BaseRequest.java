/*
 * Common base for the app's Volley requests: subclasses only implement parsing, while this
 * constructor fixes URL encoding, retry, caching and tagging, and parsed results reach the stored
 * listener.
 */
package lv.meldenia.api.base;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import lv.meldenia.singleton.Settings;
import lv.meldenia.util.TextUtil;

public abstract class BaseRequest<T> extends Request<T> {

    private Response.Listener<T> responseListener;

    public BaseRequest(int method, String url, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(method, TextUtil.getEncodedUrl(url), errorListener);
        // Zero retries with a backoff multiplier of 1.0 means a single attempt that fails once the
        // configured timeout passes.
        setRetryPolicy(new DefaultRetryPolicy((int) Settings.TIME_DEFAULT_TIMEOUT, 0, 1.0f));
        this.responseListener = responseListener;
        setShouldCache(false);
        // The tag is the concrete subclass name, so a queue can cancel every pending request of
        // one kind together.
        setTag(this.getClass().getName());
    }

    @Override
    protected void deliverResponse(T response) {
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }
}

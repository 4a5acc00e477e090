/*
 * Asks the server for a resource's size without downloading its body, using a HEAD request whose
 * Content-Length header is parsed into a Long. The RequestFuture acts as both success and error
 * listener, so a caller can block on it and get either the length or the error.
 */
package lv.meldenia.api.request;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;

import lv.meldenia.api.base.BaseRequest;
import lv.meldenia.util.DLog;

public class ContentRequest extends BaseRequest<Long> {

    private static final String TAG = "ContentRequest";

    public ContentRequest(String url, RequestFuture<Long> future) {
        super(Request.Method.HEAD, url, future, future);
    }

    @Override
    protected Response<Long> parseNetworkResponse(NetworkResponse response) {
        try {
            Map<String, String> headers = response.headers;

            // A missing header map and a missing or empty Content-Length both end as ParseError
            // rather than a default length.
            if (headers == null)
                return Response.error(new ParseError(response));

            String contentLength = headers.get("Content-Length");

            if (TextUtils.isEmpty(contentLength))
                return Response.error(new ParseError(response));

            // For example "2048" yields 2048L, while a non-numeric value throws and is turned into
            // a ParseError below.
            long length = Long.parseLong(contentLength);

            return Response.success(length, HttpHeaderParser.parseCacheHeaders(response));
        } catch (NumberFormatException e) {
            DLog.printStackTrace(TAG, e);
            return Response.error(new ParseError(response));
        }
    }
}

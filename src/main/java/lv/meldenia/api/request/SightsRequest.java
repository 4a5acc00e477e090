/*
 * Requests Sight records from the URL Api.getUrlSights builds for lastUpdated and parses the GET
 * body with Api.Parser.parseSights into a RealmList. The RequestFuture passed in handles both
 * outcomes, so a caller can wait for the list synchronously.
 */
package lv.meldenia.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import io.realm.RealmList;

import java.io.ByteArrayInputStream;

import lv.meldenia.api.Api;
import lv.meldenia.api.base.BaseRequest;
import lv.meldenia.model.Sight;

public class SightsRequest extends BaseRequest<RealmList<Sight>> {

    public SightsRequest(long lastUpdated, RequestFuture<RealmList<Sight>> future) {
        super(Request.Method.GET, Api.getUrlSights(lastUpdated), future, future);
    }

    @Override
    protected Response<RealmList<Sight>> parseNetworkResponse(NetworkResponse response) {
        RealmList<Sight> sights = Api.Parser.parseSights(new ByteArrayInputStream(response.data));

        // A null result from parseSights is turned into a ParseError, which the future reports to
        // its caller as a failure instead of a list.
        if (sights == null)
            return Response.error(new ParseError(response));

        return Response.success(sights, HttpHeaderParser.parseCacheHeaders(response));
    }
}

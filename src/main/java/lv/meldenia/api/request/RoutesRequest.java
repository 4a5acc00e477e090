/*
 * Retrieves Route records with GET from the URL Api.getUrlRoutes derives from lastUpdated.
 * Api.Parser.parseRoutes turns the response bytes into a RealmList, which the RequestFuture,
 * registered as both listeners, delivers to the waiting caller.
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
import lv.meldenia.model.Route;

public class RoutesRequest extends BaseRequest<RealmList<Route>> {

    public RoutesRequest(long lastUpdated, RequestFuture<RealmList<Route>> future) {
        super(Request.Method.GET, Api.getUrlRoutes(lastUpdated), future, future);
    }

    @Override
    protected Response<RealmList<Route>> parseNetworkResponse(NetworkResponse response) {
        RealmList<Route> routes = Api.Parser.parseRoutes(new ByteArrayInputStream(response.data));

        // When parsing yields null the request fails with a ParseError, so callers never receive a
        // null list as a success.
        if (routes == null)
            return Response.error(new ParseError(response));

        return Response.success(routes, HttpHeaderParser.parseCacheHeaders(response));
    }
}

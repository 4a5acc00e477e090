/*
 * Fetches Info records with GET from the URL that Api.getUrlInfo builds from lastUpdated. The body
 * is parsed by Api.Parser.parseInfos into a RealmList, and the list or a ParseError goes to the
 * RequestFuture acting as both listeners.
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
import lv.meldenia.model.Info;

public class InfosRequest extends BaseRequest<RealmList<Info>> {

    public InfosRequest(long lastUpdated, RequestFuture<RealmList<Info>> future) {
        super(Request.Method.GET, Api.getUrlInfo(lastUpdated), future, future);
    }

    @Override
    protected Response<RealmList<Info>> parseNetworkResponse(NetworkResponse response) {
        RealmList<Info> infos = Api.Parser.parseInfos(new ByteArrayInputStream(response.data));

        // The parser signals failure with null, which becomes a ParseError, so a caller waiting on
        // the future gets an error instead of a list.
        if (infos == null)
            return Response.error(new ParseError(response));


        return Response.success(infos, HttpHeaderParser.parseCacheHeaders(response));
    }
}

/*
 * Loads Mark records changed since lastUpdated: the URL comes from Api.getUrlMarks, and the GET
 * body is parsed by Api.Parser.parseMarks into a RealmList. The single RequestFuture receives
 * either that list or the error.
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
import lv.meldenia.model.Mark;

public class MarksRequest extends BaseRequest<RealmList<Mark>> {

    public MarksRequest(long lastUpdated, RequestFuture<RealmList<Mark>> future) {
        super(Request.Method.GET, Api.getUrlMarks(lastUpdated), future, future);
    }

    @Override
    protected Response<RealmList<Mark>> parseNetworkResponse(NetworkResponse response) {
        RealmList<Mark> marks = Api.Parser.parseMarks(new ByteArrayInputStream(response.data));

        // A null list from the parser means the body could not be read, and it is reported as a
        // ParseError rather than as an empty result.
        if (marks == null)
            return Response.error(new ParseError(response));

        return Response.success(marks, HttpHeaderParser.parseCacheHeaders(response));
    }
}

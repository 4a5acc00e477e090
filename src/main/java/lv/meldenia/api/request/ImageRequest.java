/*
 * Downloads an image with GET and decodes the whole response body into a Bitmap. The decoded image
 * or a ParseError is delivered through the RequestFuture, which serves as both listeners.
 */
package lv.meldenia.api.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.io.ByteArrayInputStream;

import lv.meldenia.api.base.BaseRequest;

public class ImageRequest extends BaseRequest<Bitmap> {

    private static final String TAG = "ImageRequest";

    public ImageRequest(String url, RequestFuture<Bitmap> future) {
        super(Request.Method.GET, url, future, future);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // No BitmapFactory.Options are passed, so the image is decoded at full size, and
        // decodeStream returns null for bytes it cannot decode.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(response.data));

        if (bitmap == null)
            return Response.error(new ParseError(response));


        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }
}

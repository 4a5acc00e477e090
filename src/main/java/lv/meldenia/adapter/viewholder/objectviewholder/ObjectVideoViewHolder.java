/*
 * Binds a list row to an embedded video. A WebView renders an HTML template from the app's assets
 * with the given video string substituted in, while an overlay view on top receives taps. The
 * WebView is configured once in the constructor, before any load. The overlay's tag holds the same
 * string passed to updateAppearance, so the shared click listener can tell which video was tapped.
 */
package lv.meldenia.adapter.viewholder.objectviewholder;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.util.IOUtils;

public class ObjectVideoViewHolder extends ObjectViewHolder {
    public final WebView webView;
    private final View overlayView;

    public ObjectVideoViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        webView = itemView.findViewById(R.id.youtube_web_view);
        overlayView = itemView.findViewById(R.id.youtube_overlay_view);
        overlayView.setOnClickListener(onClickListener);

        configureWebView();
    }

    public void updateAppearance(String videoUrl) {
        // The overlay is the view handed to the click listener, so its tag identifies the video of
        // this row.
        overlayView.setTag(videoUrl);
        loadVideo(videoUrl);
    }

    private void configureWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    private void loadVideo(String videoUrl) {
        InputStream in;
        try {
            in = webView.getContext().getAssets().open("youtube/list_item.html");
        } catch (IOException e) {
            // A missing or unreadable template asset is rethrown unchecked, so binding fails
            // loudly instead of showing an empty view.
            throw new RuntimeException(e);
        }
        String html = IOUtils.toString(in);
        IOUtils.closeQuietly(in);
        // String.replace substitutes every occurrence of the placeholder with the given value
        // exactly as passed.
        html = html.replace("VIDEO_ID_ARGUMENT", videoUrl);

        // The asset base URL lets relative references inside the template resolve against the
        // app's asset folder.
        webView.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "UTF-8", null);
    }

    public void onViewDetachedFromWindow() {
        // Stops any pending page load when the row leaves the window.
        webView.stopLoading();
    }
}

/*
 * Shows a video in a WebView: the asset page youtube/player.html is read into a string, its
 * VIDEO_ID_ARGUMENT placeholder is replaced by the intent's video extra, and the page is loaded
 * with JavaScript and DOM storage enabled.
 */
package lv.meldenia;

import android.os.Bundle;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import lv.meldenia.app.Key;
import lv.meldenia.base.BaseActivity;
import lv.meldenia.util.IOUtils;

/**
 * Plays the video given by the "video" extra full screen, in the asset player page.
 */
public class YoutubeActivity extends BaseActivity {

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        InputStream in;
        try {
            in = getAssets().open("youtube/player.html");
        } catch (IOException e) {
            // If the player page is missing or cannot be read, onCreate fails with an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        String html = IOUtils.toString(in).replace("VIDEO_ID_ARGUMENT", getIntent().getExtras().getString(Key.VIDEO));
        // Relative links in the page resolve against the html asset folder, not against youtube/,
        // where the page was read from.
        webView.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "UTF-8", null);
    }
}

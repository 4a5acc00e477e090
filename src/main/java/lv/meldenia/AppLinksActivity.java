/*
 * Fullscreen pass-through screen: it shows its layout, then on the next main-thread message opens
 * SplashActivity and finishes itself.
 */
package lv.meldenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import lv.meldenia.base.BaseActivity;

public class AppLinksActivity extends BaseActivity implements Runnable {
    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_links);
        // Posting defers the launch until after onCreate returns, running run() on this thread's
        // looper.
        new Handler().post(this);
    }

    @Override
    public void run() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running SplashActivity and closes any screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

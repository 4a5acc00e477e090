package lv.meldenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import lv.meldenia.base.BaseActivity;

public class AppLinksActivity extends BaseActivity implements Runnable {
    @Override // lv.meldenia.base.BaseActivity
    public boolean isFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_links);
        // Posted rather than run inline, so onCreate returns before the splash screen is launched
        // and this activity finishes.
        new Handler().post(this);
    }

    @Override // java.lang.Runnable
    public void run() {
        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(603979776);
        startActivity(intent);
        finish();
    }
}

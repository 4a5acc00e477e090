/*
 * Base for the app's activities. It applies the forced locale, optional fullscreen, edge-to-edge
 * inset padding, a handler for posted runnables, a lazily opened Realm and a local broadcast that
 * finishes other activities. onCreate creates the handler and registers the receiver, and
 * onDestroy undoes both and closes Realm.
 */
package lv.meldenia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.realm.Realm;

import lv.meldenia.R;
import lv.meldenia.app.Key;
import lv.meldenia.app.LocaleContextWrapper;
import lv.meldenia.util.DLog;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String ACTION_FINISH = "lv.meldenia.intent.action.FINISH";
    private Realm realm;
    private Handler handler;

    /**
     * Receives the finish broadcast and finishes this activity only when the sender's class name
     * differs from its own. For example, if activity A sends while A and B are open, only B
     * finishes; a broadcast with no extras finishes nobody.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_FINISH)) {
                if (intent.getExtras() == null) {
                    return;
                }
                // The empty default means a broadcast that has extras but no CLASS value never
                // matches, so it finishes every listening activity.
                if (!intent.getExtras().getString(Key.CLASS, "").equals(BaseActivity.this.getClass().getName())) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before it is attached, so every resource this
        // activity loads already uses the forced language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate and before any content view, because
        // requestWindowFeature has to run before content is added.
        if (isFullscreen()) {
            setFullscreen();
        }
        super.onCreate(savedInstanceState);
        logExtras();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        // The handler is created here, so postRunnable and removeRunnable must not be called
        // before onCreate or the handler is null.
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adjustWindowInsets();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        // Pending runnables are dropped before destruction, so queued work does not touch a
        // destroyed activity.
        removeRunnables();
        super.onDestroy();
        // Closing also nulls the field, so a later getDatabase opens a fresh instance instead of
        // returning a closed one.
        closeDatabase();
    }

    /**
     * Is current activity fullscreen.
     *
     * @return True if this activity is fullscreen.
     */
    public abstract boolean isFullscreen();

    /**
     * Start current activity in fullscreen.
     */
    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void logExtras() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        DLog.v(getClass().getSimpleName(), getIntent().getExtras().toString());
    }

    public void sendFinishBroadcast() {
        Intent intent = new Intent(ACTION_FINISH);
        intent.putExtra(Key.CLASS, getClass().getName());
        // Delivery is synchronous, so every other listening activity has called finish before this
        // returns; the sender skips itself because its class name matches.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void postRunnable(Runnable runnable, long delayMillis) {
        // Zero or negative delays post at once; a negative delay is treated as zero.
        if (delayMillis <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public void removeRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void removeRunnables() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public Realm getDatabase() {
        return getDatabase(false);
    }

    /**
     * Get Realm database instance.
     *
     * @param refresh Should database should be refreshed.
     * @return Realm instance.
     */
    public Realm getDatabase(boolean refresh) {
        // Realm is opened lazily and kept for the activity's lifetime. Auto refresh is off, so
        // data changes only when a caller passes refresh as true, and that refresh is skipped
        // while a write transaction is open.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
            // refreshed manually only
            realm.setAutoRefresh(false);
        }
        if (refresh && !realm.isInTransaction()) {
            realm.refresh();
        }
        return realm;
    }

    public void closeDatabase() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private void adjustWindowInsets() {
        adjustWindowInsets(findViewById(R.id.root_view_group));
    }

    private void adjustWindowInsets(final View topView) {
        // Layouts without root_view_group get no inset handling.
        if (topView == null) {
            return;
        }

        // Content is drawn edge to edge. The root view is padded left, right and bottom by the
        // largest of the cutout, system bar and keyboard insets, and its own top padding is kept.
        // The top inset goes to the toolbar and menu container instead. For example, a 24px status
        // bar and 48px navigation bar give the root a bottom padding of 48 and the toolbar a top
        // padding of 24.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(topView, (v, insets) -> {
            // Apply window insets to the left, right and bottom of the view
            final Insets windowInsets = insets.getInsets(
                    WindowInsetsCompat.Type.displayCutout()
                            | WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime()
            );
            // Let top of the view draw under the status bar intentionally.
            topView.setPadding(windowInsets.left,
                    topView.getPaddingTop(),
                    windowInsets.right,
                    windowInsets.bottom);
            // Keep toolbar content below the status bar.
            final View toolbar = findViewById(R.id.tb);
            if (toolbar != null) {
                toolbar.setPadding(toolbar.getPaddingLeft(),
                        windowInsets.top,
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom());
            }
            final View menuContainer = findViewById(R.id.ll_menu_container);
            if (menuContainer != null) {
                menuContainer.setPadding(menuContainer.getPaddingLeft(),
                        windowInsets.top,
                        menuContainer.getPaddingRight(),
                        menuContainer.getPaddingBottom());
            }
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
}

/*
 * Base for the app's fragments. It binds the hosting activity as a FragmentListener and reports
 * each resume to it. It also keeps a handler for posted runnables and a lazily opened Realm, and
 * both are cleaned up when the view is destroyed.
 */
package lv.meldenia.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import io.realm.Realm;

import lv.meldenia.fragment.FragmentListener;
import lv.meldenia.util.DLog;

public class BaseFragment extends Fragment {

    public FragmentListener fragmentListener;
    private Handler handler;
    private Realm realm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentListener, otherwise this cast throws
        // ClassCastException on attach.
        fragmentListener = (FragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logArguments();
        handler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is told on every resume; fragmentListener is nulled in onDetach, so it is only
        // valid between attach and detach.
        fragmentListener.onResume(this);
    }

    @Override
    public void onDestroyView() {
        // Runnables and Realm are released with the view, not the fragment, so a later getDatabase
        // call opens a new instance.
        removeRunnables();
        super.onDestroyView();
        closeDatabase();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void postRunnable(Runnable runnable, long delayMillis) {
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
        handler.removeCallbacksAndMessages(null);
    }

    public String getName() {
        return getClass().getName();
    }

    private void logArguments() {
        if (getArguments() == null) {
            return;
        }
        DLog.v(getClass().getSimpleName(), getArguments().toString());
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
        if (realm == null) {
            realm = Realm.getDefaultInstance();
            // refreshed manually only
            realm.setAutoRefresh(false);
            // Unlike BaseActivity, a newly opened instance is refreshed at once, so the first
            // query sees the latest data even when refresh is false.
            realm.refresh();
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
}

/*
 * Hosts the app's main screens in one fragment container and runs a background DownloadTask whose
 * callbacks drive a progress HUD, an error dialog and a refresh of the menu and route list.
 * onCreate records whether the database is empty. It then shows the fragment named by the launch
 * intent, or MainFragment, and marks routes available when all their files are already on disk.
 * Every resume of the activity or of a hosted fragment posts a download check, which does nothing
 * while a task runs or a dialog is open. Tapping a route either opens it or offers to download all
 * routes or just that one.
 */
package lv.meldenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;

import io.github.rupinderjeet.kprogresshud.KProgressHUD;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;
import java.util.Locale;

import lv.meldenia.api.task.DownloadTask;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.base.activity.MenuActivity;
import lv.meldenia.custom.PhpMd5FileNameGenerator;
import lv.meldenia.dialog.DownloadDialog;
import lv.meldenia.fragment.FragmentListener;
import lv.meldenia.fragment.InfoFragment;
import lv.meldenia.fragment.LocationFragment;
import lv.meldenia.fragment.MainFragment;
import lv.meldenia.fragment.RouteClickListener;
import lv.meldenia.fragment.SearchFragment;
import lv.meldenia.fragment.TripFragment;
import lv.meldenia.model.CompareImage;
import lv.meldenia.model.Image;
import lv.meldenia.model.Item;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Network;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.AsyncTaskUtil;
import lv.meldenia.util.DLog;
import lv.meldenia.util.DialogUtil;

public class MainActivity extends MenuActivity implements FragmentListener, View.OnClickListener, DialogInterface.OnClickListener, DownloadTask.OnCompleteListener, RouteClickListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * True while the database holds no data. It is set in onCreate, cleared when a download
     * completes, and reset from the task's empty flag on error. It decides whether the error
     * dialog's button retries and whether the HUD shows a label.
     */
    private boolean initialDownload;
    private ImageButton backButton;

    /**
     * Route last tapped, kept so the download dialog's negative button can fetch it after the
     * dialog closes.
     */
    private long routeId;
    /**
     * Created on the first progress callback and reused afterwards.
     */
    private KProgressHUD hud;

    /**
     * Each new start cancels this task and the requests tagged DownloadTask.TAG_REQUEST before
     * replacing it.
     */
    private DownloadTask downloadTask;
    /**
     * Both dialogs are checked by startDownloadTask, so no automatic download starts while either
     * one is showing.
     */
    private DownloadDialog downloadDialog;
    private DownloadDialog errorDialog;
    private View logo;

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.tb);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);
        backButton = toolbar.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);

        logo = toolbar.findViewById(R.id.iv_logo);
        if (logo != null)
            logo.setOnClickListener(this);

        // Read before any download is started, so it reflects the state this launch begins with.
        initialDownload = getDatabase().isEmpty();

        showInitialFragment(savedInstanceState);
        updateRouteAvailability();
    }

    @Override
    protected void onDestroy() {
        // Releases the HUD, dialogs, task and pending network requests so none outlives the
        // activity; the task callbacks also check isFinishing.
        if (hud != null)
            hud.dismiss();

        DialogUtil.dismissAll(errorDialog, downloadDialog);
        AsyncTaskUtil.cancel(downloadTask);
        Network.getInstance().cancelRequests();

        super.onDestroy();
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DLog.v(TAG, "onNewIntent");

        handleIntent(intent);
    }

    /**
     * Picks the start screen by matching the Key.CLASS extra against fragment class names; missing
     * extras or an unknown name return false, so the caller falls back to MainFragment. Each match
     * closes the menu and clears the back stack first. Location and Info screens get the Key.ID
     * string extra and are always replaced rather than popped to.
     */
    private boolean handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The "" default keeps equals from ever running on null when the key is absent.
            String className = intent.getExtras().getString(Key.CLASS, "");
            if (className.equals(MainFragment.class.getName())) {
                closeMenu();

                goHome();
                showFragment(MainFragment.newInstance(), false, true);
                return true;
            } else if (className.equals(SearchFragment.class.getName())) {
                closeMenu();

                goHome();
                showFragment(SearchFragment.newInstance(), false, true);
                return true;
            } else if (className.equals(LocationFragment.class.getName())) {
                Bundle bundle = new Bundle();
                bundle.putString(Key.ID, intent.getExtras().getString(Key.ID));
                LocationFragment fragment = LocationFragment.newInstance(bundle);

                closeMenu();
                goHome();
                showFragment(fragment, false, false);
                return true;
            } else if (className.equals(InfoFragment.class.getName())) {
                Bundle bundle = new Bundle();
                bundle.putString(Key.ID, intent.getExtras().getString(Key.ID));
                InfoFragment fragment = InfoFragment.newInstance(bundle);

                closeMenu();
                goHome();
                showFragment(fragment, false, false);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a check on every resume; startDownloadTask skips it while a task runs or a dialog
        // shows.
        startDownloadTask();
    }

    private void showInitialFragment(Bundle savedInstanceState) {
        // Only on a fresh start, because after recreation the fragment manager restores its own
        // fragments; an intent naming a fragment takes precedence over MainFragment.
        if (savedInstanceState == null && !handleIntent(getIntent())) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            MainFragment fragment = MainFragment.newInstance();
            if (fragmentManager.findFragmentByTag(fragment.getName()) == null) {
                showFragment(fragment, false, true);
            }
        }
    }

    @Override
    public void onResume(BaseFragment fragment) {
        // The four top-level screens hide the back button; any other fragment shows it.
        backButton.setVisibility((fragment instanceof MainFragment
                || fragment instanceof LocationFragment
                || fragment instanceof InfoFragment
                || fragment instanceof SearchFragment) ? View.INVISIBLE : View.VISIBLE);
        if (logo != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logo.getLayoutParams();
            // With the back button visible the logo is centered; otherwise it sits at the left
            // edge, vertically centered.
            layoutParams.gravity = backButton.getVisibility() == View.VISIBLE ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT;
            logo.setLayoutParams(layoutParams);
        }

        startDownloadTask();
    }

    @Override
    public void showFragment(BaseFragment fragment, boolean addToBackStack, boolean popIfExists) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (popIfExists && fragmentManager.findFragmentByTag(fragment.getName()) != null) {
            fragmentManager.popBackStackImmediate(fragment.getName(), 0);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            fragmentTransaction.replace(R.id.fl_container, fragment, fragment.getName());
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getName());
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void goHome() {
        // A null name with POP_BACK_STACK_INCLUSIVE clears the whole stack, leaving only the
        // fragment that was added without an entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ib_back:
                getSupportFragmentManager().popBackStack();
                break;
            case R.id.iv_logo:
                goHome();
                showFragment(MainFragment.newInstance(), false, true);
                break;
        }
    }

    private void startDownloadTask() {
        // Deferred through postRunnable rather than run inside the calling lifecycle callback;
        // this path never forces a start.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                startDownloadTask(false);
            }
        });
    }

    /**
     * The menu is refreshed on every call, but MainFragment instances reload their routes only
     * when data changed.
     */
    private void updateUi(boolean updated) {
        checkMenu(updated);
        updateMenu(updated);

        if (updated) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment instanceof MainFragment) {
                        ((MainFragment) fragment).updateRoutes();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The error dialog's positive button forces a new download only while the database is
        // still empty; otherwise it just closes. On the download dialog, positive fetches
        // everything and negative fetches the route held in routeId.
        if (errorDialog == dialog && which == DialogInterface.BUTTON_POSITIVE && initialDownload) {
            startDownloadTask(true);
        } else if (downloadDialog == dialog && which == DialogInterface.BUTTON_POSITIVE) {
            downloadEverything();
        } else if (downloadDialog == dialog && which == DialogInterface.BUTTON_NEGATIVE) {
            downloadRoute(routeId);
        }
    }

    private void startDownloadTask(boolean force) {
        // Without force, a new task starts only when none is running and no dialog is open, so
        // repeated resumes neither restart a running download nor stack dialogs; the retry path
        // passes force to bypass this.
        if ((!AsyncTaskUtil.isRunning(downloadTask) && !DialogUtil.isShowing(downloadDialog) && !DialogUtil.isShowing(errorDialog))
                || force) {
            // Cancelling the tagged requests and the old task first keeps a replaced task's
            // requests from running on.
            Network.getInstance().cancelRequests(DownloadTask.TAG_REQUEST);
            AsyncTaskUtil.cancel(downloadTask);

            // The second argument is whether the database is empty at the moment this task starts.
            downloadTask = new DownloadTask(false, getDatabase().isEmpty(), this);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same replacement sequence as startDownloadTask but unconditional, using the constructor that
     * takes a route id.
     */
    private void downloadRoute(long id) {
        Network.getInstance().cancelRequests(DownloadTask.TAG_REQUEST);
        AsyncTaskUtil.cancel(downloadTask);

        downloadTask = new DownloadTask(id, getDatabase().isEmpty(), this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unconditional start like downloadRoute, with true as the first constructor argument.
     */
    private void downloadEverything() {
        Network.getInstance().cancelRequests(DownloadTask.TAG_REQUEST);
        AsyncTaskUtil.cancel(downloadTask);

        downloadTask = new DownloadTask(true, getDatabase().isEmpty(), this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnCompleted(boolean empty, boolean updated, long id) {
        if (!isFinishing()) {
            hideProgress();

            // An empty result also refreshes, so the menu and routes update even when nothing new
            // was reported.
            updateUi(updated || empty);

            // A completed download has filled the database; onError sets the flag again.
            initialDownload = false;
        }
    }

    @Override
    public void OnProgress(int progress, int max, boolean initial) {
        if (!isFinishing()) {
            // The task's initial flag is passed as show, so it decides whether the HUD appears or
            // is dismissed.
            showProgress(progress, max, initial);
        }
    }

    @Override
    public void onError(VolleyError error, boolean empty, boolean showDialog) {
        if (!isFinishing()) {
            hideProgress();

            // A failure on an empty database keeps initialDownload true, so the error dialog's
            // button can retry.
            initialDownload = empty;

            showErrorDialog(empty, showDialog);
        }
    }

    /**
     * Progress and max are set on every call, whether the HUD is then shown or dismissed. The
     * first download runs without a label; later runs show the progress message.
     */
    private void showProgress(int progress, int max, boolean show) {
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAutoDismiss(false);
        }

        if (initialDownload) {
            hud.setLabel(null);
        } else {
            hud.setLabel(getString(R.string.msg_progress));
        }

        hud.setProgress(progress);
        hud.setMaxProgress(max);

        if (show) {
            hud.show();
        } else {
            hideProgress();
        }
    }

    private void hideProgress() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    private void openRoute(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(Key.ID, id);
        showFragment(TripFragment.newInstance(bundle), true, true);
    }

    /**
     * Unknown ids are ignored. A route flagged available opens at once. Otherwise, if all its
     * files are already on disk, the flag is saved in a Realm transaction and the route opens. If
     * files are missing, the dialog offers this route's size or the total of all non-deleted
     * routes.
     */
    @Override
    public void onRouteClicked(long routeId) {
        // Stored before the lookup so the dialog's negative button can use it later.
        this.routeId = routeId;

        Route route = getDatabase().where(Route.class).equalTo("id", this.routeId).findFirst();
        if (route == null)
            return;

        if (route.isAvailable()) {
            openRoute(routeId);
        } else {
            boolean tablet = Settings.getInstance().useTabletImages();

            if (!hasMissingFiles(route, tablet)) {
                // Realm requires an open write transaction to change a managed object.
                getDatabase().beginTransaction();
                route.setAvailable(true);
                getDatabase().commitTransaction();

                openRoute(routeId);
            } else {
                long fullSize = getFullSize(tablet);
                showDownloadDialog(route.getSize(tablet), fullSize, route.getName());
            }
        }
    }

    /**
     * Marks each non-deleted, not-yet-available route whose files are all present.
     */
    private void updateRouteAvailability() {
        boolean tablet = Settings.getInstance().useTabletImages();

        RealmResults<Route> responseRoutes = getDatabase().where(Route.class).equalTo("deleted", false).equalTo("available", false).findAll();
        // Runs from the end because the results are live: once a route is committed as available
        // it no longer matches the query and drops out, which would shift the remaining indices in
        // a forward loop.
        for (int i = responseRoutes.size() - 1; i >= 0; i--) {
            Route route = responseRoutes.get(i);
            if (!hasMissingFiles(route, tablet)) {
                getDatabase().beginTransaction();
                route.setAvailable(true);
                getDatabase().commitTransaction();
            }
        }
    }

    private void showErrorDialog(boolean empty, boolean showDialog) {
        // Dismissing the previous error dialog first keeps only one on screen.
        DialogUtil.dismiss(errorDialog);

        // Nothing is shown unless the task asks for the dialog. With an empty database the only
        // button is "try again" and the dialog cannot be cancelled.
        if (showDialog) {
            errorDialog = new DownloadDialog(this, this);
            errorDialog.setMessage(getString(R.string.msg_error_failed_to_update));
            errorDialog.setButtonTexts(getString(empty ? R.string.dlg_btn_try_again : R.string.dlg_btn_ok), null, null);
            errorDialog.setCancelable(!empty);
            errorDialog.show();
        }
    }

    /**
     * Converts byte counts to megabytes with two decimals in the default locale, then greys and
     * shrinks the size part of both button labels.
     */
    private void showDownloadDialog(long routeBytes, long fullBytes, String routeName) {
        DialogUtil.dismiss(downloadDialog);

        downloadDialog = new DownloadDialog(this, this);

        // For example, 3,145,728 bytes give "3.00", trimmed to "3" below, while 1,572,864 bytes
        // give "1.50", which stays as it is.
        String allSize = String.format(Locale.getDefault(), "%.2f", ((double) fullBytes / (double) 1024) / (double) 1024);
        String routeSize = String.format(Locale.getDefault(), "%.2f", ((double) routeBytes / (double) 1024) / (double) 1024);
        // remove .00 and ,00
        allSize = allSize.replace(".00", "").replace(",00", "");
        routeSize = routeSize.replace(".00", "").replace(",00", "");

        String downloadAll = String.format(Locale.getDefault(),
                getString(R.string.dlg_btn_download_all), allSize);
        String downloadRoute = String.format(Locale.getDefault(),
                getString(R.string.dlg_btn_download_route), routeName, routeSize);

        // The span covers one character before the number, the number and four characters after
        // it. For example, size "3" found at index 10 gives start 9 and end 15.
        int start = downloadAll.indexOf(allSize);
        start = start - 1;
        int end = allSize.length() + start + 5;
        SpannableString buttonAllString = new SpannableString(downloadAll);
        buttonAllString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonAllString.setSpan(new RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same span rule is applied to the route label, located by the first occurrence of the
        // route size.
        start = downloadRoute.indexOf(routeSize);
        start = start - 1;
        end = routeSize.length() + start + 5;
        SpannableString buttonRouteString = new SpannableString(downloadRoute);
        buttonRouteString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonRouteString.setSpan(new RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        downloadDialog.setTitle(R.string.dlg_title_download);
        downloadDialog.setButtonTexts(buttonAllString, buttonRouteString, getString(R.string.dlg_btn_cancel));
        downloadDialog.show();
    }

    /**
     * Returns true at the first missing file. It checks the route image, then for each type 1 item
     * the mark image, gallery images, both images of every compare pair and the audio, and for
     * each type 2 item its image. Items with no database record are skipped, and a null route
     * gives false.
     */
    private boolean hasMissingFiles(Route route, boolean tablet) {
        File imageFolder = Settings.getInstance().getFolder(Settings.FOLDER_IMAGES);
        File audioFolder = Settings.getInstance().getFolder(Settings.FOLDER_AUDIO);

        if (route != null) {
            if (!exists(imageFolder, route.getImageUrl(tablet))) {
                return true;
            }

            for (int i = 0; i < route.getItems().size(); i++) {
                Item item = route.getItems().get(i);
                // type 1: sight, type 2: mark
                if (item.getType() == 1) {
                    Sight sight = getDatabase().where(Sight.class).equalTo("id", item.getId()).findFirst();
                    if (sight != null) {
                        if (!exists(imageFolder, sight.getMarkUrl(tablet))) {
                            return true;
                        }

                        for (int j = 0; j < sight.getImages().size(); j++) {
                            if (!exists(imageFolder, sight.getImages().get(j).getImageUrl(tablet))) {
                                return true;
                            }
                        }

                        for (int j = 0; j < sight.getCompareImages().size(); j++) {
                            CompareImage compare = sight.getCompareImages().get(j);
                            if (!exists(imageFolder, compare.getPaintingUrl(tablet)) || !exists(imageFolder, compare.getPhotoUrl(tablet))) {
                                return true;
                            }
                        }

                        if (!exists(audioFolder, sight.getAudio())) {
                            return true;
                        }
                    }
                } else if (item.getType() == 2) {
                    Mark mark = getDatabase().where(Mark.class).equalTo("id", item.getId()).findFirst();
                    if (mark != null && !exists(imageFolder, mark.getImageUrl(tablet))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * A file counts as present when the generated name for the URL exists in the folder. Null or
     * empty URLs also count as present, so items without that media never count as missing.
     */
    private boolean exists(File folder, String url) {
        PhpMd5FileNameGenerator fileNameGenerator = new PhpMd5FileNameGenerator();
        return TextUtils.isEmpty(url) || new File(folder, fileNameGenerator.generate(url)).exists();
    }

    /**
     * Sums the size over all non-deleted routes, including ones already available, skipping routes
     * whose getSize() is null. For example, routes of 2 MB, null and 3 MB sum to 5 MB.
     */
    private long getFullSize(boolean tablet) {
        long fullSize = 0;

        RealmResults<Route> responseRoutes = getDatabase().where(Route.class).equalTo("deleted", false).findAll();
        for (int i = 0; i < responseRoutes.size(); i++) {
            Route route = responseRoutes.get(i);
            if (route.getSize() != null) {
                fullSize += route.getSize(tablet);
            }
        }

        return fullSize;
    }
}

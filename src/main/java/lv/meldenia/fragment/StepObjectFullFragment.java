/*
 * Shows one sight, found by the id in the arguments, as an image pager above a scrolling list,
 * with an audio player backed by a bound media playback service. As the list scrolls, the image
 * container moves up by a fraction of the offset. Once the image has scrolled past the top inset,
 * a separately inflated sticky title is added to the root, and the title's position is reported to
 * the host. The service is bound in onStart and released in onDestroyView; when it connects, it
 * prepares the sight's audio. Local broadcasts from the service feed duration and position to the
 * visible info rows, while play, pause and seek-bar drags go back to the service.
 */
package lv.meldenia.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import lv.meldenia.R;
import lv.meldenia.SliderActivity;
import lv.meldenia.adapter.fragmentstatepageradapter.PagerAdapter;
import lv.meldenia.adapter.recyclerview.ObjectAdapter;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectInfoViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectVideoViewHolder;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.custom.CirclePageIndicator;
import lv.meldenia.model.Sight;
import lv.meldenia.player.MediaPlaybackService;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.Helper;
import lv.meldenia.util.TextUtil;

public class StepObjectFullFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                                    View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final String TAG = "StepObjectFullFragment";

    /**
     * Called on every scroll event with the image container's height minus the scroll offset,
     * which is where the image's bottom edge sits, and with the sticky title view.
     */
    public interface OnStickyTitleListener {
        void onNewPosition(int position, View v);
    }

    /**
     * Looked up in onCreateView and used without a null check, so the arguments must carry the id
     * of an existing sight.
     */
    private Sight sight;
    /**
     * Inflated on its own rather than taken from the fragment layout; handleStickyTitle moves it
     * in and out of the root view.
     */
    private ViewGroup stickyTitle;
    private View playerContainer;
    private View imageContainer;

    private RecyclerView recyclerView;
    private CirclePageIndicator circlePageIndicator;

    private TextView playerTitle;
    private TextView playerTime;
    private SeekBar seekBar;
    private ImageButton pauseButton;

    private View titleContainer;

    /**
     * Track length in milliseconds from the latest info broadcast; it stays 0 until one arrives,
     * and then any seek-bar drag seeks to 0.
     */
    private int duration;
    /**
     * Screen width times the ratio read from resources; it is both the image height and the scroll
     * offset that starts the sticky title logic.
     */
    private int imageContainerHeight;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnStickyTitleListener onStickyTitleListener;

    /**
     * Null until onServiceConnected runs; onResume and onStop check for that, while the playback
     * actions use it directly.
     */
    private MediaPlaybackService mediaPlaybackService;
    /**
     * Holds what bindService returned, so unbind is only attempted for a binding that was
     * accepted.
     */
    private boolean bounded = false;

    /**
     * With an empty bundle, getSightId falls back to 0.
     */
    public static StepObjectFullFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static StepObjectFullFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        StepObjectFullFragment fragment = new StepObjectFullFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnStickyTitleListener, or this cast throws
        // ClassCastException.
        onStickyTitleListener = (OnStickyTitleListener) context;
    }

    @Override
    public void onResume() {
        // On the first resume after onStart, the connection has usually not arrived yet, so
        // nothing is started here.
        super.onResume();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.startHandler();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlaybackService != null) {
            mediaPlaybackService.stopHandler();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bindMediaPlaybackService();
    }

    @Override
    public void onDestroyView() {
        // The receiver and list were set up in onCreateView, so they are torn down here, along
        // with the service binding made in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mediaPlaybackReceiver);
        unbindMediaPlaybackService();
        destroyObjectListCompletely();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onStickyTitleListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_step_object_full, container, false);

        sight = getDatabase().where(Sight.class).equalTo("id", getSightId()).findFirst();

        // viewPager
        ViewPager viewPager = root.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), sight);
        viewPager.setAdapter(adapter);

        // pageIndicator
        circlePageIndicator = root.findViewById(R.id.circle_page_indicator);
        circlePageIndicator.setViewPager(viewPager);

        // Example: with a ratio of 0.75 on a screen 1080 pixels wide, the image container is 810
        // pixels tall.
        String imageRatio = getString(R.string.fr_step_object_full_image_ration);
        float ratio = Float.parseFloat(imageRatio);
        int width = DeviceUtil.getScreenWidth(getActivity());
        imageContainerHeight = (int) (width * ratio);

        // imageContainer
        imageContainer = root.findViewById(R.id.fl_image_container);
        // Writing the height into the existing layout params before the first layout pass sizes
        // the container without another requestLayout.
        imageContainer.getLayoutParams().height = imageContainerHeight;

        // StickyTitle
        int screenWidth = DeviceUtil.getScreenWidth(getActivity());
        // The container is passed only so the title gets fitting layout params; the view is not
        // attached, because it is added later by ViewRunnable.
        stickyTitle = (ViewGroup) inflater.inflate(R.layout.custom_title, container, false);
        stickyTitle.setOnClickListener(this);
        TextView title = stickyTitle.findViewById(R.id.tv_title);
        TextView subtitle = stickyTitle.findViewById(R.id.tv_subtitle);

        String titleString = sight.getName();
        String subtitleString = sight.getFullAuthor();

        title.setText(titleString);
        subtitle.setText(subtitleString);
        // This checks the text the view now holds, so both a null and an empty author hide the
        // subtitle line.
        subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);

        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.fr_step_object_full_text_padding);

        // The width passed is twice the screen width less the horizontal padding on both sides;
        // for example, 1080 and 48 give 2064.
        TextUtil.fitText(title, screenWidth * 2 - paddingHorizontal*2);

        // Measured at the screen width, so the title and subtitle wrap as they will be shown; the
        // height is free.
        stickyTitle.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int stickyTitleHeight = stickyTitle.getMeasuredHeight();

        // object list
        ObjectAdapter objectAdapter = new ObjectAdapter(getActivity(), sight, viewPager,
                stickyTitleHeight + imageContainerHeight, this, this);
        recyclerView = root.findViewById(R.id.recycler_view);
        // No item animator and a fixed size; the offset read from computeVerticalScrollOffset
        // drives the parallax and the sticky title.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(objectAdapter);

        // Only these three service events reach mediaPlaybackReceiver; it is registered per
        // created view and unregistered in onDestroyView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MediaPlaybackService.ACTION_EVENT_INFO);
        intentFilter.addAction(MediaPlaybackService.ACTION_EVENT_ERROR);
        intentFilter.addAction(MediaPlaybackService.ACTION_EVENT_COMPLETION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mediaPlaybackReceiver, intentFilter);

        return root;
    }

    /**
     * Both callbacks take the current offset from the list itself rather than summing dy, so a
     * state change such as the scroll settling also refreshes the image and title.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollY = recyclerView.computeVerticalScrollOffset();
            onScroll(scrollY);
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int scrollY = recyclerView.computeVerticalScrollOffset();
            onScroll(scrollY);
        }
    };

    /**
     * Example: with a height of 810 and scrollY 300, the listener receives 510, and the image is
     * shifted up by 300 times PARALLAX.
     */
    private void onScroll(int scrollY) {
        // imageContainer
        int height = imageContainerHeight;
        int newPosition = height - scrollY;
        imageContainer.setTranslationY((int) (-scrollY * Settings.PARALLAX));

        handleStickyTitle(scrollY);
        onStickyTitleListener.onNewPosition(newPosition, stickyTitle);
    }

    @Override
    public void onPageSelected(int position) {
        circlePageIndicator.invalidate();
    }

    /**
     * Every adapter position is tried, but findViewHolderForLayoutPosition gives null for rows not
     * laid out, so only holders currently on screen get the detach call and, for video rows, the
     * WebView destroy.
     */
    private void destroyObjectListCompletely() {
        RecyclerView.Adapter objectAdapter = recyclerView.getAdapter();
        if (objectAdapter instanceof ObjectAdapter) {
            for (int i = 0; i < ((ObjectAdapter) objectAdapter).getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                if (viewHolder instanceof ObjectViewHolder) {
                    ((ObjectAdapter) objectAdapter).onViewDetachedFromWindow(((ObjectViewHolder) viewHolder));
                }
                if (viewHolder instanceof ObjectVideoViewHolder) {
                    ((ObjectVideoViewHolder) viewHolder).webView.destroy();
                }
            }
        }
    }

    /**
     * The threshold is the image height minus the top inset. Example: with a height of 810 and an
     * inset of 63, the threshold is 747; scrollY 748 adds the title, 746 removes it, and exactly
     * 747 leaves it as it is.
     */
    private void handleStickyTitle(int scrollY) {
        ViewGroup root = (ViewGroup) getView();
        if (root == null) {
            return;
        }
        Insets windowInsets = getRootInsets(root);
        int insetsTop = windowInsets == null ? 0 : windowInsets.top;

        if (imageContainerHeight - insetsTop < scrollY) {
            // The check sees only the current children, so several add requests can be posted
            // before the first one runs; ViewRunnable checks again before it adds.
            if (root.indexOfChild(stickyTitle) == -1) {
                // add sticky title to main container
                int standardPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
                int topPadding = windowInsets == null ? standardPadding : standardPadding + windowInsets.top;
                stickyTitle.setPadding(stickyTitle.getPaddingLeft(), topPadding, stickyTitle.getPaddingRight(), stickyTitle.getPaddingBottom());
                postRunnable(new ViewRunnable(root, stickyTitle, true));
            }
        } else if (imageContainerHeight - insetsTop > scrollY){
            if (root.indexOfChild(stickyTitle) != -1) {
                postRunnable(new ViewRunnable(root, stickyTitle, false));
            }
        }
    }

    /**
     * Before API 23 there is no root-insets call, so null is returned and the caller uses a zero
     * inset. Otherwise, the cutout, system bar and keyboard insets are combined, taking the
     * largest value on each side.
     */
    private Insets getRootInsets(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets == null) {
                return null;
            }
            return WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                    .getInsets(WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Adds or removes a view when run, checking whether the view is present at that moment, so
     * repeated posts of the same request do nothing after the first.
     */
    private class ViewRunnable implements Runnable {
        private ViewGroup root;
        private View view;
        private boolean add;

        public ViewRunnable(ViewGroup root, View view, boolean add) {
            this.root = root;
            this.view = view;
            this.add = add;
        }

        @Override
        public void run() {
            if (root == null || view == null) {
                return;
            }
            if (add && root.indexOfChild(view) == -1) {
                root.addView(view);
            } else if (!add && root.indexOfChild(view) != -1) {
                root.removeView(view);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Only user drags seek. Example: with a duration of 180000 ms and a max of 1000, each step is
     * 180 ms, so progress 250 seeks to 45000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            double millisPerStep = (double)duration / seekBar.getMax();
            mediaPlaybackService.seek((int) (millisPerStep * progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The sticky title registers this listener and has neither of the two ids, so clicking it
     * falls to the default case and opens SliderActivity for this sight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_player_container:
                startPlaying();
                break;
            case R.id.ib_pause:
                stopPlaying();
                break;
            default:
                Intent intent = new Intent(getContext(), SliderActivity.class);
                intent.putExtra(Key.ID, sight.getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * The service is told first, then the visible info rows redraw their play state.
     */
    private void startPlaying() {
        mediaPlaybackService.start();
        updatePlayer(true);
    }

    private void stopPlaying() {
        mediaPlaybackService.pause();
        updatePlayer(false);
    }

    /**
     * Only rows now on screen are updated; both positions are -1 when the list has nothing laid
     * out, and then nothing is done.
     */
    private void updatePlayer(boolean value) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == -1 || last == -1) {
            return;
        }
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof ObjectInfoViewHolder) {
                ((ObjectInfoViewHolder) viewHolder).update(value);
            }
        }
    }

    /**
     * INFO stores the duration and sends it, with the current position, to the visible info rows;
     * ERROR and COMPLETION reset the play state, and ERROR also shows a toast.
     */
    private BroadcastReceiver mediaPlaybackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MediaPlaybackService.ACTION_EVENT_INFO:
                    duration = intent.getExtras().getInt(MediaPlaybackService.KEY_DURATION);
                    int currentPosition = intent.getExtras().getInt(MediaPlaybackService.KEY_CURRENT_POSITION);
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (first == -1 || last == -1) {
                        return;
                    }
                    for (int i = first; i <= last; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null && viewHolder instanceof ObjectInfoViewHolder) {
                            ((ObjectInfoViewHolder) viewHolder).update(duration, currentPosition);
                        }
                    }
                    break;
                case MediaPlaybackService.ACTION_EVENT_ERROR:
                    updatePlayer(false);
                    Toast.makeText(getActivity(), R.string.msg_error_failed_playback, Toast.LENGTH_LONG).show();
                    break;
                case MediaPlaybackService.ACTION_EVENT_COMPLETION:
                    updatePlayer(false);
                    break;
                default:
            }
        }
    };

    /**
     * Returns 0 when the arguments hold no id.
     */
    private long getSightId() {
        return getArguments().getLong(Key.ID, 0);
    }

    private ServiceConnection mediaPlaybackConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlaybackService.MediaPlaybackBinder binder = (MediaPlaybackService.MediaPlaybackBinder) service;
            mediaPlaybackService = binder.getService();
            String audio = sight.getAudio();
            if (!TextUtils.isEmpty(audio)) {
                File file = Helper.getAudioFile(audio);
                Uri uri = Uri.fromFile(file);
                mediaPlaybackService.prepare(uri);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered until unbindService, so bounded stays true.
            mediaPlaybackService.stopSelf();
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running; the result is kept so
     * unbindMediaPlaybackService knows whether to unbind.
     */
    private void bindMediaPlaybackService() {
        Intent intent = new Intent(getActivity(), MediaPlaybackService.class);
        bounded = getActivity().bindService(intent, mediaPlaybackConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindMediaPlaybackService() {
        // unbindService throws if the connection is not bound; bounded is what bindService returned,
        // so a binding is let go even when its connection never arrived or was lost.
        if (bounded) {
            getActivity().unbindService(mediaPlaybackConnection);
            bounded = false;
        }
    }
}

package lv.meldenia.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lv.meldenia.MainActivity;
import lv.meldenia.R;
import lv.meldenia.adapter.recyclerview.MenuAdapter;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseActivity;
import lv.meldenia.fragment.InfoFragment;
import lv.meldenia.fragment.KeyboardListener;
import lv.meldenia.fragment.LocationFragment;
import lv.meldenia.fragment.MainFragment;
import lv.meldenia.fragment.SearchFragment;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Info;
import lv.meldenia.util.DLog;

/**
 * Subclasses supply the layout through getContentView(). It must contain drawer_layout,
 * ll_menu_container, ib_menu, ib_close_menu, ib_logo_menu and recycler_view_menu.
 */
public abstract class MenuActivity extends BaseActivity
        implements DrawerLayout.DrawerListener, OnItemClickListener, View.OnClickListener, KeyboardListener {

    public static final String TAG = "MenuActivity";

    private ImageButton menuButton;
    private MenuAdapter menuAdapter;
    private RecyclerView recyclerView;
    private View menuContainer;
    private DrawerLayout menu;

    /**
     * These ids choose which adapter positions each Divider decorates: 0–1 get the main divider, 2
     * the space divider, and 3 and above the option divider.
     */
    private final int MAIN_DIVIDER = 0;
    private final int SPACE_DIVIDER = 1;
    private final int OPTION_DIVIDER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below.
        setContentView(getContentView());

        menu = findViewById(R.id.drawer_layout);
        menuContainer = findViewById(R.id.ll_menu_container);

        int margin = getResources().getDimensionPixelOffset(R.dimen.menu_divider_margin);
        // main divider
        Divider mainDivider = new Divider(MAIN_DIVIDER,
                getResources().getDimensionPixelOffset(R.dimen.menu_divider_main_height),
                getResources().getColor(R.color.gray_1),
                margin);
        // Color 0 means this divider only reserves height (see getItemOffsets) and never draws
        // anything.
        Divider optionSpaceDivider = new Divider(SPACE_DIVIDER,
                getResources().getDimensionPixelOffset(R.dimen.menu_divider_option_space_height),
                0,
                margin);
        // options divider
        Divider optionDivider = new Divider(OPTION_DIVIDER,
                getResources().getDimensionPixelOffset(R.dimen.menu_divider_option_height),
                getResources().getColor(R.color.gray_5_50),
                margin);

        menuButton = findViewById(R.id.ib_menu);
        findViewById(R.id.ib_close_menu).setOnClickListener(this);
        findViewById(R.id.ib_logo_menu).setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menu.setDrawerListener(this);
        // The menu must be locked or unlocked before the adapter loads, and this refreshes the
        // Realm so the query below sees current data.
        checkMenu(true);

        // populates the recyclerView
        menuAdapter = new MenuAdapter(this,
                getDatabase(true).where(Info.class).equalTo("deleted", false).findAll(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recycler_view_menu);
        // Each decoration handles a disjoint set of positions, so the order they are added in does
        // not change the result.
        recyclerView.addItemDecoration(mainDivider);
        recyclerView.addItemDecoration(optionSpaceDivider);
        recyclerView.addItemDecoration(optionDivider);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(menuAdapter);
    }

    /**
     * Closes menu by clicking on back button.
     */
    @Override
    public void onBackPressed() {
        if (closeMenu()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Toggle menu every time is opened and closed.
     */
    public void toggleMenu() {
        if (menu.isDrawerOpen(menuContainer)) {
            menu.closeDrawer(menuContainer);
        } else {
            menu.openDrawer(menuContainer);
        }
    }

    /**
     * Close menu from this activity.
     *
     * @return True if menu was closed, otherwise false.
     */
    public boolean closeMenu() {
        if (menu.isDrawerOpen(menuContainer)) {
            menu.closeDrawer(menuContainer);
            return true;
        }
        return false;
    }

    /**
     * Hides keyboard when scrolling menu manually.
     *
     * @param drawerView  The child view that was moved
     * @param slideOffset The new offset of this drawer within its range, from 0-1
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        hideKeyboard(null, false);
    }

    /**
     * Scroll menu to list top when drawer is closed.
     *
     * @param drawerView The child view that was closed
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Called immediately when a {@link MenuAdapter} item is clicked.
     *
     * @param view     Item view clicked
     * @param position Selected item position
     */
    @Override
    public void OnItemClick(View view, int position) {
        DLog.v(TAG, "Clicked position: " + position);
        // Positions 0 and 1 are fixed entries. Later items are identified by their view tag, and
        // items without a tag are ignored.
        if (position == 0) {
            openMain();
            return;
        }
        if (position == 1) {
            // Any other screen finishes itself, so after navigation MainActivity is the only one
            // left.
            if (!(this instanceof MainActivity)) {
                finish();
            }
            Intent intent = new Intent(this, MainActivity.class);
            // reorder to front if main activity already working in background
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // open search fragment
            intent.putExtra(Key.CLASS, SearchFragment.class.getName());
            startActivity(intent);
            return;
        }

        // open info text fragment according to its id
        if (view.getTag() != null) {
            if (!(this instanceof MainActivity)) {
                // close current activity, because it will be main activity
                finish();
            }

            // The tag holds the Info id. It is passed on as Key.ID and, together with Key.CLASS,
            // tells MainActivity which fragment to open.
            String id = view.getTag().toString();
            Intent intent = new Intent(this, MainActivity.class);
            // reorder to front if main activity already working in background
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // open location fragment for "NOKLUSANA", otherwise information text fragment
            if (id.equals("NOKLUSANA")) {
                intent.putExtra(Key.CLASS, LocationFragment.class.getName());
            } else {
                intent.putExtra(Key.CLASS, InfoFragment.class.getName());
            }
            // set id
            intent.putExtra(Key.ID, id);
            startActivity(intent);
        }
    }

    /**
     * Opens {@link MainFragment} from the menu or the logo button.
     */
    private void openMain() {
        if (!(this instanceof MainActivity)) {
            // close current activity, because it will be main activity
            finish();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // reorder to front if main activity already working in background
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // open main fragment
        intent.putExtra(Key.CLASS, MainFragment.class.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_logo_menu:
                openMain();
                break;
            case R.id.ib_menu:
            case R.id.ib_close_menu:
                toggleMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Check does menu has any sight information to show.
     */
    public void checkMenu(boolean refresh) {
        // if menu is empty, it can't be opened
        int mode = getDatabase(refresh).isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
        // disable or enable menu button and swipe to close action
        menu.setDrawerLockMode(mode);
        // With an empty Realm the drawer cannot be opened by swipe or by the button.
        menuButton.setEnabled(mode == DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Update the adapter with the currently saved {@link Info} in database.
     */
    public void updateMenu(boolean refresh) {
        // Only Info rows whose deleted flag is false are shown, the same query used in onCreate.
        menuAdapter.update(
                getDatabase(refresh).where(Info.class).equalTo("deleted", false).findAll(), true);
    }

    @Override
    public void hideKeyboard(View viewToFocus, boolean post) {
        // The post goes to a new Handler, not the BaseActivity handler, so removeRunnables() does
        // not cancel it.
        if (post) {
            // post so the view is attached before the keyboard is handled
            new Handler().post(new KeyboardRunnable(viewToFocus, false));
            return;
        }
        // Hides the keyboard for both the current focus and the given view, in case they belong to
        // different windows.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (viewToFocus != null) {
            imm.hideSoftInputFromWindow(viewToFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void showKeyboard(View viewToFocus, boolean post) {
        // Deferred by one loop pass so the view is attached before focus and the show request are
        // made.
        if (post) {
            // open keyboard and fragment must attach, otherwise will fail to open the keyboard
            new Handler().post(new KeyboardRunnable(viewToFocus, true));
            return;
        }
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public View getFocusedView() {
        return getCurrentFocus();
    }

    /**
     * Always calls back with post set to false, so it runs once and never reposts itself.
     */
    private class KeyboardRunnable implements Runnable {

        private View view;
        private boolean show;

        public KeyboardRunnable(View view, boolean show) {
            this.view = view;
            this.show = show;
        }

        @Override
        public void run() {
            if (show) {
                showKeyboard(view, false);
            } else {
                hideKeyboard(view, false);
            }
        }
    }

    public abstract int getContentView();

    /**
     * Item divider to distinguish the menu item zones between each other.
     */
    public class Divider extends RecyclerView.ItemDecoration {

        private Paint paint;
        private Rect rect;
        private int id;
        private int margin;
        private int height;

        /**
         * Height is the gap in pixels reserved above each decorated item. Margin is inset from
         * both horizontal edges.
         */
        public Divider(int id, int height, int color, int margin) {
            this.id = id;
            this.height = height;
            this.margin = margin;
            this.paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);
            paint.setColor(color);
            rect = new Rect();
        }

        @Override
        public void onDraw(Canvas canvas, final RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            // A fully transparent color (0) means nothing is drawn. Only the offsets apply.
            if (paint.getColor() == 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(child);
                if (drawOption(position) || drawMain(position) || drawSpace(position)) {
                    rect.left = margin;
                    // The rect fills the gap reserved in getItemOffsets. For example, a child top
                    // of 120 and a height of 2 paint from 118 to 120.
                    rect.top = child.getTop() - height;
                    rect.bottom = rect.top + height;
                    rect.right = child.getWidth() - margin;
                    canvas.drawRect(rect, paint);
                    if (drawMain(position) && position == 1) {
                        rect.left = margin;
                        rect.top = child.getTop() + child.getHeight();
                        rect.bottom = rect.top + height;
                        rect.right = child.getWidth() - margin;
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every decorated item gets a top gap of height. Position 1 also gets a bottom gap
            // that separates the main zone from the rest of the list.
            int position = parent.getChildLayoutPosition(view);
            if (drawOption(position) || drawMain(position) || drawSpace(position)) {
                outRect.top = height;
                // bottom offset to divide the main zone from the rest of the list
                if (drawMain(position)) {
                    if (position == 1) {
                        outRect.bottom = height;
                    }
                }
            }
        }

        /**
         * Positions 0 and 1 are the fixed main entries (main screen and search).
         */
        private boolean drawMain(int position) {
            return position <= 1 && id == MAIN_DIVIDER;
        }

        private boolean drawSpace(int position) {
            return position == 2 && id == SPACE_DIVIDER;
        }

        private boolean drawOption(int position) {
            return position > 2 && id == OPTION_DIVIDER;
        }
    }
}

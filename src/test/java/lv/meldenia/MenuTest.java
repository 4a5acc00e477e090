/*
 * Robolectric tests of the main screen's side menu and the pages it opens, run against the sample
 * data the fixture serves. A menu tap starts an intent; the tests hand it back to the same
 * MainActivity through newIntent, then read the shown fragment by its class-name tag. Further
 * checks cover the zoom activity for the info image, which links on the location page actually
 * start, fragments made without an id, and how BitmapLoader sizes image views.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lv.meldenia.bitmap.BitmapLoader;
import lv.meldenia.fragment.InfoFragment;
import lv.meldenia.fragment.LocationFragment;
import lv.meldenia.fragment.MainFragment;

public class MenuTest extends MuseumFixture {

    @Test
    public void menuListsTripsSearchAndInfosAndUnlocksOnceThereIsData() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Before any route data arrives, the drawer cannot be opened.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.ll_menu_container)));
        RecyclerView routes = main.findViewById(R.id.recycler_view);
        // Route rows appear only after the first sync, which this waits for.
        waitFor(() -> routes.getChildCount() > 0);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(main.findViewById(R.id.ll_menu_container)));

        assertTrue(main.findViewById(R.id.ib_menu).isEnabled());
        RecyclerView menu = main.findViewById(R.id.recycler_view_menu);
        // Rows 2 and 3 are the info pages: as the open calls below show, position 2 opens the
        // location page and position 3 the plain info page.
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals("Trips", text(row(menu, 0), R.id.tv_title));
        assertEquals("Search", text(row(menu, 1), R.id.tv_title));
        assertEquals("Visit us", text(row(menu, 2), R.id.tv_title));
        assertEquals("About the museum", text(row(menu, 3), R.id.tv_title));

        assertNotNull(open(controller, 3, InfoFragment.class));
        assertNotNull(open(controller, 2, LocationFragment.class));
        main.findViewById(R.id.ib_logo_menu).performClick();
        // Delivering the started intent back to this activity through newIntent brings the main
        // fragment back into view.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());
    }

    @Test
    public void infoPageShowsTextAndImageThatOpensZoomable() {
        ActivityController<MainActivity> controller = syncedController();
        View info = open(controller, 3, InfoFragment.class);
        assertEquals("About the museum", text(info, R.id.tv_title));
        assertEquals("The museum keeps the art and history of the city.", text(info, R.id.tv_text));
        ImageView image = info.findViewById(R.id.image_view);
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        Intent zoom = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InfoImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom activity gets the image's full server address as its url extra.
        assertEquals(server.getUrl() + "/files/info.png", zoom.getStringExtra("url"));
        InfoImageActivity activity = Robolectric.buildActivity(InfoImageActivity.class, zoom).setup().get();
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationPageShowsTextMapAndSocialLinks() {
        ActivityController<MainActivity> controller = syncedController();
        String facebook = controller.get().getString(R.string.fr_location_facebook);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for the view intent of the Facebook link gives that link an app
        // to open in; the Twitter link gets none.
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(facebook)), browser);

        View location = open(controller, 2, LocationFragment.class);
        assertEquals("Visit us", text(location, R.id.tv_title));
        assertTrue(text(location, R.id.tv_text).startsWith("Open every day from 10:00 to 18:00."));
        assertTrue(location.findViewById(R.id.fl_map_container).getLayoutParams().height > 0);
        assertTrue("no Google Play services here: their dialog or a toast",
                ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() || ShadowToast.getTextOfLatestToast() != null);

        location.findViewById(R.id.ib_facebook).performClick();
        assertEquals(facebook, shadowOf(controller.get()).getNextStartedActivity().getDataString());
        location.findViewById(R.id.ib_twitter).performClick();
        // With no app to resolve the Twitter link, no activity start is recorded.
        assertFalse("a link no app opens is not started", shadowOf(controller.get()).getNextStartedActivity() != null);
    }

    @Test
    public void infoAndLocationMadeWithoutAnIdOpenEmpty() {
        MainActivity main = synced();
        // Both fragments are shown without being added to the back stack, and the looper is idled
        // so each has a view before its title is read.
        main.showFragment(InfoFragment.newInstance(), false, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("", text(main.findViewById(R.id.fl_container), R.id.tv_title));
        main.showFragment(LocationFragment.newInstance(), false, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("", text(main.findViewById(R.id.fl_container), R.id.tv_title));
    }

    @Test
    public void imageLoaderSizesEachImageByItsOwnShape() {
        BitmapLoader loader = new BitmapLoader();
        // Both images are loaded for a width of at most 300.
        loader.setMaxWidth(300);
        ImageView landscape = image();
        ImageView portrait = image();
        loader.loadBitmap(Uri.fromFile(new File("stubs/data/files/map1.png")), landscape);
        // Loading is asynchronous; since the view starts at 0, a positive height appears only once
        // the loader has set it.
        waitFor(() -> landscape.getLayoutParams().height > 0);
        loader.loadBitmap(Uri.fromFile(new File("stubs/data/files/painting1.png")), portrait);
        waitFor(() -> portrait.getLayoutParams().height > 0);
        // The same width of 300 gives different heights, so each height follows its own image's
        // proportions.
        assertEquals(150, landscape.getLayoutParams().height);
        assertEquals(400, portrait.getLayoutParams().height);
    }

    /**
     * A detached image view with a 0 by 0 layout, so any later positive height comes from the
     * loader.
     */
    private static ImageView image() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return image;
    }
}

/*
 * Walks route 1 in RouteActivity, whose ViewPager shows one page per step, each step a sight or a
 * mark. The tests press the walk's prev and next buttons and the show button on a sight page, and
 * feed ObjectActivity results back with receiveResult. They then check where the pager lands and
 * when the activity finishes. The pages reached show four steps, with sight 10 first and sight 12
 * last.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import lv.meldenia.fragment.RouteFragment;

public class RouteWalkTest extends MuseumFixture {

    /**
     * Builds a walk of route 1 after synced(); startingId is the sight id to open at, and -1 opens
     * at the first step.
     */
    static RouteActivity walk(long startingId) {
        synced();
        Intent intent = new Intent().putExtra("id", 1L).putExtra("startingId", startingId);
        return Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
    }

    /**
     * The page of the pager that shows this text in the view with this id.
     */
    static View page(ViewPager pager, int id, String text) {
        // Only pages the pager has already created are its children, so the text must be on the
        // current page or on one it keeps beside it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView view = pager.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    @Test
    public void walkPagesThroughSightsAndMarksAndOpensObjects() {
        RouteActivity walk = walk(-1);
        ViewPager pager = walk.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        View sight = page(pager, R.id.tv_title, "Altarpiece");
        assertEquals("Jānis Rozentāls, 1910", text(sight, R.id.tv_subtitle));

        sight.findViewById(R.id.btn_show).performClick();
        // The show button starts ObjectActivity for a result, carrying the sight's id 10.
        ShadowActivity.IntentForResult object = shadowOf(walk).getNextStartedActivityForResult();
        assertEquals(ObjectActivity.class.getName(), object.intent.getComponent().getClassName());
        assertEquals(10, object.intent.getLongExtra("id", 0));

        // the object screen's next moves the walk on
        shadowOf(walk).receiveResult(object.intent, Activity.RESULT_OK, new Intent().putExtra("next", true));
        // The pager moves after the result is handled, so the looper is run 500 ms forward before
        // the position is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        // Step 1 is a mark, found by its tv_text rather than by a title.
        page(pager, R.id.tv_text, "Go up the stairs to the second floor.");

        walk.findViewById(R.id.btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        walk.findViewById(R.id.btn_prev).performClick();
        walk.findViewById(R.id.btn_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(walk.isFinishing());
        // At the first step prev finishes the walk instead of moving.
        walk.findViewById(R.id.btn_prev).performClick();
        assertTrue("prev closes at the first step", walk.isFinishing());
    }

    @Test
    public void walkOpensAtTheChosenSightAndClosesAtTheEnd() {
        RouteActivity walk = walk(12);
        ViewPager pager = walk.findViewById(R.id.view_pager);
        // Opening at sight 12 puts the pager on step 3, the last one, so next finishes the walk.
        assertEquals(3, pager.getCurrentItem());
        page(pager, R.id.tv_title, "Senā karte");

        walk.findViewById(R.id.btn_next).performClick();
        assertTrue("next closes at the last step", walk.isFinishing());
    }

    @Test
    public void objectBackAndTheBackButtonCloseTheWalk() {
        RouteActivity walk = walk(-1);
        page(walk.findViewById(R.id.view_pager), R.id.tv_title, "Altarpiece").findViewById(R.id.btn_show).performClick();
        ShadowActivity.IntentForResult object = shadowOf(walk).getNextStartedActivityForResult();
        // A "showRoute" result from the object screen finishes the walk.
        shadowOf(walk).receiveResult(object.intent, Activity.RESULT_OK, new Intent().putExtra("showRoute", true));
        assertTrue(walk.isFinishing());

        // This walk is built without synced() or a startingId; its back container finishes it too.
        RouteActivity second = Robolectric.buildActivity(RouteActivity.class,
                new Intent().putExtra("id", 1L)).setup().get();
        second.findViewById(R.id.ll_back_container).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void routeFragmentMadeWithoutARouteHasNoPages() {
        RouteActivity walk = walk(-1);
        RouteFragment fragment = RouteFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists for the check; a fragment
        // from newInstance() with no route gets an adapter with no pages.
        walk.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
        assertEquals(0, ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}

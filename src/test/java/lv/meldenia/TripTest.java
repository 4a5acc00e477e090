/*
 * Tests the trip screen TripFragment shows for route 1. openTrip marks the route available, clicks
 * it and returns the fragment's list. The phone tests check the header rows, the start button, the
 * intents for starting the walk and the numbered sight rows. The sw600dp test checks the adapter
 * order a two-column tablet layout uses.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import lv.meldenia.fragment.TripFragment;

public class TripTest extends MuseumFixture {

    /**
     * onRouteClicked only queues the work, so idling the main looper lets it finish before the
     * fragment is looked up by its class-name tag.
     */
    private RecyclerView openTrip(MainActivity main) {
        available(1);
        main.onRouteClicked(1);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(TripFragment.class.getName()).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void tripScreenShowsTheRouteAndStartsTheWalk() {
        MainActivity main = synced();
        RecyclerView trip = openTrip(main);

        // Three sight rows plus five others, rows 0 to 4. Row 1 is the title, 2 the start button,
        // 3 the text and 4 the starting point.
        assertEquals(3 + 5, trip.getAdapter().getItemCount());
        View title = row(trip, 1);
        assertEquals("Old Town Walk", text(title, R.id.tv_title));
        assertEquals("3 objects", text(title, R.id.tv_count));
        assertEquals("45 min", text(title, R.id.tv_time));
        View start = row(trip, 2);
        assertEquals(main.getString(R.string.item_trip_start_augmented), text(start, R.id.btn_start));
        assertEquals("A walk through the museum's first floor.", text(row(trip, 3), R.id.tv_text));
        assertEquals("Main entrance", text(row(trip, 4), R.id.tv_title));

        start.findViewById(R.id.btn_start).performClick();
        Intent walk = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(1, walk.getLongExtra("id", 0));
        // The start button gives startingId -1, meaning no chosen sight.
        assertEquals(-1, walk.getLongExtra("startingId", 0));

        // Row 6 is Bronze Horse, sight 11, which becomes the startingId.
        row(trip, 6).performClick();
        assertEquals(11, shadowOf(main).getNextStartedActivity().getLongExtra("startingId", 0));
    }

    @Test
    public void phoneRowsListTheSightsInOrder() {
        RecyclerView trip = openTrip(synced());

        View first = row(trip, 4);
        // The starting point shows a bullet instead of a number and no line above it.
        assertEquals("•", text(first, R.id.tv_step));
        assertEquals(View.GONE, first.findViewById(R.id.v_top_line).getVisibility());
        assertEquals("1 Altarpiece", text(row(trip, 5), R.id.tv_step) + " " + text(row(trip, 5), R.id.tv_title));
        assertEquals("2 Bronze Horse", text(row(trip, 6), R.id.tv_step) + " " + text(row(trip, 6), R.id.tv_title));
        View last = row(trip, 7);
        assertEquals("3 Senā karte", text(last, R.id.tv_step) + " " + text(last, R.id.tv_title));
        // The last sight hides the bottom connector.
        assertEquals(View.GONE, last.findViewById(R.id.v_bottom_tile).getVisibility());
        // Altarpiece's row shows the play icon; Bronze Horse's does not.
        assertEquals(View.VISIBLE, row(trip, 5).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, row(trip, 6).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletRowsFillTheLeftColumnThenTheRight() {
        RecyclerView trip = openTrip(synced());

        // left column: start, 1; right column: 2, 3
        assertEquals("•", text(row(trip, 4), R.id.tv_step));
        // Adapter rows alternate between the columns. Row 4 is start (left), 5 is step 2 (right),
        // 6 is step 1 (left) and 7 is step 3 (right). Read by column, that gives start, 1 and 2,
        // 3.
        assertEquals("2 Bronze Horse", text(row(trip, 5), R.id.tv_step) + " " + text(row(trip, 5), R.id.tv_title));
        assertEquals("1 Altarpiece", text(row(trip, 6), R.id.tv_step) + " " + text(row(trip, 6), R.id.tv_title));
        View last = row(trip, 7);
        assertEquals("3 Senā karte", text(last, R.id.tv_step) + " " + text(last, R.id.tv_title));
        assertEquals(View.GONE, last.findViewById(R.id.v_bottom_tile).getVisibility());
    }
}

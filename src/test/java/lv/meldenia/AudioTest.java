/*
 * Robolectric tests of audio playback, from the listen row on an object screen down to
 * MediaPlaybackService itself. Time moves only when the paused main looper is advanced, so the
 * service's progress ticks, completion and focus handling run in a fixed order. The fixture
 * registers the sample audio with a length of 125000 ms, and the expected times and percentages
 * are computed from it. Shadow media players are made to throw, or to assert on invalid state, to
 * test error paths and call order.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lv.meldenia.player.MediaPlaybackService;

public class AudioTest extends MuseumFixture {

    /**
     * Advances the main looper clock by this many milliseconds and runs every task that falls due,
     * such as progress ticks.
     */
    private static void idleFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shadow of the app's AudioManager, which records focus requests and abandoned focus
     * listeners.
     */
    private static ShadowAudioManager audioManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));
    }

    @Test
    public void listenRowPlaysTicksSeeksPausesAndResetsAtTheEnd() {
        ObjectActivity object = ObjectTest.object(10, false);
        shadowOf(getMainLooper()).idle();
        View row = ObjectTest.list(object).findViewHolderForAdapterPosition(1).itemView;
        SeekBar seekBar = row.findViewById(R.id.seek_bar);

        row.findViewById(R.id.rl_player_container).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.tv_listen).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ib_pause).getVisibility());
        // 21.5 s into a 125 s track leaves 103.5 s, shown as 1:43, and 21500 of 125000 ms is 17.2
        // percent, hence progress 17.
        idleFor(21500);
        assertEquals("1:43", text(row, R.id.tv_time));
        assertEquals(17, seekBar.getProgress());

        // Calling the listener directly with fromUser true acts as a user drag to 50 percent.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        idleFor(1000);
        // A tick after the seek may add one percent, since a second is 0.8 percent of 125 s.
        assertTrue("seeked to the middle", seekBar.getProgress() == 50 || seekBar.getProgress() == 51);
        String time = text(row, R.id.tv_time);

        row.findViewById(R.id.ib_pause).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_listen).getVisibility());
        idleFor(5000);
        assertEquals("paused", time, text(row, R.id.tv_time));

        row.findViewById(R.id.rl_player_container).performClick();
        // From 50 percent about 62.5 s remain, so 70 s of looper time runs past the end and fires
        // completion.
        idleFor(70000);
        assertEquals("the row is reset at completion", View.VISIBLE, row.findViewById(R.id.tv_listen).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ib_pause).getVisibility());
    }

    @Test
    public void unreadableAudioShowsAToast() {
        synced();
        // The exception is keyed by the sample audio's data source, so only that track fails to
        // load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                audio()), new IOException());
        ObjectActivity object = Robolectric.buildActivity(ObjectActivity.class, new Intent().putExtra("id", 10L)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(object.getString(R.string.msg_error_failed_playback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceReportsProgressOnlyWhilePlayingAndErrorsBeforeCompletion() {
        List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter(MediaPlaybackService.ACTION_EVENT_INFO);
        filter.addAction(MediaPlaybackService.ACTION_EVENT_ERROR);
        filter.addAction(MediaPlaybackService.ACTION_EVENT_COMPLETION);
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The first 26 characters of the action are cut so that only its last part, such
                // as INFO, is kept; the position is reported in whole seconds.
                events.add(intent.getAction().substring(26) + (intent.hasExtra("duration")
                        ? " " + intent.getIntExtra("currentPosition", -1) / 1000 + "s of " + intent.getIntExtra("duration", -1) : ""));
            }
        }, filter);

        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        service.prepare(audio());
        // The track is prepared but not started, so this second of idling must add no INFO event.
        idleFor(1000);
        service.start();
        idleFor(2500);
        service.pause();
        idleFor(3000);
        // Three ticks in 2.5 s of play, at 0, 1 and 2 s, and none in the 3 s after the pause.
        assertEquals("[INFO 0s of 125000, INFO 1s of 125000, INFO 2s of 125000]", events.toString());

        events.clear();
        Uri broken = Uri.fromFile(new File("broken.wav"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken), new IOException());
        service.prepare(broken);
        // Both events arrive without idling the looper, the error first.
        assertEquals("[ERROR, COMPLETION]", events.toString());
    }

    @Test
    public void aSecondTrackStartsOnlyOnceItIsPrepared() {
        // With ASSERT, any call a real player would reject in its current state fails the test, so
        // the test passes only if the start after the second prepare waits for that prepare.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        service.prepare(audio());
        idleFor(1000);
        service.prepare(audio());
        service.start();
        idleFor(1000);
        service.start();
    }

    @Test
    public void focusIsAskedForOnEveryStartAndRegainingItRestoresTheFullLevel() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowAudioManager audioManager = audioManager();
        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        service.prepare(audio());
        idleFor(1000);
        service.start();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, players.get(0).getLeftVolume(), 0);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, players.get(0).getLeftVolume(), 0);

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // After a full loss, the next start must make a fresh focus request rather than reuse the
        // one kept from before.
        ShadowAudioManager.AudioFocusRequest lost = audioManager.getLastAudioFocusRequest();
        service.start();
        assertNotSame(lost, audioManager.getLastAudioFocusRequest());
    }

    @Test
    public void aDestroyedServiceGivesUpFocusAndStopsTicking() {
        ServiceController<MediaPlaybackService> controller = Robolectric.buildService(MediaPlaybackService.class).create();
        controller.get().prepare(audio());
        idleFor(1000);
        controller.get().start();
        controller.destroy();
        assertSame(controller.get(), audioManager().getLastAbandonedAudioFocusListener());
        // Duration.ZERO means no task is left queued on the main looper, so the progress ticks
        // have stopped.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}

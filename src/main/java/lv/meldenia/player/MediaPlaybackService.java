/*
 * Bound service that plays one audio track at a time through a single reused MediaPlayer. A client
 * binds, gets the service from the binder, calls prepare(uri) and then start() once preparation
 * has finished. prepare starts a one-second ticker that broadcasts duration and position locally,
 * but only after the player is prepared, so the first INFO broadcast signals readiness. Errors and
 * track end go out as local broadcasts. Audio focus changes duck the volume, pause playback, or
 * resume a track that a focus loss interrupted.
 */
package lv.meldenia.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import lv.meldenia.util.DLog;

public class MediaPlaybackService extends Service implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        Runnable,
        AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "MediaPlaybackService";

    //**Other**//
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Recreated by each startHandler call and set to null by stopHandler; run() stops reposting
     * once it is null.
     */
    private Handler handler;
    /**
     * Interval in milliseconds between INFO broadcasts.
     */
    private final long UPDATE_TIME = 1000;

    /**
     * Set by onPrepared and cleared for each new track. start() does nothing until it is true.
     */
    private boolean prepared;

    /**
     * True only when a focus loss paused a track that was actually playing, so a later focus gain
     * resumes it. Cleared on gain and on every new prepare.
     */
    private boolean focusLossWhilePlaying;

    //**Broadcast**//
    public static final String ACTION_EVENT_ERROR = "lv.meldenia.player.action.ERROR";
    public static final String ACTION_EVENT_COMPLETION = "lv.meldenia.player.action.COMPLETION";
    public static final String ACTION_EVENT_INFO = "lv.meldenia.player.action.INFO";

    /**
     * Both extras are int milliseconds taken from MediaPlayer.
     */
    public static final String KEY_DURATION = "duration";
    public static final String KEY_CURRENT_POSITION = "currentPosition";

    @Override
    public void onCreate() {
        // Audio focus is requested at creation and again on every start, since a permanent loss
        // ends it.
        super.onCreate();
        // Get the audio manager
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Request audio focus for playback
        audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The ticker is stopped before the player is released, so no INFO tick reaches a released
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopHandler();
        audioManager.abandonAudioFocus(this);
        destroyPlayer();
    }

    private final IBinder binder = new MediaPlaybackBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reuses the existing player: it is stopped if playing, then reset to idle so a new data
     * source can be set, and is no longer prepared. Listeners are attached again on every call.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        prepared = false;
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    private void destroyPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A call made before onPrepared is silently ignored, for example one made right after prepare
     * returns, because prepareAsync has not finished yet.
     */
    public void start() {
        if (mediaPlayer != null && prepared) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            startHandler();
            mediaPlayer.start();
        }
    }

    /**
     * Only acts while playing, and it stops the ticker, so no INFO broadcasts are sent while
     * paused.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopHandler();
            mediaPlayer.pause();
        }
    }

    public void seek(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * The ticker starts here rather than in onPrepared; sendInfo skips ticks until prepared.
     * Preparation does not start playback. On IOException, receivers get both an error and a
     * completion broadcast.
     */
    public void prepare(Uri uri) {
        initPlayer();
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            startHandler();
        } catch (IOException e) {
            DLog.printStackTrace(TAG, e);
            sendError();
        }
    }

    /**
     * Any seek therefore resumes playback, including a seek made while paused.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (!mp.isPlaying()) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sendCompletion();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * sendError sends the completion broadcast itself.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        sendError();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        focusLossWhilePlaying = false;
    }

    private void sendError(){
        Intent intent = new Intent(ACTION_EVENT_ERROR);
        // sendBroadcastSync runs the receivers before returning, so the error is handled before
        // the completion broadcast that follows.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
        sendCompletion();
    }

    private void sendCompletion(){
        Intent intent = new Intent(ACTION_EVENT_COMPLETION);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    private void sendInfo(){
        if (mediaPlayer == null || !prepared) {
            return;
        }
        Intent intent = new Intent(ACTION_EVENT_INFO);
        intent.putExtra(KEY_DURATION, mediaPlayer.getDuration());
        intent.putExtra(KEY_CURRENT_POSITION, mediaPlayer.getCurrentPosition());
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    /**
     * Clearing first keeps at most one pending callback. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public void startHandler() {
        stopHandler();
        handler = new Handler();
        handler.postDelayed(this, UPDATE_TIME);
    }

    public void stopHandler() {
        if (handler != null) handler.removeCallbacks(this);
        handler = null;
    }

    @Override
    public void run() {
        sendInfo();
        if (handler != null) handler.postDelayed(this, UPDATE_TIME);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        DLog.v(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if(focusLossWhilePlaying){
                    start();
                }
                DLog.v(TAG, "Current volume: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                DLog.v(TAG, "Max volume: " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

                // Restores the player gain from the 0.1 duck level to full; the stream's volume
                // applies on top of it.
                setVolume(1f);
                focusLossWhilePlaying = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lower the volume, keep playing
                setVolume(0.1f);
                break;

            // Transient and permanent losses are handled alike: the playing state is recorded
            // before pause() changes it.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // Focus lost: pause playback and remember whether to resume on regain
                focusLossWhilePlaying = mediaPlayer != null && mediaPlayer.isPlaying();
                pause();
                break;
        }
    }

    private void setVolume(float volume){
        if(mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service after killing it; playback is driven only
        // through the binder.
        return START_NOT_STICKY;
    }

    public class MediaPlaybackBinder extends Binder {
        public MediaPlaybackService getService(){
            return MediaPlaybackService.this;
        }
    }
}

/*
 * Plays one audio path through the address that proxyServer derives for it, sending sound to the
 * earpiece on the voice-call stream while playing. The constructor starts asynchronous preparation
 * at once. start then either waits for that preparation by swapping in a prepared listener or
 * begins playback directly. Pause, completion and permanent focus loss all hand the audio mode
 * back through restoreAudioMode. The int state field, shared by every callback, decides which
 * calls take effect, and each change is reported to stateListener; while playing, a TimerTask on
 * progressTimer reports position as a fraction of duration every 100 ms.
 */
package com.tencent.ar.museum.component.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.audio.cache.ArContext;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放器
 */

public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioPlayer";

    public AudioManager audioManager;
    /**
     * True only between a granted focus request in startPlayback and restoreAudioMode, which keeps
     * the mode restore from running twice.
     */
    private boolean audioFocused;
    public MediaPlayer mediaPlayer;
    /**
     * One of the State constants, written by prepare, playback, pause and the player callbacks,
     * and read to decide what start and pause do.
     */
    public int state = State.IDLE;
    public StateListener stateListener;
    /**
     * Non-null only while a progress task is scheduled, so repeated starts never schedule a second
     * one.
     */
    public TimerTask progressTask;
    //定时器
    public Timer progressTimer;
    public ProgressListener progressListener;
    private String proxyUrl;
    public String path;
    //音频代理缓存服务
    public ArContext proxyServer;

    public AudioPlayer(Context context, String path) {
        this.path = path;
        proxyServer = ARApplication.getComponent(context);
        // The player is given this proxied address, not path itself, as its data source in
        // prepare.
        proxyUrl = proxyServer.getProxyUrl(this.path);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // The voice-call stream matches the focus request in startPlayback and the earpiece
        // routing it sets up.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion stops progress reports and releases focus and audio mode; COMPLETED
                // still lets start play again.
                if (progressTask != null) {
                    progressTask.cancel();
                    progressTask = null;
                }
                state = State.COMPLETED;
                restoreAudioMode();
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
        // stateListener is still null here, so the PREPARING change is not reported, and PREPARED
        // is reported only if a listener has been set by the time preparation finishes.
        prepare(null);
        progressTimer = new Timer("player_timer");
    }

    private void prepare(final MediaPlayer.OnPreparedListener listener) {
        Log.d(TAG, "prepare: ");
        // The prepared listener is replaced on every call, so the most recent caller's listener is
        // the one run when preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = State.PREPARED;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
        // While preparation is already running, only the listener swap above matters. If
        // setDataSource throws IOException the state stays IDLE, so a later start tries again.
        if (state != State.PREPARING) {
            try {
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.prepareAsync();
                state = State.PREPARING;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPlayback() {
        // Playback can begin only after preparation, after a pause or after completion; other
        // states are ignored.
        if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            // If focus is refused, the state is left unchanged and no progress task is created.
            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.setSpeakerphoneOn(false);//关闭扬声器
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioFocused = true;
                mediaPlayer.start();
                state = State.PLAYING;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }

            // Checking state again skips the task when focus was refused, and the null check keeps
            // it to a single task.
            if (state == State.PLAYING && progressTask == null) {
                progressTask = new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's own thread, so progressListener is called off
                        // the main thread; for example, 30000 ms of 120000 ms gives 0.25.
                        float progress = mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                    }
                };
                // No initial delay, then every 100 ms until the task is cancelled.
                progressTimer.scheduleAtFixedRate(progressTask, 0, 100);
            }
        }
    }

    public final void start() {
        Log.d(TAG, "start: ");
        // Before preparation is done, playback is deferred to onPrepared; from IDLE this also
        // retries setDataSource.
        if (state == State.IDLE || state == State.PREPARING) {
            prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startPlayback();
                }
            });
        } else if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            startPlayback();
        }
    }

    public final void pause() {
        Log.d(TAG, "pause: ");
        // Reports stop before the state check, so a call in any state ends them.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        // Only PLAYING moves to PAUSED, and focus and audio mode are returned before the player
        // pauses.
        if (mediaPlayer != null && state == State.PLAYING) {
            restoreAudioMode();
            mediaPlayer.pause();
            state = State.PAUSED;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    public final void restoreAudioMode() {
        // The flag makes this do nothing unless focus was taken, so pause, completion and focus
        // loss can all call it; it reverses the mode and speakerphone changes made in
        // startPlayback.
        if (audioFocused) {
            audioManager.abandonAudioFocus(this);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioFocused = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "focus " + focusChange);
        // Only permanent loss pauses; transient losses and gains are just logged.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause();
        }
    }


    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface ProgressListener {
        void onProgress(float percent);
    }

    /**
     * Consecutive ints 1 to 7. copyValues hands out a fresh array, so callers cannot alter VALUES.
     */
    public static final class State {
        public static final int
                IDLE = 1,
                PREPARING = IDLE + 1,
                PREPARED = PREPARING + 1,
                PLAYING = PREPARED + 1,
                PAUSED = PLAYING + 1,
                COMPLETED = PAUSED + 1,
                STOPPED = COMPLETED + 1;

        private static final int[] VALUES = new int[]{
                IDLE,
                PREPARING,
                PREPARED,
                PLAYING,
                PAUSED,
                COMPLETED,
                STOPPED
        };

        public static int[] copyValues() {
            return VALUES.clone();
        }

        protected State() {
        }
    }
}

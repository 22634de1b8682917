/*
 * A compact player row, made of a play icon, a duration label and a progress bar, that drives an
 * AudioPlayer for one remote file. setup wires it: it fetches the remote file size in the
 * background, creates the player, and installs state and progress listeners. While playing, those
 * listeners swap icons, resize the row, and start or stop a proximity wake lock and a headset-plug
 * receiver. A click either pauses or starts playback, and starting is gated on network, a known
 * file size and, on mobile data, a cost dialog. onDestroy runs on the host lifecycle's destroy
 * event and tears the player down.
 */
package com.tencent.ar.museum.ui.widget;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.AppExecutors;
import com.tencent.ar.museum.component.audio.AudioPlayer;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.FileUtil;

import java.util.concurrent.TimeUnit;

public class AudioPlayerView extends LinearLayout implements LifecycleObserver {
    private TextView durationView;
    ImageView playIcon;
    ProgressBar progressBar;

    AudioPlayer player;
    /**
     * Remote size in bytes, written by the network thread and read on clicks; volatile makes the
     * write visible. Zero means not yet fetched or unknown.
     */
    private volatile long fileLength;

    private ProximityWakeLock proximityWakeLock;
    /**
     * Last headset state seen, compared against fresh readings to tell real plug changes from
     * repeated broadcasts.
     */
    private boolean wiredHeadsetOn;

    HeadsetReceiver receiver;
    IntentFilter intentFilter;
    /**
     * Guards registration so the receiver is registered at most once and unregistered only when
     * registered; unregistering a receiver that is not registered throws.
     */
    boolean receiverRegistered;

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this inflate, so setup must not run before inflation
        // finishes.
        inflate(getContext(), R.layout.layout_audio_player_view, this);

        playIcon = findViewById(R.id.audio_play_icon);
        durationView = findViewById(R.id.audio_duration);
        durationView.setText(CommonUtil.formatDuration(0, TimeUnit.SECONDS));
        progressBar = findViewById(R.id.audio_play_progress);
    }

    public void setup(final String path, final int duration) {
        // The bar's max is the duration in seconds, so progress fractions map straight to seconds.
        progressBar.setMax(duration);
        durationView.setText(CommonUtil.formatDuration(duration, TimeUnit.SECONDS));

        // Until this background lookup returns, fileLength stays 0 and clicks show the network
        // toast instead of playing.
        AppExecutors.getInstance().networkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fileLength = FileUtil.getRemoteFileLength(path);
            }
        });

        receiver = new HeadsetReceiver();
        intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        player = new AudioPlayer(getContext(), path);
        proximityWakeLock = new ProximityWakeLock(getContext());

        // State callbacks keep the UI and the playback watchers in step: playing starts the lock
        // and receiver, and completion, stop or pause release them.
        player.stateListener = new AudioPlayer.StateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == AudioPlayer.State.COMPLETED) {
                    // Shrinking back to wrap content undoes the MATCH_PARENT widening done on
                    // click.
                    getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    progressBar.setVisibility(View.GONE);
                    playIcon.setImageResource(R.drawable.ic_sound);
                    stopWatchingPlayback();
                } else if (state == AudioPlayer.State.STOPPED || state == AudioPlayer.State.PAUSED) {
                    playIcon.setImageResource(R.drawable.ic_play);
                    stopWatchingPlayback();
                } else if (state == AudioPlayer.State.PLAYING) {
                    proximityWakeLock.start();
                    if (!receiverRegistered) {
                        getContext().registerReceiver(receiver, intentFilter);
                        receiverRegistered = true;
                    }
                    // Passing false always shows a toast for the current headset state; with a
                    // headset plugged in, this stops the proximity lock that was started just
                    // above.
                    updateHeadsetState(false);
                    // A fresh AnimationDrawable is loaded for each start; it animates only after
                    // start is called on it.
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ic_audio_playing_list);
                    playIcon.setImageDrawable(drawable);
                    drawable.start();
                } else if (state == AudioPlayer.State.PREPARED) {
                    // Once the player is prepared, its real length is known, so the label switches
                    // from the seconds given to setup to the player's milliseconds.
                    durationView.setText(CommonUtil.formatDuration(
                            player.mediaPlayer != null ? player.mediaPlayer.getDuration() : 0,
                            TimeUnit.MILLISECONDS));
                }
            }
        };

        player.progressListener = new AudioPlayer.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressBar != null) {
                    // progress is a 0 to 1 fraction: with max 120 seconds, 0.25 sets the bar to
                    // 30.
                    progressBar.setProgress((int)(progressBar.getMax() * progress));
                }
            }
        };

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than actively playing, including having no media player yet,
                // counts as a request to start.
                if (!(player.mediaPlayer != null && player.mediaPlayer.isPlaying())) {
                    // A fileLength still at 0 (lookup pending or failed) is handled like no
                    // network.
                    if (fileLength > 0 && NetworkDetector.isNetworkAvailable()) {
                        getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        progressBar.setVisibility(View.VISIBLE);
                        // On Wi-Fi, or with a cached copy, playback starts at once; otherwise the
                        // user first confirms the data cost.
                        if (NetworkDetector.isWifi() || player.proxyServer.isCached(player.path)) {
                            player.start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.audio_mobile_network);
                            // Bytes to megabytes: 3145728 bytes shows as 3.0 in the message.
                            builder.setMessage(String.format(getContext().getString(R.string.audio_mobile_network_cost), fileLength * 1.0f / (1024 * 1024)));
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel undoes the widening and progress bar shown before the
                                    // dialog opened.
                                    getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                                    progressBar.setVisibility(View.GONE);
                                    playIcon.setImageResource(R.drawable.ic_sound);
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    player.start();
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        MyToast toast = MyToast.create(getContext());
                        toast.text = getResources().getString(R.string.network_unable);
                        toast.theme = MyToast.KIND_DARK;
                        toast.layoutMode = MyToast.KIND_COMPACT;
                        toast.show();
                    }
                } else {
                    // While playing, a click pauses; if the player reports PAUSED, the state
                    // callback then stops the watchers.
                    player.pause();
                }
            }
        });
    }

    /**
     * Shows a toast for the wired-headset state and sets the proximity lock to match: stopped with
     * a headset, started without. With tip false it always acts; with tip true it acts only when
     * the reading differs from the stored one, so repeated broadcasts stay quiet.
     */
    public final void updateHeadsetState(boolean tip) {
        AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        // Example: stored true, read true and tip true do nothing; stored false and read true act.
        if (!tip || this.wiredHeadsetOn ^ wiredHeadsetOn) {
            if (wiredHeadsetOn) {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.wireheadset_on);
                toast.layoutMode = MyToast.KIND_COMPACT;
                toast.icon = getResources().getDrawable(R.drawable.ic_headset_icon);
                toast.show();
                proximityWakeLock.stop();
            } else {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.wireheadset_off);
                toast.layoutMode = MyToast.KIND_COMPACT;
                toast.icon = getResources().getDrawable(R.drawable.ic_hearing);
                toast.show();
                proximityWakeLock.start();
            }
        }

        // The reading is stored even when no toast was shown, so the next comparison uses the
        // latest state.
        this.wiredHeadsetOn = wiredHeadsetOn;
    }

    public final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Plug broadcasts without the state extra are ignored.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                    && intent.hasExtra("state")) {
                updateHeadsetState(true);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Tears the player down directly through its fields, starting with the progress task and
        // timer so that no progress tick runs against a released player.
        AudioPlayer player = this.player;
        Log.d("AudioPlayer", "stop: ");
        if (player.progressTask != null) {
            player.progressTask.cancel();
            player.progressTask = null;
        }
        player.progressTimer.cancel();
        if (player.mediaPlayer != null) {
            player.restoreAudioMode();
            // Reporting STOPPED runs the listener, which unregisters the headset receiver and
            // stops proximityWakeLock before release.
            if (player.state == AudioPlayer.State.PLAYING || player.state == AudioPlayer.State.PAUSED) {
                player.mediaPlayer.stop();
                player.state = AudioPlayer.State.STOPPED;
                if (player.stateListener != null) {
                    player.stateListener.onStateChanged(player.state);
                }
            }
            // Focus is given up before the final stop and release; nulling mediaPlayer makes this
            // view's null checks treat the player as gone.
            player.audioManager.abandonAudioFocus(player);
            player.mediaPlayer.stop();
            player.mediaPlayer.release();
            player.mediaPlayer = null;
        }
    }

    /** Stops the proximity lock and the headset receiver that playing started. */
    private void stopWatchingPlayback() {
        // Unregistering only when registered matters because state callbacks can reach here
        // repeatedly, such as a pause followed by a stop.
        proximityWakeLock.stop();
        if (receiverRegistered) {
            getContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}

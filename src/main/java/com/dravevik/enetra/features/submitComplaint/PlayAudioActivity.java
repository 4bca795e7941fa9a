/*
 * Opens a MediaPlayer for the given file and starts playback at once. A Runnable reposted every
 * half second on a main-thread Handler keeps the seek bar and the elapsed-time label in step. The
 * play button and the end of playback switch the icon, and dragging the bar seeks. onDestroy
 * cancels pending updates before releasing the player.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravevik.enetra.BaseActivity;

import in.nic.eci.cvigil.R;

import java.io.File;
import java.util.Locale;

/**
 * Plays the recorded audio file whose path comes as "ImagePath" in the Bundle under
 * Intent.EXTRA_INTENT, with a seek bar, the elapsed time and a play/pause button. The player is
 * released when the screen closes.
 */
public class PlayAudioActivity extends BaseActivity {

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView timerView;
    private ImageView playButton;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper, where views may be changed.
     */
    private final Handler progressHandler = new Handler();

    // Moves the seek bar and the time along with playback, twice a second while it plays.
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                showPosition(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.isPlaying()) {
                    // The updater stops reposting itself once playback pauses or ends;
                    // togglePlayback starts it again.
                    progressHandler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        seekBar = findViewById(R.id.seekbar);
        timerView = findViewById(R.id.tv_timer);
        playButton = findViewById(R.id.iv_play);
        findViewById(R.id.iv_cancel).setOnClickListener(view -> finish());

        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        String path = bundle == null ? null : bundle.getString("ImagePath");
        // create returns null when the file is missing or cannot be played.
        mediaPlayer = path == null ? null : MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(path)));
        if (mediaPlayer == null) {
            showToast("Something went wrong! ");
            finish();
            return;
        }
        // Duration and positions are both in milliseconds, so the bar's progress is the playback
        // position directly.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags seek; the updater's own progress must not seek back.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    showPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            // Shows the full duration on completion, because the updater may last have shown a
            // position up to half a second earlier.
            showPosition(player.getDuration());
        });
        playButton.setOnClickListener(view -> togglePlayback());
        // Starts playback as soon as the screen opens; a new player is not playing, so this call
        // takes the start branch.
        togglePlayback();
    }

    private void togglePlayback() {
        // After completion isPlaying is false, so a tap takes the start branch, and MediaPlayer
        // then plays again from the beginning.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            // Removing first keeps only one updater chain running when play is pressed repeatedly.
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler.post(progressUpdater);
        }
    }

    private void showPosition(int millis) {
        seekBar.setProgress(millis);
        int seconds = millis / 1000;
        // Minutes are neither padded nor capped at 59. For example, 75400 ms gives 75 s and
        // "1:15", and 3725000 ms gives "62:05".
        timerView.setText(String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post on this handler, so no updater runs against the
        // player released below.
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes the null checks in the updater and the seek listener
            // skip any call that still arrives.
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

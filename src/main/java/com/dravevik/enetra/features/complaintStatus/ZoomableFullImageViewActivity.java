package com.dravevik.enetra.features.complaintStatus;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.utility.zoomable.ZoomableDraweeView;

import in.nic.eci.cvigil.R;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Full-screen viewer for one attachment. The caller puts a Bundle under Intent.EXTRA_INTENT
 * holding PARAM_* keys. Image is checked first, then video, then audio, so only the first key
 * found is shown.
 */
public class ZoomableFullImageViewActivity extends BaseActivity {

    /**
     * Keys read from that Bundle in onCreate. Their values are parsed as Uris.
     */
    public static String PARAM_IMAGE = "param image";
    public static String PARAM_VIDEO = "param video";
    public static String PARAM_AUDIO = "param audio";

    private ZoomableDraweeView imageDisplay;
    private VideoView videoDisplay;
    private ImageView cancelButton;
    private SeekBar audioSeekBar;
    private TextView audioTimerText;
    private LinearLayout audioLayout;
    private Handler progressHandler = new Handler();

    /**
     * Stops and releases the audio player before finishing. The field is nulled and the handler's
     * queued callbacks are removed so the seek-bar updater never touches a released player.
     */
    private void setCloseListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    progressHandler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomable_full_screen);
        cancelButton = findViewById(R.id.iv_cancel);
        imageDisplay = findViewById(R.id.imgDisplay);
        videoDisplay = findViewById(R.id.videoDisplay);
        audioLayout = findViewById(R.id.ll_audio);
        audioSeekBar = findViewById(R.id.seekbar);
        audioTimerText = findViewById(R.id.tv_timer);

        // Without the bundle no media view is set up, but the close button is still wired at the
        // end.
        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        if (bundle != null){
            String image = bundle.getString(PARAM_IMAGE);
            String video = bundle.getString(PARAM_VIDEO);
            String audio = bundle.getString(PARAM_AUDIO);
            if (image != null || !TextUtils.isEmpty(image)) {
                imageDisplay.setVisibility(View.VISIBLE);
                videoDisplay.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                Uri uri = Uri.parse(image + "");
                com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .build();
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImage(R.drawable.placeholder)
                        .build();
                imageDisplay.setController(controller);
                imageDisplay.setHierarchy(hierarchy);
            } else if (video != null || !TextUtils.isEmpty(video)){
                imageDisplay.setVisibility(View.GONE);
                videoDisplay.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                Uri videoUri = Uri.parse(video);
                MediaController mc = new MediaController(this);
                videoDisplay.setMediaController(mc);
                videoDisplay.setVideoURI(videoUri);
                // Playback is also started again in onPrepared. The progress indicator shown here
                // stays up until the player is prepared.
                videoDisplay.start();
                showLoading();
                videoDisplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        hideLoading();
                        // On a size change the progress is hidden again and playback restarted.
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                hideLoading();
                                mp.start();
                            }
                        });
                    }
                });
            }else if (audio != null || !TextUtils.isEmpty(audio)){
                imageDisplay.setVisibility(View.GONE);
                videoDisplay.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                // The player comes back from create() already prepared, so its duration can be
                // read straight away; create() gives null for a recording it cannot play.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(audio));
                int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
                // The seek bar counts whole seconds. A 95,500 ms clip gives a max of 95.
                audioSeekBar.setMax(duration/1000);
                // Runs once on the UI thread, then reposts itself through progressHandler to keep
                // the bar in step with playback. Clearing the handler in the close listener or in
                // onDestroy ends the loop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                            audioSeekBar.setProgress(mCurrentPosition);
                        }
                        progressHandler.postDelayed(this, 1000);
                    }
                });
                if (mediaPlayer != null)
                    mediaPlayer.start();
                audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The fromUser check stops the updater's own setProgress calls from
                        // seeking the player back to a whole-second position.
                        if (mediaPlayer != null && fromUser){
                            // progress is in seconds, the player seeks in milliseconds
                            mediaPlayer.seekTo(progress * 1000);
                        }
                        //some math for displaying the timer above the SeekBar
                        // Places the timer label over the thumb. Take progress 30 of max 120
                        // (0.25), a 500 px bar, a 20 px thumb offset and an 80 px label. The thumb
                        // is at 20 + 115 = 135, and the label is shifted left by 5 + 10, ending at
                        // bar x + 120.
                        double percentage =  (double) progress / seekBar.getMax();
                        int thumbWidth = seekBar.getThumbOffset();
                        int thumbPosition = thumbWidth + (int)Math.round(percentage * (seekBar.getWidth() - 2 * thumbWidth));
                        int textWidth = audioTimerText.getWidth();
                        audioTimerText.setX(seekBar.getX() + thumbPosition - Math.round(percentage * (thumbWidth)) - Math.round(percentage * textWidth / 2.0));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
        setCloseListener();
    }

    /**
     * Set only on the audio path. It is null for image or video, for a recording that cannot be
     * played, and after close.
     */
    MediaPlayer mediaPlayer;

    /**
     * Leaving by the back button skips the close listener, so the player and its seek-bar updater
     * are stopped here as well.
     */
    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}

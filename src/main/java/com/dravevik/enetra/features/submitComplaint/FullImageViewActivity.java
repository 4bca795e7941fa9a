/*
 * Shows one saved attachment full screen, choosing the view by the filetype value in the launching
 * intent's EXTRA_INTENT bundle and reading the path from its ImagePath key. Type 0 decodes an
 * image, turns it to match its EXIF orientation and puts it in a zoomable view. Type 1 plays a
 * video with standard controls. Type 2 plays audio with a seek bar that a one-second poller keeps
 * in step. A delete button asks for confirmation, and onDestroy stops the poller and frees the
 * audio player.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.utility.TouchImageView;

import java.io.File;
import java.io.IOException;

public class FullImageViewActivity extends BaseActivity {
    TouchImageView imageView;
    VideoView videoView;
    LinearLayout audioLayout;
    SeekBar seekBar;
    TextView timerView;
    String filePath;
    int fileType;
    String fileKind;
    boolean isLoaded = false;
    /**
     * Holds the decoded image after rotation, or null when the EXIF data could not be read.
     */
    private Bitmap currentBitmap;
    private MediaPlayer mediaPlayer;
    private android.os.Handler progressHandler = new android.os.Handler();
    /**
     * Reads the EXIF orientation tag and turns the bitmap by 90, 180 or 270 degrees to match. Any
     * other tag value, including the mirrored ones and a missing tag, returns the bitmap
     * unchanged. If the EXIF data cannot be read, the result is null rather than the unrotated
     * bitmap, so the caller shows no image.
     */
    private Bitmap rotateBitmapByExif(String filePath, Bitmap bitmap) {
        Bitmap rotatedBitmap = bitmap;

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateBitmap(bitmap, 270);
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
            rotatedBitmap = null;
        }

        return rotatedBitmap;
    }

    /**
     * createBitmap applies the matrix to the whole source with filtering on. A 90 or 270 degree
     * turn swaps the sides, so a 4000x3000 bitmap comes back 3000x4000. The source is not recycled
     * here.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(in.nic.eci.cvigil.R.layout.activity_fullscreen_image);
        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        // With no bundle, no view is set up and the cancel and delete buttons get no listeners.
        if (bundle != null) {
            filePath=bundle.getString("ImagePath");
            fileType = bundle.getInt("filetype");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            imageView = ((TouchImageView) findViewById(in.nic.eci.cvigil.R.id.image_full));
            videoView = (VideoView) findViewById(in.nic.eci.cvigil.R.id.video_full);
            audioLayout = (LinearLayout) findViewById(in.nic.eci.cvigil.R.id.ll_audio);
            seekBar = (SeekBar) findViewById(in.nic.eci.cvigil.R.id.seekbar);
            timerView  = (TextView) findViewById(in.nic.eci.cvigil.R.id.tv_timer);
            // Each branch shows exactly one of the three views and hides the other two. A filetype
            // outside 0 to 2 keeps the layout's own visibility and leaves fileKind null.
            if(fileType == 0) {
                fileKind = "image";
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                currentBitmap = BitmapFactory.decodeFile(filePath);
                currentBitmap=rotateBitmapByExif(filePath,currentBitmap);
                imageView.setImageBitmap(currentBitmap);
            }
            else if(fileType == 1){
                fileKind = "video";
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                videoView.setVideoPath(filePath);
                // The MediaController adds play, pause and seek controls to the video view, and
                // playback starts at once.
                videoView.setMediaController(new MediaController(this));
                videoView.start();
            }else if(fileType == 2){
                fileKind = "audio";
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                // create returns null when the file is missing or cannot be played.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(filePath));
                // Duration is in milliseconds but the seek bar counts whole seconds, so 95,400 ms
                // gives a maximum of 95. A null player leaves the maximum at 0.
                int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
                seekBar.setMax(duration/1000);
                // onCreate already runs on the main thread, so runOnUiThread runs the first poll
                // at once. Each poll then reposts itself through progressHandler every second
                // until onDestroy clears it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int mCurrentPosition=0;

                        if(mediaPlayer != null){
                            mCurrentPosition = mediaPlayer.getCurrentPosition()/1000;
                            // setProgress here also calls onProgressChanged with fromUser false.
                            // That moves the time label without seeking the player.
                            seekBar.setProgress(mCurrentPosition);
                        }
                        progressHandler.postDelayed(this, 1000);
                    }
                });
                if (mediaPlayer != null)
                    mediaPlayer.start();
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only the user's drags seek, converting seconds back to milliseconds.
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress * 1000);
                        }
                        // progress is already in seconds
                        int seconds = progress;
                        // Formats m:ss, so 65 seconds shows 1:05 and 75 shows 1:15.
                        if (seconds % 60 < 10)
                            timerView.setText(seconds / 60 + ":0" + seconds % 60);
                        else
                            timerView.setText(seconds / 60 + ":" + seconds % 60);
                        // Keeps the label near the thumb. Example: max 100, progress 50, a 600 px
                        // bar at x 0, thumb offset 20 and a 40 px label give percent 0.5 and val
                        // 280. Then x = 20 + 0 + 280 - 10 - 10 = 280.
                        double percent = progress / (double) seekBar.getMax();
                        int offset = seekBar.getThumbOffset();
                        int seekWidth = seekBar.getWidth();
                        int val = (int) Math.round(percent * (seekWidth - 2 * offset));
                        int labelWidth = timerView.getWidth();
                        timerView.setX(offset + seekBar.getX() + val
                                - Math.round(percent * offset)
                                - Math.round(percent * labelWidth / 2));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
            ImageView iv_cancel = (ImageView) findViewById(in.nic.eci.cvigil.R.id.iv_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ImageView iv_delete = (ImageView) findViewById(in.nic.eci.cvigil.R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion needs confirmation, and No closes the dialog without doing
                    // anything.
                    new AlertDialog.Builder(FullImageViewActivity.this)
                            .setTitle(in.nic.eci.cvigil.R.string.delete)
                            .setMessage(getString(in.nic.eci.cvigil.R.string.delete_message))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(in.nic.eci.cvigil.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    File file = new File(filePath);
                                    // If the file is already gone, Yes does nothing more and the
                                    // screen stays open. Otherwise the file is deleted and
                                    // startActivityAndFinish is called with NavigationActivity and
                                    // null.
                                    if (file.exists())
                                    {
                                        file.delete();
                                        startActivityAndFinish(NavigationActivity.class, null);
                                    }
                                }})
                            .setNegativeButton(android.R.string.no, null).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the audio and its position poller.
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

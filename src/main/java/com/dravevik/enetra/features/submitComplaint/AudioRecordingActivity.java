/*
 * Records up to two minutes of microphone audio into the path passed in the launching intent's
 * EXTRA_INTENT bundle. Taps on the record icon toggle between start and stop, and a stopwatch
 * label ticks once a second through a main-thread Handler. The MediaRecorder is set up in
 * onCreate, released after each stop and rebuilt on the next start, and the timer fields reset for
 * each new recording. Play replays the file, Submit stops any live recording and returns
 * RESULT_OK, Cancel only finishes, and onDestroy frees the recorder.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevik.enetra.BaseActivity;

import java.io.IOException;

public class AudioRecordingActivity extends BaseActivity {
    TextView stopwatchView;
    private String audioPath;
    ImageView recordIcon;
    private MediaRecorder recorder;
    /**
     * startTime is the uptime when the current recording began, and sessionElapsed is measured
     * from it on each tick. accumulatedTime adds up closed sessions, and elapsedTime is the sum
     * shown on screen.
     */
    private long startTime = 0;
    private long sessionElapsed = 0;
    private long accumulatedTime = 0;
    private long elapsedTime = 0;
    private Button submitButton,cancelButton,playButton;
    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * timerRunnable runs there and may touch stopwatchView.
     */
    private android.os.Handler handler = new android.os.Handler();
    boolean isRecording = false;
    // Updates the stopwatch text and reposts itself every second
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: 125,400 ms gives 125 seconds, 2 minutes and 0 hours; then 125 % 60 =
            // 5, shown as 00:02:05.
            sessionElapsed = SystemClock.uptimeMillis() - startTime;
            elapsedTime = accumulatedTime + sessionElapsed;
            int seconds = (int) (elapsedTime / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;
            stopwatchView.setText(String.format("%02d",hours)+":"+String.format("%02d",minutes)+":"+String.format("%02d",seconds));
            // Reposting keeps the tick going until pauseTimer or onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Adds the span measured at the most recent tick, not at the moment of the call, then stops
     * the ticks. The label keeps its last value.
     */
    void pauseTimer(){
        accumulatedTime += sessionElapsed;
        handler.removeCallbacks(timerRunnable);
    }
    void startTimer(){
        startTime = SystemClock.uptimeMillis();
        // A delay of 0 runs the first tick on the next pass of the main loop, so the label shows
        // 00:00:00 right away.
        handler.postDelayed(timerRunnable, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(in.nic.eci.cvigil.R.layout.activity_audio_recorder);
        stopwatchView = (TextView) findViewById(in.nic.eci.cvigil.R.id.tv_stopwatch);
        submitButton = (Button) findViewById(in.nic.eci.cvigil.R.id.Submit);
        cancelButton =(Button) findViewById(in.nic.eci.cvigil.R.id.cancel);
        playButton = (Button) findViewById(in.nic.eci.cvigil.R.id.play);
        recordIcon = (ImageView) findViewById(in.nic.eci.cvigil.R.id.record);

        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        // If the intent carries no such bundle, audioPath stays null.
        if (bundle!=null){
            audioPath=bundle.getString("audiopath");
        }
        // MediaRecorder needs the audio source before the output format, and the encoder and
        // output file after it, with prepare last. The rebuild below keeps the same order.
        recorder= new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioPath);
        recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isRecording){
                        isRecording = true;
                        // All four timer fields are reset, so the stopwatch counts each new
                        // recording from zero.
                        startTime = 0;
                        sessionElapsed = 0;
                        accumulatedTime = 0;
                        elapsedTime = 0;
                        // The field is null after any stop or failure, because a released
                        // MediaRecorder cannot be started again.
                        if (recorder == null) {
                            recorder = new MediaRecorder();
                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            recorder.setOutputFile(audioPath);
                        }
                        // 120000 ms caps a recording at two minutes.
                        recorder.setMaxDuration(120000);
                        recorder.prepare();
                        recorder.start();
                        recordIcon.setImageDrawable(getResources().getDrawable(in.nic.eci.cvigil.R.drawable.ic_stop));
                        startTimer();
                        Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // stop finalizes the file and release frees the microphone. Nulling the
                        // field makes the next start build a fresh recorder.
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                        isRecording = false;
                        recordIcon.setImageDrawable(getResources().getDrawable(in.nic.eci.cvigil.R.drawable.ic_audio_red));
                        pauseTimer();
                        Toast.makeText(getApplicationContext(),"Recording stopped",Toast.LENGTH_LONG).show();
                    }
                } catch (RuntimeException | IOException ex) {
                    // Nothing is recorded; the next tap sets up a new recorder.
                    recorder.release();
                    recorder = null;
                    isRecording = false;
                    Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates its own player, which is released when playback completes or
                // when any step throws.
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(audioPath);
                    mp.setVolume(10,10);
                    mp.prepare();
                    mp.setOnCompletionListener(player -> player.release());
                    mp.start();
                    Toast.makeText(getApplicationContext(),"Playing Audio",Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    mp.release();
                    Toast.makeText(getApplicationContext(),"Playback failed",Toast.LENGTH_LONG).show();
                }


            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent returnIntent = new Intent();
                    // The result intent carries no extras; the caller already holds the path it
                    // sent. Cancel sets no result, so the caller sees the default cancelled code.
                    setResult(RESULT_OK, returnIntent);
                    // A recording still running is stopped first, so its file is finalized before
                    // the activity closes.
                    if (recorder!=null && isRecording){
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                        isRecording = false;
                        recordIcon.setImageDrawable(getResources().getDrawable(in.nic.eci.cvigil.R.drawable.ic_audio_red));
                        pauseTimer();
                    }
                    finish();
                } catch (Resources.NotFoundException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancel, Back or any other way out lets go of the microphone and stops the stopwatch.
        handler.removeCallbacks(timerRunnable);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}

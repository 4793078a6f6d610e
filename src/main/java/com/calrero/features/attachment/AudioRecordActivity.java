/*
 * Recording starts in onCreate, and a tick posted every half second shows the elapsed time and
 * ends the recording once the limit is reached. Send, cancel, back, a failed start and the limit
 * all go through finishRecording, which stops the recorder, then keeps or deletes the file and
 * sets the result. onDestroy stops the tick and the recorder again for an activity ended any other
 * way, and the static active flag tells other code whether an instance is alive.
 */
package com.calrero.features.attachment;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.BasePlainActivity;
import com.calrero.R;
import com.voipswitch.util.Logger;

import java.io.File;

/**
 * Records a voice message from the microphone into the file named by the "fileSavePath" extra, at
 * most "durationLimit" seconds. Send (or reaching the limit) returns the file's path in the
 * "path" extra; cancel or back deletes it.
 */
public class AudioRecordActivity extends BasePlainActivity {

	/**
	 * Static, so it is shared by all instances: set in onCreate, cleared in onDestroy.
	 */
	private static boolean active = false;

	private final Handler handler = new Handler();
	private MediaRecorder recorder;
	private String path;
	private int limit;
	private long startTime;
	private TextView timeView;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Whole seconds, truncated: 29.9 s shows 29, so with a limit of 30 the recording ends
			// on the first tick at or past 30 000 ms, at most about half a second late.
			int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
			timeView.setText(getString(R.string.audio_record_time, seconds, limit));
			if (seconds >= limit) {
				finishRecording(true);
			} else {
				handler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		path = getIntent().getStringExtra("fileSavePath");
		// Thirty seconds when the caller gives no limit.
		limit = getIntent().getIntExtra("durationLimit", 30);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		timeView = new TextView(this);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText(R.string.audio_record_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishRecording(true);
			}
		});
		Button cancel = new Button(this);
		cancel.setId(android.R.id.button2);
		cancel.setText(R.string.button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishRecording(false);
			}
		});
		layout.addView(timeView);
		layout.addView(send);
		layout.addView(cancel);
		setContentView(layout);

		try {
			// Any failure from here through start, including the folder or recorder setup, lands
			// in the catch below.
			new File(path).getParentFile().mkdirs();
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, encoder, output file, prepare, then
			// start; another order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			// Taken only after start succeeds, so the timer counts real recording time.
			startTime = System.currentTimeMillis();
			handler.post(tick);
		} catch (Exception e) {
			Logger.error("AudioRecordActivity: cannot record to " + path, e);
			Toast.makeText(this, R.string.audio_record_failed, Toast.LENGTH_SHORT).show();
			// Deletes any partial file and returns RESULT_CANCELED to the caller.
			finishRecording(false);
		}
	}

	@Override
	public void onBackPressed() {
		finishRecording(false);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		stopRecorder();
		active = false;
		super.onDestroy();
	}

	private void finishRecording(boolean send) {
		// A second call, such as the limit tick racing a click, does nothing, so the first result
		// stands.
		if (isFinishing()) {
			return;
		}
		handler.removeCallbacks(tick);
		// Only a file that the recorder wrote is sent.
		boolean recorded = stopRecorder() && new File(path).length() > 0;
		if (send && recorded) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		} else {
			new File(path).delete();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * False when nothing usable was recorded.
	 */
	private boolean stopRecorder() {
		if (recorder == null) {
			return false;
		}
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			recorded = false;
		}
		// Nulling the recorder makes later calls, such as the one in onDestroy after
		// finishRecording, return false at once.
		recorder.release();
		recorder = null;
		return recorded;
	}

	public static boolean isActive() {
		return active;
	}
}

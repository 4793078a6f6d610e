/*
 * Keypad-based panel that shows a call-quality indicator, hidden at first, and can run one
 * background monitor thread for a call. The synchronized start and stop methods keep at most one
 * thread in the field. Stopping clears the field, so a later start creates a fresh thread.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrero.R;
import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

public class CallQualityContent extends KeypadBase implements View.OnClickListener {

	ImageView qualityIndicator;
	private Thread monitorThread;

	Handler handler = new QualityHandler(this);

	public CallQualityContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallQualityContent(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		qualityIndicator = (ImageView) findViewById(R.id.call_quality_indicator);
		qualityIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
    protected int getContentLayout() {
	    return R.layout.calling_quality_view;
    }

	@Override
    public void setCall(Call call) {
	}

	@Override
    public void onClick(View v) {
	}

	/**
	 * Only starts a thread when none is held; a second start, even for a different call, only
	 * logs, and the first call stays monitored.
	 */
	public synchronized void startMonitoring(Call call) {
		if (monitorThread == null) {
			Logger.info("CallQualityContent Call quality monitor starting...");
			monitorThread = new Thread(new MonitorRunnable(this, call), MonitorRunnable.class.getName());
			monitorThread.start();
		} else {
			Logger.debug("CallQualityContent Call quality monitor already started");
		}
	}

	public synchronized void stopMonitoring() {
		if (monitorThread != null) {
			Logger.info("CallQualityContent Call quality monitor stopping...");
			// Interrupt only asks the thread to end and is not joined, so the old thread may still
			// be running briefly after this returns.
			monitorThread.interrupt();
			monitorThread = null;
		}
	}

}

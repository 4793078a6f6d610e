/*
 * Keypad-based panel that inflates the SRTP layout and starts with its SRTP indicator image
 * hidden. setCall and onClick do nothing, and the handler is built with a reference to this view.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrero.R;
import com.voipswitch.sip.Call;

public class CallSrtpContent extends KeypadBase implements View.OnClickListener {

	ImageView srtpIndicator;
	private Handler handler = new SrtpHandler(this);

	public CallSrtpContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallSrtpContent(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		srtpIndicator = (ImageView) findViewById(R.id.call_srtp_indicator);
		// Invisible rather than gone, so the indicator keeps its space in the layout while hidden.
		srtpIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
    protected int getContentLayout() {
	    return R.layout.calling_srtp_view;
    }

	@Override
    public void setCall(Call call) {
	}

	@Override
    public void onClick(View v) {
	}

}

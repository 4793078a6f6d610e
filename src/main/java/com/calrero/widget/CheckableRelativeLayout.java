/*
 * RelativeLayout that acts as one Checkable and mirrors its state onto every Checkable view found
 * among its descendants after inflation. setChecked pushes the value to them and notifies the
 * listener. toggle flips each one but sends no notification. When enabledToCheck is false, both
 * calls do nothing.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	private boolean checked, enabledToCheck;
	private List checkables;
	private OnCheckedChangeListener listener;

	public CheckableRelativeLayout(Context context, int defStyle) {
		super(context);
		
		init(null);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(attrs);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		if (enabledToCheck == true) {
			
			this.checked = checked;
			
			for (Iterator i = checkables.iterator(); i.hasNext();) {
				Checkable checkable = (Checkable) i.next();
				checkable.setChecked(checked);
			}
			
			if (listener != null) {
				listener.onCheckedChanged(this, checked);
			}
			
		}
	}

	public void toggle() {
		if( enabledToCheck == true ) {
			
			this.checked = !this.checked;
			
			// Each child toggles from its own state, so a child that is already out of step with
			// this layout stays out of step.
			for (Iterator i = checkables.iterator(); i.hasNext();) {
				Checkable checkable = (Checkable) i.next();
				checkable.toggle();
			}
			
		}
	}
	
	public void setEnabledToCheck(boolean enabledToCheck) {
		this.enabledToCheck = enabledToCheck;
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only views present when inflation finishes are collected; children added later are not
		// mirrored.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			collectCheckables(child);
		}
	}
	

	private void init(AttributeSet attrs) {
		enabledToCheck = true;
		checked = false;
		checkables = new ArrayList(5);
	}

	private void collectCheckables(View v) {
		if (v instanceof Checkable) {
			// A Checkable ViewGroup is added, and its descendants are still searched.
			checkables.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				collectCheckables(vg.getChildAt(i));
			}
		}
	}
	
}

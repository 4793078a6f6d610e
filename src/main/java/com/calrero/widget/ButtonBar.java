/*
 * Inflates its layout into itself and wires the listed Buttons so touch, click and long click call
 * overridable hooks. The constructors call refreshButtons, so a subclass's getLayoutId and
 * getButtonsIds run before its own fields are set and must not rely on them.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bar built from the layout getLayoutId() names; the Buttons with the ids from getButtonsIds()
 * report presses, clicks and long clicks to the subclass.
 */
public abstract class ButtonBar extends LinearLayout {

	/**
	 * Buttons wired by the last refreshButtons, by id; findButton looks here first.
	 */
	private final SparseArray<Button> buttons = new SparseArray<Button>();

	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshButtons();
	}

	public ButtonBar(Context context) {
		super(context);
		refreshButtons();
	}

	protected abstract int getLayoutId();

	protected abstract int[] getButtonsIds();

	/**
	 * Inflates the layout anew and wires its buttons.
	 */
	public void refreshButtons() {
		// Clearing first lets refreshButtons run again without doubled children or stale buttons.
		removeAllViews();
		buttons.clear();
		int layoutId = getLayoutId();
		// A zero layout id inflates nothing, and the bar stays empty.
		if (layoutId != 0) {
			LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		}
		int[] ids = getButtonsIds();
		if (ids == null) {
			return;
		}
		for (int id : ids) {
			View view = findViewById(id);
			// Ids missing from the layout, or naming a view that is no Button, are skipped.
			if (view instanceof Button) {
				wire((Button) view);
			}
		}
	}

	private void wire(final Button button) {
		buttons.put(button.getId(), button);
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					// The press begins on ACTION_DOWN; UP or CANCEL releases only a button still
					// shown pressed.
					button.setPressedState(true);
					onButtonPressed(button);
				} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
						&& button.isPressedState()) {
					button.release();
				}
				// Returning false leaves the touch to the click and long-click listeners set
				// below.
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(button);
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return onButtonLongClick(button);
			}
		});
	}

	public Button findButton(int id) {
		Button button = buttons.get(id);
		// Buttons not wired are still searched for in the layout.
		return button != null ? button : (Button) findViewById(id);
	}

	protected void onButtonPressed(Button button) {
	}

	protected void onButtonClick(Button button) {
	}

	protected boolean onButtonLongClick(Button button) {
		return false;
	}
}

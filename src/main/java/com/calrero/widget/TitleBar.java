/*
 * Title bar that inflates R.layout.title_bar into itself, wires the back image to a
 * BackClickListener and shows a label. When built from XML, the label text comes from the first
 * attribute of Styleables.TitleBar. setLabel and getLabel write and read the label view.
 */
package com.calrero.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.Styleables;

public class TitleBar extends RelativeLayout {
	TextView label;
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflation must come before setLabel, which needs the label view found during inflation.
		inflateLayout(context);

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.TitleBar);

		setLabel(a.getString(0));
		// Recycling returns the TypedArray for reuse, so it must not be read afterwards.
		a.recycle();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.TitleBar);

		inflateLayout(context);

		setLabel(a.getString(0));
		a.recycle();
	}

	public TitleBar(Context context) {
		super(context);
		// Without attributes, the label keeps whatever text the layout gives it.
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.title_bar, this);

		ImageView backBtn = (ImageView) findViewById(R.id.title_back_btn);
		label = (TextView) findViewById(R.id.title_label);

		backBtn.setOnClickListener(new BackClickListener(this, context));
	}
	
	public void setLabel(String newLabel) {
		label.setText(newLabel);
	}
	
	public String getLabel() {
		return label.getText().toString();
	}
}

package com.calrero;

/**
 * Styleable attribute arrays read by the custom views (see res/values/attrs.xml).
 */
public final class Styleables {

	/** MainTextView: index 0 = customFont. */
	public static final int[] MainTextView = { R.attr.customFont };

	/** TitleBar: index 0 = titleLabel. */
	public static final int[] TitleBar = { R.attr.titleLabel };

	private Styleables() {
	}
}

/*
 * Caches a result row's three views; SearchResultAdapter stores it as the row's tag.
 */
package com.calrero.features.search;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
	ImageView avatar;
	TextView firstRow;
	TextView secondRow;
}

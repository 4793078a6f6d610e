/*
 * Horizontally paged emoticon picker that works out its own height. onMeasure finds how many icons
 * fit across a row and how many rows are needed, forces an exact height, then passes the grid
 * geometry to its EmoticonPagerAdapter. The pick listener is stored on the adapter and cleared
 * when the view leaves the window.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calrero.R;
import com.voipswitch.util.Logger;

public class HorizontalEmotIconsPicker extends ViewPager {

    private EmoticonPagerAdapter emotAdapter;

    public HorizontalEmotIconsPicker(Context context) {
        super(context);
        this.initAdapter(context);
    }

    public HorizontalEmotIconsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAdapter(context);
    }

    private void initAdapter(Context context) {
        emotAdapter = new EmoticonPagerAdapter(context);
        this.setAdapter(emotAdapter);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Figure out how much size we have
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int iconSize = this.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_width);
        int iconVSize = this.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_height);
        int iconPadding = this.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_padding);
        int maxHeight = this.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_max_height);

        // Icons that fit across one row, each with padding on both sides. For example, 480 px wide
        // with 40 px icons and 4 px padding gives 480 / 48 = 10. A width below one cell gives 1.
        int spanCount = Math.max(1, (int) (widthSize / (iconPadding * 2 + iconSize)));
        int rowCount = calculateRowCount(spanCount);
        // The height is four paddings of margin plus, for each row, the icon height and padding
        // above and below. For example, 2 rows of 40 px icons with 4 px padding give 16 + 2 * 48 =
        // 112 px.
        int measuredHeight = 4 * iconPadding + rowCount * (iconVSize + iconPadding * 2);
        Logger.trace(String.format("EMOTS maxH:%d H:%d rows : %d iconSize:%d iconPadding:%d", maxHeight, measuredHeight,
                rowCount, iconVSize, iconPadding));

        // The parent's height spec is replaced with an EXACTLY spec, so the pager always takes
        // measuredHeight whatever height limit it was given.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // configure runs after every measure pass, so the adapter always holds the geometry from
        // the latest measurement.
        emotAdapter.configure(rowCount, spanCount, iconSize, iconVSize, iconPadding);
    }

    /**
     * The item count is divided by the span, rounded up, then halved and rounded up again. For
     * example, 45 items with a span of 10 give ceil(4.5) = 5, then ceil(2.5) = 3 rows. The span is
     * at least 1, so the division is never by zero.
     */
    protected int calculateRowCount(int spanCount) {
        final int itemCount = emotAdapter.items.length;
        int columns = (int) Math.ceil((double) itemCount / spanCount);
        columns = (int) Math.ceil((double) columns / 2);

        return columns;
    }

    public void setEmotIconPickedListener(EmotIconPickedListener listener) {
        emotAdapter.setListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener on detach drops the adapter's hold on the listener.
        emotAdapter.setListener(null);
        super.onDetachedFromWindow();
    }

}

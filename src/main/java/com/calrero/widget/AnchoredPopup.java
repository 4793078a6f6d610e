/*
 * Wraps a PopupWindow that is shown next to an anchor view. The constructor builds the window and
 * calls the onInit hook. showAnchored runs prepareWindow first, which checks that a content view
 * was set, calls onPrepare, and applies the background, wrap-content size and touch and focus
 * flags. It then measures the content and positions the popup: centred horizontally on the screen
 * rather than on the anchor, and just above the anchor, or below it when the popup is taller than
 * the space above. setContentView must be called before showAnchored, otherwise prepareWindow
 * throws IllegalStateException.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class AnchoredPopup {

	private final WindowManager windowManager;

	protected final View anchor;
	final PopupWindow popup;
	private Drawable background = null;
	private View contentView;

	public AnchoredPopup(View anchor) {
		this.anchor = anchor;
		this.popup = new PopupWindow(anchor.getContext());
		popup.setTouchInterceptor(new PopupTouchInterceptor(this));
		
		windowManager = (WindowManager) this.anchor
				.getContext().getSystemService(Context.WINDOW_SERVICE);

		// onInit runs inside this base constructor, so in a subclass it runs before that
		// subclass's own field initializers and constructor body.
		onInit();
	}

	protected void onInit() {

	}

	protected void onPrepare() {

	}

	private void prepareWindow() {

		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		onPrepare();

		// When no background is set, an empty BitmapDrawable is used, so the window always has
		// some background drawable.
		if (background == null) {
			popup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popup.setBackgroundDrawable(background);
		}

		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);
	}

	public void setContentView(View root) {
		this.contentView = root;
		popup.setContentView(contentView);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}
	
	public void setAnimationStyle(int style) {
		popup.setAnimationStyle(style);
	}

	public void showAnchored(int deltaX, int deltaY) {
		prepareWindow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		if (contentView.getLayoutParams() == null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(params);
		}

		contentView.measure(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		int rootWidth = contentView.getMeasuredWidth();
		int rootHeight = contentView.getMeasuredHeight();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// Example: screen width 480 and content width 200 give xPos 140 plus deltaX. Anchor top
		// 300 and content height 120 give yPos 180 plus deltaY. With anchor top 100, 120 exceeds
		// it, so yPos becomes the anchor's bottom plus deltaY.
		int xPos = ((screenWidth - rootWidth) / 2) + deltaX;
		int yPos = anchorRect.top - rootHeight + deltaY;

		// Not enough room above the anchor: show the popup below it instead
		boolean noRoomAbove = (rootHeight > anchorRect.top);

		// The popup does not fit above the anchor, so it opens below the anchor's bottom edge.
		if (noRoomAbove) {
			yPos = anchorRect.bottom + deltaY;
		}

		// With NO_GRAVITY, xPos and yPos are used as offsets from the top-left corner, matching
		// the screen coordinates taken from getLocationOnScreen.
		popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void dismiss() {
		popup.dismiss();
	}
}

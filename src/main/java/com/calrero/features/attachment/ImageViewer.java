/*
 * Opens the intent's data URI through the content resolver and decodes it into a bitmap; when
 * reading or decoding fails, the activity closes at once instead of showing an empty screen. A
 * static active flag is set in onCreate and cleared in onDestroy.
 */
package com.calrero.features.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrero.BasePlainActivity;
import com.voipswitch.util.Logger;

import java.io.InputStream;

/**
 * Shows the image of the intent's data (an image attachment) on the whole screen; a tap closes it.
 */
public class ImageViewer extends BasePlainActivity {

	private static boolean active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		Bitmap image = null;
		Uri uri = getIntent().getData();
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				// decodeStream gives null for data it cannot decode as an image, which ends the
				// activity below just as an exception does.
				image = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.warn("ImageViewer: cannot read " + uri, e);
		}
		if (image == null) {
			// finish runs before any content view is set; onDestroy still follows and clears
			// active.
			finish();
			return;
		}
		ImageView view = new ImageView(this);
		view.setBackgroundColor(Color.BLACK);
		// Keeps the aspect ratio, leaving black bars around an image whose shape differs from the
		// screen.
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageBitmap(image);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	public static boolean isActive() {
		return active;
	}
}

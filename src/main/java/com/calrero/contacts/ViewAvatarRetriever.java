/*
 * Avatar retriever that writes its result into one ImageView.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calrero.R;

class ViewAvatarRetriever extends AvatarRetriever
{
	final AvatarLoader loader;
	private ImageView imageView;
	
	public ViewAvatarRetriever(AvatarLoader loader, String uri, UriValidator validator,
			Activity activity, Handler handler, ImageView imageView)
	{
		super(uri, validator, activity, handler);
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	protected void setAvatar(Bitmap bitmap) 
	{
		// A non-null bitmap goes through the loader's applyBitmap with a transparent background,
		// while null shows the unknown contact image on the circle background, so a failed lookup
		// still leaves a placeholder.
		if (bitmap != null)
			loader.applyBitmap(imageView, bitmap);
		else		
		{
			imageView.setImageResource(R.drawable.calling_unknown_image);
			imageView.setBackgroundDrawable(imageView.getResources().getDrawable(R.drawable.avatar_bg_circle));
		}		
	}
}

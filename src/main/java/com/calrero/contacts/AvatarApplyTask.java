/*
 * Wraps a retriever and a bitmap so the retriever's applyBitmap can be posted to a Handler and run
 * on that handler's thread.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;

class AvatarApplyTask implements Runnable
{
	final AvatarRetriever retriever;
	final Bitmap bitmap;
	
	AvatarApplyTask(AvatarRetriever retriever, Bitmap bitmap)
	{
		this.retriever = retriever;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		retriever.applyBitmap(bitmap);
	}
}

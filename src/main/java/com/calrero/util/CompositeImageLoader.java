package com.calrero.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks its loaders in turn for an image, off the main thread; the first image found goes to the
 * callback on the main thread, and is kept when its loader allows.
 */
public class CompositeImageLoader
{
	private static Handler worker;
	private final ImageLoader[] loaders;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public CompositeImageLoader(ImageLoader[] loaders) {
		this.loaders = loaders;
	}

	/**
	 * Gives the kept image at once; otherwise returns null and loads it for the callback.
	 */
	public Bitmap load(final Object key, final ImageLoadCallback callback) {
		final String name = String.valueOf(key);
		synchronized (cache) {
			if (cache.containsKey(name)) {
				return cache.get(name);
			}
		}
		workerHandler().post(new Runnable() {
			@Override
			public void run() {
				for (ImageLoader loader : loaders) {
					final Bitmap bitmap = loader.load(key);
					if (bitmap != null) {
						if (loader.isPersistent()) {
							synchronized (cache) {
								cache.put(name, bitmap);
							}
						}
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onImageLoaded(key, bitmap);
							}
						});
						return;
					}
				}
			}
		});
		return null;
	}

	public boolean hasAvatar(String key) {
		synchronized (cache) {
			return cache.containsKey(key);
		}
	}

	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	private static synchronized Handler workerHandler() {
		if (worker == null) {
			worker = new Handler(new LooperProvider().getLooper());
		}
		return worker;
	}
}

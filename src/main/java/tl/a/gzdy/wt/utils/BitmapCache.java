/*
 * Keeps Volley's downloaded bitmaps in memory, keyed by URL, in an LRU cache limited to about 10
 * MB of pixel data; the least recently used bitmaps are dropped when a new one would push the
 * total past that limit.
 */
package tl.a.gzdy.wt.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片的内存缓存
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// 10M
		mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in bytes to match the byte limit; a 100x100 ARGB_8888 bitmap
				// has 400-byte rows and weighs 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}

/*
 * Lazily created singleton around an LruCache of bitmaps, sized and measured in kilobytes. Adding
 * skips any key already present, so the first bitmap stored under a key stays until evicted.
 */
package tl.a.gzdy.wt.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class LruCacheHelper {
	private static LruCacheHelper instance;
	private LruCache<String, Bitmap> mMemoryCache;

	private LruCacheHelper() {
		int maxMeory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// An eighth of the max heap: a 256 MB heap gives 262144 KB, so the cache holds 32768 KB.
		int maxSize = maxMeory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}
	
	public static LruCacheHelper getInstance() {
		if(instance == null) {
			instance = new LruCacheHelper();
		}
		return instance;
	}
	
	public void addBitmapToMeoryCache(String key,Bitmap bitmap) {
		if(getBitmapFromMeoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
			System.out.println(key + "key:添加成功!");
		}
	}
	
	public Bitmap getBitmapFromMeoryCache(String key) {
		return mMemoryCache.get(key);
	}
}

/*
 * Shows a remote image in an ImageView using a disk cache and an in-memory bitmap cache. On first
 * use of a URL it starts saving the image to disk through ImageHelper and lets Universal Image
 * Loader display it directly. Once the file exists, it decodes a reduced bitmap off the UI thread
 * into LruCacheHelper and sets it on the view, falling back to the bg drawable.
 */
package tl.a.gzdy.wt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;

public class ImageTool {
	
	public static void cacheImage(final Context context,
			final ImageView imageView, String urlPath) {
		
		// The file name and the memory-cache key both come from the URL's hash code, so two URLs
		// with equal hash codes share one file and one cache entry.
		final String path = Constants.SAVE_PATH + urlPath.hashCode();
		final String key = String.valueOf(urlPath.hashCode());
		File file = new File(path);
		if (!file.exists()) {
			ImageHelper.saveImage(context, urlPath, path);
			ImageLoader.getInstance().displayImage(urlPath, imageView,
					ImageHelper.ImageLoaderOptions());
		} else {
			// 已缓存到本地：后台解码后放入内存缓存
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					Bitmap bitmap = ImageHelper.smallBitmap(context, path);
					if(bitmap != null) {
						LruCacheHelper.getInstance().addBitmapToMeoryCache(key, bitmap);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					Bitmap bitmap = LruCacheHelper.getInstance()
							.getBitmapFromMeoryCache(key);
					if(bitmap != null) {
						System.out.println("内存加载图片...");
						imageView.setImageBitmap(bitmap);
					} else {
						// Fallback when decoding failed: the bg drawable is stored under the fixed
						// key "key", so every failed image shows that same bitmap.
						Bitmap resultBitmap = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.bg);
						LruCacheHelper.getInstance().addBitmapToMeoryCache("key",
								resultBitmap);
						imageView.setImageBitmap(LruCacheHelper.getInstance()
								.getBitmapFromMeoryCache("key"));
					}
				}
				
			}.execute(new Void[]{});
		}
	}
}

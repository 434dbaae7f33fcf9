/*
 * Groups the image helpers: building image-server URLs, Universal Image Loader display options,
 * background downloads to a local file, and reading image files at reduced resolution. The three
 * shrinking methods differ only in the target size they pass to decode, which picks a power-of-two
 * sample size from the file's bounds before decoding the pixels.
 */
package tl.a.gzdy.wt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import tl.a.gzdy.wt.core.Constants;

/**
 * 图片：地址、显示选项、下载保存与缩小
 */
public class ImageHelper {

	/**
	 * 图片服务器上文件的地址；宽高都大于 0 时带上所需尺寸。文件名为空时返回 ""
	 */
	public static String getImageLoaderUrl(String fileName, int width, int height) {
		if (fileName == null || fileName.length() == 0) {
			return "";
		}
		String url = Constants.DATA_PATH + fileName;
		if (width > 0 && height > 0) {
			// The size is appended as query text after the file name; for example, "a.jpg" at
			// 200x100 gives DATA_PATH + "a.jpg&width=200&height=100". If either side is 0 or less,
			// no size is added.
			url += "&width=" + width + "&height=" + height;
		}
		return url;
	}

	/** ImageLoader 显示选项：内存与磁盘缓存 */
	public static DisplayImageOptions ImageLoaderOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 后台下载图片保存到 localPath；先写临时文件，完成后改名，所以 localPath 存在即已下载完
	 */
	public static void saveImage(Context context, String url, final String localPath) {
		final File temp = new File(localPath + ".tmp");
		new HttpUtils().download(url, temp.getPath(), false, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The rename is the step that publishes the file, so anything checking localPath
				// never sees a partly written image.
				temp.renameTo(new File(localPath));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Removes the partial temporary file when the download fails.
				temp.delete();
			}
		});
	}

	/** 按屏幕宽度缩小本地缓存的图片；失败返回 null */
	public static Bitmap smallBitmap(Context context, String localPath) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return decode(localPath, width, width * 2);
	}

	/** 缩小选取的照片 */
	public static Bitmap getSmallBitmap(String path) {
		return decode(path, 480, 800);
	}

	/** 更小：签到上传的照片 */
	public static Bitmap getMoreSmallBitmap(String path) {
		return decode(path, 240, 400);
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height into options, allocating no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while halving once more still leaves both sides at or above the
		// request. A 2000x3000 file asked for 480x800 stops at 2, because at 4 it would be
		// 500x750, and 750 is under 800.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		// The second pass decodes at 1/inSampleSize of each side and yields null if the file
		// cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}
}

package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 景点详情适配器
 *
 */
public class PicAdapter extends BaseAdapter {

	private Context context;
	private String[] uris;

	public PicAdapter(Context context, String[] uris) {
		this.context = context;
		this.uris = uris;
	}

	@Override
	public int getCount() {
		// uris must be non-null; its length sets the number of gallery items.
		return uris.length;
	}

	@Override
	public Object getItem(int position) {
		return uris[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is created on every call and convertView is not reused; adjustViewBounds
		// keeps the image's aspect ratio inside the match_parent bounds.
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

		String path  = uris[position];

		System.out.println("test  width :　"+image.getLayoutParams().width +"  height :　"+image.getLayoutParams().height);
		
		// full URLs load directly, anything else is treated as a file name on the image server
		if (path.startsWith("http://")) {
			 // The Universal Image Loader singleton must be initialised with a configuration
			 // before the first call, or displayImage throws.
			 ImageLoader.getInstance().displayImage(path, image, ImageHelper.ImageLoaderOptions());
			 
		} else {
			 ImageLoader.getInstance().displayImage(Constants.DATA_PATH+path, image, ImageHelper.ImageLoaderOptions());
		}

		return image;
	}
}

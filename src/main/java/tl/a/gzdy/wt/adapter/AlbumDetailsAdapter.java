/*
 * Binds a list of image file names to album_details_item rows, one ImageView per row. Rows are
 * recycled through a ViewHolder kept in the view's tag, and each non-empty name becomes a sized
 * URL from ImageHelper that ImageTool loads into the row.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;

/**
 * 相册详情图片列表，每行一张图（图片服务器上的文件名）
 */
public class AlbumDetailsAdapter extends BaseAdapter {

	/**
	 * Row data read by position in getCount, getItem and getView, so it must not be null.
	 */
	private List<String> picNames;
	private Context context;

	public AlbumDetailsAdapter(List<String> picNames, Context context) {
		this.picNames = picNames;
		this.context = context;
	}

	@Override
	public int getCount() {
		return picNames.size();
	}

	@Override
	public Object getItem(int position) {
		return picNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// the tag supplies the ImageView without another findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.album_details_item, null);
			viewHolder.albumImage = (ImageView) convertView.findViewById(R.id.album_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String picName = picNames.get(position);
		// 没有图片（pics为空）时不加载
		if (!TextUtils.isEmpty(picName)) {
			// Width and height are the ImageView's layout-param values from the row layout, not
			// its measured size, and they set the size of the requested image.
			int width = viewHolder.albumImage.getLayoutParams().width;
			int height = viewHolder.albumImage.getLayoutParams().height;
			String url = ImageHelper.getImageLoaderUrl(picName, width, height);
			ImageTool.cacheImage(context, viewHolder.albumImage, url);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView albumImage; // 图片
	}
}

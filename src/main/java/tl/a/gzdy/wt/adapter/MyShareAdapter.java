/*
 * Fills share rows from CustomerShare items and reuses inflated rows through a ViewHolder kept in
 * each row's tag. Each row shows the title, the sharer's nickname, the message, the praise and
 * appraise counts and the part of the creation date before its first space. It also shows the
 * sharer's avatar through ImageTool and the share's first image through a Volley ImageLoader on
 * the application's shared queue. ImageHelper builds both image URLs from the source path and the
 * target view's layout size.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.custom.CircleImageView;

public class MyShareAdapter extends BaseAdapter {
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private List<CustomerShare> arrayList;

	public MyShareAdapter(Context context, List<CustomerShare> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		// The application context must be an ApplicationManager, or this cast throws
		// ClassCastException.
		queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row still shows the previous item, so every view below is set again for each
		// position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_add_item, null);
			viewHolder.share_picture = (NetworkImageView) convertView
					.findViewById(R.id.share_picture);
			viewHolder.tv_share_title_name = (TextView) convertView
					.findViewById(R.id.tv_share_title_name);
			viewHolder.tv_sharer_name = (TextView) convertView
					.findViewById(R.id.tv_sharer_name);
			viewHolder.headPortrait = (CircleImageView) convertView
					.findViewById(R.id.headPortrait);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			// The praise count, appraise count and date views use the layout ids aa, bb and dd.
			viewHolder.praiseNumTextView = (TextView) convertView.findViewById(R.id.aa);
			viewHolder.appraiseNumTextView = (TextView) convertView.findViewById(R.id.bb);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dd);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (arrayList.size() > 0) {
			CustomerShare share = arrayList.get(position);

			viewHolder.tv_share_title_name.setText(share.title);

			viewHolder.tv_sharer_name.setText(share.customer.nickName);
			// Two tab characters are put in front of the message to indent it.
			viewHolder.tv_content.setText("\t\t" + share.messages);
			viewHolder.praiseNumTextView.setText(share.accessRecords.praiseNum + "");
			viewHolder.appraiseNumTextView.setText(share.accessRecords.appraiseNum + "");

			List<String> datearr = new ArrayList<String>();
			String date = share.createDate;
			// createDate must be non-null; only the text before the first space is shown. With no
			// space the whole string is shown, and a leading space gives an empty first piece.
			String[] dateStr = date.split(" ");// 用空格分开

			for (int i = 0; i < dateStr.length; i++) {
				datearr.add(dateStr[i]);
			}

			viewHolder.dateTextView.setText("" + datearr.get(0));

			int headWidth = viewHolder.headPortrait.getLayoutParams().width;
			int headHeight = viewHolder.headPortrait.getLayoutParams().height;
			String headUrl = ImageHelper.getImageLoaderUrl(
					share.customer.icon, headWidth, headHeight);
			// headUrl is passed to ImageTool without a null or empty check, unlike the share
			// picture below.
			ImageTool.cacheImage(context, viewHolder.headPortrait, headUrl);

			// imageArr must be non-null with at least one entry, or get(0) throws; only the first
			// image is shown.
			List<String> imagearr = share.imageArr;

			int width = viewHolder.share_picture.getLayoutParams().width;
			int height = viewHolder.share_picture.getLayoutParams().height;
			String url = ImageHelper.getImageLoaderUrl(imagearr.get(0), width,
					height);
			if (url != null && !url.equals("")) {
				// Resource id 0 means no placeholder while loading and no error image.
				viewHolder.share_picture.setDefaultImageResId(0);
				viewHolder.share_picture.setErrorImageResId(0);
				viewHolder.share_picture.setImageUrl(url, imageLoader);
			} else {
				// 没有图片：清掉复用行上一项的图
				viewHolder.share_picture.setImageUrl(null, imageLoader);
			}

		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		NetworkImageView share_picture;
		CircleImageView headPortrait;
		TextView tv_share_title_name;
		TextView tv_sharer_name;
		TextView tv_content;
		TextView praiseNumTextView;
		TextView appraiseNumTextView;
		TextView dateTextView;
	}
}

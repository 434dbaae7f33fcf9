/*
 * Shows StrategyDetail entries in find_item rows, each with optional text and an optional image.
 * The text view is hidden when detail is empty, and the image view is hidden when icon is empty.
 * Images are loaded by the Universal Image Loader singleton from Constants.DATA_PATH plus the
 * icon. Tapping an image opens ShowImageActivity with the icon value under "imageUrl".
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.StrategyDetail;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.view.ShowImageActivity;

/**
 * 发现适配器
 * 
 * 
 */
public class FindAdapter extends BaseAdapter {

	private List<StrategyDetail> list;
	private Context context;
	
	public FindAdapter(Context context, List<StrategyDetail> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.find_item, null);

			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.strategyMessage);
			viewHolder.strategyIcon = (ImageView) convertView.findViewById(R.id.strategyIcon);
			
			convertView.setTag(viewHolder);
			
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		final StrategyDetail strategyDetail = list.get(position);
		
		// Visibility is set on both branches because rows are recycled: a reused row whose text
		// was hidden must be shown again.
		if (!TextUtils.isEmpty(strategyDetail.detail)) { //文本内容
			
			viewHolder.contentTextView.setVisibility(View.VISIBLE);
			viewHolder.contentTextView.setText(strategyDetail.detail);
		}else {
			
			viewHolder.contentTextView.setVisibility(View.GONE);
		}
		
		// The same both-way handling applies to the image; an empty icon hides it with GONE so it
		// takes no space.
		if (TextUtils.isEmpty(strategyDetail.icon)) { // 图标
			
			viewHolder.strategyIcon.setVisibility(View.GONE);
			
		}else {
			
			viewHolder.strategyIcon.setVisibility(View.VISIBLE);
			
			// The ImageLoader singleton must be initialised with a configuration before
			// displayImage is called. The URL is DATA_PATH followed by the icon.
			ImageLoader.getInstance().displayImage(Constants.DATA_PATH+strategyDetail.icon, viewHolder.strategyIcon, ImageHelper.ImageLoaderOptions());
			
		}
			
		//查看大图
		viewHolder.strategyIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,ShowImageActivity.class);
				// The raw icon value is passed, not the DATA_PATH-prefixed URL used for display.
				intent.putExtra("imageUrl", strategyDetail.icon);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Row subviews, looked up once per inflated row and kept as its tag.
	 */
	class ViewHolder {
		
		TextView contentTextView; // 攻略内容
		ImageView strategyIcon; // 攻略图片

	}

}

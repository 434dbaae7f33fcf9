/*
 * Binds a list of Appraise objects to appraise_item rows, showing the reviewer's nickname,
 * message, date and round avatar. Rows are recycled through a ViewHolder kept in the view tag. The
 * avatar URL is built from the customer's icon and the avatar view's layout size, then passed to
 * ImageTool.cacheImage.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.custom.CircleImageView;

public class DangJiYouAdapter extends BaseAdapter {
	
	private List<Appraise> appraises;
	private Context context;
	
	public DangJiYouAdapter(Context context , List<Appraise> appraises) {
		
		this.context = context;
		this.appraises = appraises;
	}
	
	@Override
	public int getCount() {
		return appraises.size();
	}

	@Override
	public Object getItem(int position) {
		return appraises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// Views are looked up only when a row is first inflated; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.appraise_item, null);
			
			viewHolder.headPortrait = (CircleImageView)convertView.findViewById(R.id.headPortrait);
			viewHolder.appraiserName = (TextView)convertView.findViewById(R.id.appraiserName);
			viewHolder.appraiseDetails = (TextView)convertView.findViewById(R.id.appraiseDetails);
			viewHolder.appraiseDate = (TextView)convertView.findViewById(R.id.appraiseDate);
			
			convertView.setTag(viewHolder);
			
		}else {
			
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Positions come from getCount, so this check only matters for an empty list.
		if (appraises.size() > 0) {
			Appraise appraise = appraises.get(position);
			
			// appraise.customer supplies both the nickname and the avatar, so it must not be null.
			viewHolder.appraiserName.setText(appraise.customer.nickName);
			// Two tab characters prefix the message to indent it.
			viewHolder.appraiseDetails.setText("\t\t" + appraise.messages);
			viewHolder.appraiseDate.setText(appraise.createDate);
			int width = viewHolder.headPortrait.getLayoutParams().width;
			int height = viewHolder.headPortrait.getLayoutParams().height;
			// The avatar's layout width and height size the requested image, so a fixed-size
			// avatar gets a matching URL.
			String url = ImageHelper.getImageLoaderUrl(appraise.customer.icon, width, height);
			ImageTool.cacheImage(context, viewHolder.headPortrait, url);
		}
		
		
		
		
		
		return convertView;
	}
	
	/**
	 * Row subviews, created once per inflated row and stored as its tag.
	 */
	class ViewHolder  {
		CircleImageView headPortrait; //头像
		TextView appraiserName; // 名称
		TextView appraiseDetails; //评论内容
		TextView appraiseDate;//评论日期
	}
}

/*
 * Shows Shop entries as cascade_item cells, each with a name and an image sized to half the screen
 * width and loaded through ImageHelper and ImageTool. The shop info part of the layout is hidden
 * in every cell.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Shop;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

/**
 * 本地特产网格适配器：所有特产的商品（cascade_item，只显示名称和图片）
 */
public class SpecialLocalGridViewAdapter extends BaseAdapter {

	private List<Shop> shops;
	/**
	 * Supplies mScreenWidth, which sets the width of the requested image.
	 */
	private BaseFragmentActivity bft;
	private Context context;

	public SpecialLocalGridViewAdapter(List<Shop> shops, BaseFragmentActivity bft, Context context) {
		this.shops = shops;
		this.bft = bft;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and convertView is not used, so the hiding and lookups
		// below run for every cell.
		View view = LayoutInflater.from(context).inflate(R.layout.cascade_item, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		// 商品没有店家电话、地址
		view.findViewById(R.id.shop_info).setVisibility(View.GONE);

		Shop shop = shops.get(position);
		textView.setText(shop.name);
		// 图片宽为半屏（两列）
		int height = imageview.getLayoutParams().height;
		// Example: with mScreenWidth 1080 the image is requested 540 wide. The height is the
		// ImageView's layout-param height from cascade_item.
		String url = ImageHelper.getImageLoaderUrl(shop.icon, bft.mScreenWidth / 2, height);
		ImageTool.cacheImage(context, imageview, url);
		return view;
	}
}

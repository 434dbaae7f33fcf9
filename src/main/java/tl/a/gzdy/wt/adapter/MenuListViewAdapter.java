/*
 * Shows main-menu entries from maps that hold an "image" drawable resource id and a "text" label,
 * with a selection marker in each row. Each getView call inflates a new row and appends that row's
 * marker to a shared list. A click hides every recorded marker, shows the clicked row's marker,
 * and passes the position to the listener set through setMenuItemOnClickListener.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;

/**
 * 主菜单适配器
 *
 */
public class MenuListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Holds the markers of every row built so far; getView adds to it and nothing removes from it,
	 * so it can hold several markers for one position.
	 */
	private List<ImageView> imageViews;

	public MenuListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		imageViews = new ArrayList<ImageView>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.menu_listview_item, null);
		Map<String, Object> map = list.get(position);
		final ImageView menuSelectIcon = (ImageView) v
				.findViewById(R.id.menuSelectIcon);
		// Every row is built unmarked, including a rebuilt row for the item that was last
		// selected.
		menuSelectIcon.setVisibility(View.INVISIBLE);
		ImageView icon = (ImageView) v.findViewById(R.id.main_menu_icon);
		TextView text = (TextView) v.findViewById(R.id.main_menu_text);
		// "image" must map to an Integer and "text" to a CharSequence, or the casts throw; a
		// missing "image" unboxes null and throws NullPointerException.
		icon.setBackgroundResource((Integer) map.get("image"));
		text.setText((CharSequence) map.get("text"));
		imageViews.add(menuSelectIcon);

		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < imageViews.size(); i++) {
					imageViews.get(i).setVisibility(View.INVISIBLE);
				}
				menuSelectIcon.setVisibility(View.VISIBLE);
				// The listener is called without a null check, so it must be set before any row is
				// clicked.
				menuItemOnClickListener.checkItem(position);
			}
		});
		return v;
	}

	public MenuItemOnClickListener menuItemOnClickListener;

	public void setMenuItemOnClickListener(
			MenuItemOnClickListener menuItemOnClickListener) {
		this.menuItemOnClickListener = menuItemOnClickListener;
	}

	public interface MenuItemOnClickListener {
		public void checkItem(int position);
	}
}

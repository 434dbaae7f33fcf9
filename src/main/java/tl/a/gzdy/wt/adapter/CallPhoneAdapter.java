/*
 * Shows Phone entries as call_phone_item rows, each with the entry's name and number, and reuses
 * recycled rows through a ViewHolder kept in the view tag.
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
import tl.a.gzdy.wt.domain.Phone;

/**
 * 市民电话列表适配器
 */
public class CallPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<Phone> phones;

	public CallPhoneAdapter(Context context, List<Phone> phones) {
		this.context = context;
		this.phones = phones;
	}

	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.call_phone_item, null);
			viewHolder.callName = (TextView) convertView.findViewById(R.id.callName);
			viewHolder.callServer = (TextView) convertView.findViewById(R.id.callServer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both text fields are overwritten on every call, so a recycled row never keeps the
		// previous entry's name or number.
		Phone phone = phones.get(position);
		viewHolder.callName.setText(phone.name);
		viewHolder.callServer.setText(phone.phone);
		return convertView;
	}

	class ViewHolder {
		TextView callName; // 名称
		TextView callServer; // 电话
	}
}

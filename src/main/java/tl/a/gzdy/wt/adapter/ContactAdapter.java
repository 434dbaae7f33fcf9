/*
 * Shows Contacts rows with a name, phone and ID-card number, and lets the user mark one row with a
 * check image. getView inflates a new row on each call and appends its check image to imageViews.
 * A row click hides every recorded check image, shows the clicked row's own, and reports the
 * position to the registered CheckContactItemOnClickListener.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Contacts;

public class ContactAdapter extends BaseAdapter {
	
	private List<Contacts> contacts;
	private Context context;
	/**
	 * Called from every row click, so it must be set through setCheckContactItemOnClickListener
	 * before the first tap, or onClick throws NullPointerException.
	 */
	public CheckContactItemOnClickListener checkContactItemOnClickListener;
	/**
	 * Collects every check image that getView creates, so a click can hide all of them before
	 * marking one.
	 */
	private List<ImageView> imageViews;

	public ContactAdapter(Context context , List<Contacts> contacts) {
		
		this.context = context;
		this.contacts = contacts;
		
		imageViews = new ArrayList<ImageView>();
		
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is not used; each call inflates a fresh row and adds one more entry to
		// imageViews.
		View view = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
		TextView nameTv = (TextView)view.findViewById(R.id.contactName);
		TextView phoneTv = (TextView)view.findViewById(R.id.contactPhone);
		TextView cardTv = (TextView)view.findViewById(R.id.contactCardID);
		
		final ImageView checkImage = (ImageView)view.findViewById(R.id.checkImage);
		
		// Each new row starts with its check hidden.
		checkImage.setVisibility(View.INVISIBLE);
		imageViews.add(checkImage);
		
		Contacts contact = contacts.get(position);
		
		nameTv.setText(contact.name); //姓名
		phoneTv.setText("电话: " + contact.phone);//电话
		cardTv.setText("身份证: " + contact.cardNo );//身份证号
		
		//选中后，清除对应的勾选
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding every recorded check before showing the clicked one leaves at most one
				// visible among the tracked views.
				for (int i = 0; i < imageViews.size(); i++) {
					imageViews.get(i).setVisibility(View.INVISIBLE);
				}
				checkImage.setVisibility(View.VISIBLE);
				// position is the final parameter captured when the row was built.
				checkContactItemOnClickListener.checkItem(position);
			}
		});
		
		return view;
	}
	
	public void setCheckContactItemOnClickListener(CheckContactItemOnClickListener checkContactItemOnClickListener){
		this.checkContactItemOnClickListener = checkContactItemOnClickListener;
	}
	
	/**
	 * Receives the position of the contact the user tapped.
	 */
	public interface CheckContactItemOnClickListener{
		public void checkItem(int position);
	}
	
	

}

/*
 * Builds one row per order group, listing each ticket with its name, struck-through original
 * price, paid price and count. Below the tickets it shows the total ticket count, the group's
 * total price and its creation time. Rows are not recycled: each call inflates a new row and one
 * nested ticket row per order, which are added to the play_item container in list order.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Order;
import tl.a.gzdy.wt.domain.Orders;
import tl.a.gzdy.wt.domain.Ticket;
import tl.a.gzdy.wt.utils.DateUtils;
import tl.a.gzdy.wt.utils.DecimalUtil;

/**
 * 订单列表适配器
 *
 */
public class IndentAdapter extends BaseAdapter {
	private Context context;
	private List<Orders> mOrders;

	/**
	 * The adapter keeps mOrders by reference, so later changes to the caller's list show up in
	 * getCount and getView.
	 */
	public IndentAdapter(Context context, List<Orders> mOrders) {
		this.context = context;
		this.mOrders = mOrders;
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so play_item always starts
		// empty before the ticket rows are added.
		Orders orders = mOrders.get(position);
		List<Order> orderList = orders.ordersList;
		View view = LayoutInflater.from(context).inflate(R.layout.indent_item,
				null);
		LinearLayout play_item = (LinearLayout) view
				.findViewById(R.id.play_item);
		TextView sumTicket = (TextView) view.findViewById(R.id.sumTicket);
		TextView tvTotalPrice = (TextView) view
				.findViewById(R.id.tvTotalPrice);
		TextView createTime = (TextView) view.findViewById(R.id.createTime);
		// Sums num over every order in the group; for example, orders with num 2 and 3 give 5,
		// shown as "共5张门票 总价:".
		int ticket_sum = 0;

		for (int i = 0; i < orderList.size(); i++) {
			Ticket ticket =  orderList.get(i).ticket;

			View ticket_item = LayoutInflater.from(context).inflate(
					R.layout.play_indent_item, null);
			TextView playTicketName = (TextView) ticket_item
					.findViewById(R.id.playTicketName);
			TextView playTicketPrice = (TextView) ticket_item
					.findViewById(R.id.playTicketPrice);
			TextView notchildPrice = (TextView) ticket_item
					.findViewById(R.id.notchildPrice);
			TextView ticketNumber = (TextView) ticket_item
					.findViewById(R.id.ticketNumber);
			playTicketName.setText(ticket.name);
			// The strike-through flag is added to the paint of this freshly inflated view, so it
			// does not carry over to other rows.
			notchildPrice.getPaint().setFlags(notchildPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			notchildPrice.setText(Html.fromHtml(DecimalUtil
					.DecimalChange(ticket.ticketVesion.ticketMold.price) + "元"));
			// The paid price adds the handling charge to the ticket price; for example, 50 and 2
			// show as the formatted value of 52 followed by 元.
			playTicketPrice.setText(DecimalUtil.DecimalChange(ticket.price + ticket.handlingCharge) + "元");
			ticket_sum += orderList.get(i).num;
			ticketNumber.setText(orderList.get(i).num + "");
			play_item.addView(ticket_item);
		}

		sumTicket.setText("共" +  ticket_sum + "张门票 总价:");
		// The total comes from orders.totalPrice and is not recomputed from the ticket rows above,
		// so the two may differ.
		tvTotalPrice.setText(DecimalUtil.DecimalChange(orders.totalPrice));
		createTime.setText("预订时间: " + DateUtils.date2String(orders.createDate));
		ImageView indentExamples = (ImageView) view
				.findViewById(R.id.indentExamples);
		// Clicking the icon only shows a toast; mOrders is left unchanged.
		indentExamples.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "删除!", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}
}

/*
 * Dialog for choosing a ticket count, sized from the screen, that exposes its buttons and text
 * views as public fields so the caller wires up the plus, minus, confirm and cancel behaviour.
 * Only the single-argument constructor inflates the layout; the other two leave every field null.
 */
package tl.a.gzdy.wt.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

/**
 * 自定义Dialog,选择车票的张数
 */
public class CheckTicketNumberDialog extends Dialog {

	public Button cancelBtn;
	public Button confirmBtn;

	public Button addTicketNumber;
	public Button cutTicketNumber;
	
	public TextView tvNumber;
	public TextView ticketNumberTitle;

	public CheckTicketNumberDialog(Context context, int theme) {
		super(context, theme);
	}

	public CheckTicketNumberDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CheckTicketNumberDialog(final Context context) {
		super(context);
		// Inflated with a null parent, so the size comes only from the LayoutParams passed to
		// setContentView below.
		View contentView = LayoutInflater.from(context).inflate(R.layout.ticket_number, null);
		
		// Must run before setContentView, since Android requires window features to be requested
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取屏幕尺寸
		DisplayMetrics mMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(mMetrics);
		int screenWidth = mMetrics.widthPixels;
		int screenHeight = mMetrics.heightPixels;
		
		// Divides before multiplying: on a 1080x1920 screen the dialog is 1080/3*2 = 720 wide and
		// 1920/3 = 640 high.
		ViewGroup.LayoutParams alp = new ViewGroup.LayoutParams(
				screenWidth / 3 * 2, screenHeight / 3);
		setContentView(contentView, alp);
		
		cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
		confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
		
		addTicketNumber = (Button) contentView.findViewById(R.id.addTicketNumber);
		cutTicketNumber = (Button) contentView.findViewById(R.id.cutTicketNumber);
		
		tvNumber = (TextView) contentView.findViewById(R.id.tvNumber);
		ticketNumberTitle = (TextView) contentView.findViewById(R.id.ticketNumberTitle);
	}
}

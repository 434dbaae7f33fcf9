// 替身：百度导航 SDK 取自身资源的工具（com.baidu.navisdk.util.jar.JarUtils）。SDK 的资源不在本应用的
// 资源包里：inflate 按 com.baidu.navisdk.R 的编号在代码里造出布局，getResources 给出图片与文字。
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

public class JarUtils {
	private static final JarResources resources = new JarResources();

	/**
	 * 造出布局；root 不为 null 时加进去。替身只有选点布局：顶上一条标题栏（返回键与标题），
	 * 底部一个确定键；空白处代表其下的地图，点一下交给 BNMapController 的观察者。
	 */
	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		if (layoutId != R.layout.nsdk_layout_rg_selectpt_view) {
			return null;
		}
		RelativeLayout view = new RelativeLayout(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					BNMapController.getInstance().singleClick((int) event.getX(), (int) event.getY());
				}
				return true;
			}
		});

		RelativeLayout title = new RelativeLayout(activity);
		title.setId(R.id.pickpoint_title_layout);
		title.setBackgroundDrawable(resources.getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view.addView(title, titleParams);

		ImageButton back = new ImageButton(activity);
		back.setId(R.id.btn_pickpoint_back);
		back.setBackgroundDrawable(resources.getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector));
		back.setImageDrawable(resources.getDrawable(R.drawable.nsdk_drawable_common_ic_map_back));
		back.setContentDescription("返回");
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		title.addView(back, backParams);

		TextView titleText = new TextView(activity);
		titleText.setId(R.id.pickpoint_title_tv);
		titleText.setText("在地图上点选位置");
		titleText.setTextColor(0xFF333333);
		titleText.setTextSize(18);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.addView(titleText, textParams);

		ImageButton confirm = new ImageButton(activity);
		confirm.setId(R.id.btn_confirm_pickpoint);
		confirm.setBackgroundDrawable(resources.getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector));
		confirm.setImageDrawable(new WordDrawable("确定", 0xFF1A73E8));
		confirm.setContentDescription("确定");
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmParams.bottomMargin = 48;
		view.addView(confirm, confirmParams);

		if (root != null) {
			root.addView(view);
		}
		return view;
	}

	public static JarResources getResources() {
		return resources;
	}

	/** SDK 自带的图片与文字 */
	public static class JarResources {

		JarResources() {
		}

		public Drawable getDrawable(int id) {
			switch (id) {
			case R.drawable.nsdk_drawable_common_bg_prj_card_selector:
				StateListDrawable selector = new StateListDrawable();
				selector.addState(new int[] { android.R.attr.state_pressed }, card(0xFFD6D6D6));
				selector.addState(new int[0], card(0xFFFFFFFF));
				return selector;
			case R.drawable.nsdk_drawable_common_bg_prj_card_night:
				return card(0xFF2E3A40);
			case R.drawable.nsdk_drawable_common_ic_map_back:
				return new WordDrawable("返回", 0xFF333333);
			case R.drawable.nsdk_drawable_common_ic_map_back_night:
				return new WordDrawable("返回", 0xFFB2BDC1);
			default:
				return null;
			}
		}

		public String getString(int id) {
			switch (id) {
			case R.string.nsdk_string_rg_pick_point:
				return "选中此点";
			case R.string.nsdk_string_rg_pick_via_point:
				return "设为途经点";
			case R.string.nsdk_string_rg_pick_end_point:
				return "设为终点";
			default:
				return null;
			}
		}

		private static Drawable card(int color) {
			GradientDrawable card = new GradientDrawable();
			card.setColor(color);
			card.setCornerRadius(8);
			return card;
		}
	}

	/** 按钮上的一个词 */
	static class WordDrawable extends Drawable {
		private final String word;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		WordDrawable(String word, int color) {
			this.word = word;
			paint.setColor(color);
			paint.setTextSize(18 * Resources.getSystem().getDisplayMetrics().scaledDensity);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public int getIntrinsicWidth() {
			return (int) paint.measureText(word) + 16;
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (paint.getFontSpacing()) + 8;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(word, bounds.exactCenterX(),
					bounds.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}

/*
 * A ScrollView whose content is added from code into a vertical LinearLayout that it creates
 * itself. It forwards each scroll change's vertical offset to an optional listener.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 首页的ScrollView：内容由代码加入，滚动时回报纵向位置
 */
public class ElasticScrollView extends ScrollView {

	/**
	 * 内部容器，下标0为头部
	 */
	private LinearLayout inner;
	private OnScrollListener onScrollListener;

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ScrollView takes a single direct child, so every view added through addChild goes into
		// this container.
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		// 头部（占位）
		inner.addView(new View(context), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 在内部容器的index位置加入内容
	 */
	public void addChild(View child, int index) {
		inner.addView(child, index, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only the new top offset t is passed on; the horizontal and old values are dropped.
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动监听
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}

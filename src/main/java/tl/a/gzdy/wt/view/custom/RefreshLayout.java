/*
 * A SwipeRefreshLayout that also starts a load-more when the user lifts a finger after dragging
 * upward while its first child cannot scroll further down. It records where the touch went down
 * and compares that with the release point. setLoading guards against repeat loads and adds or
 * removes a footer view when the child is a ListView. Every touch event is still passed to the
 * superclass, so pull-to-refresh keeps working.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import tl.a.gzdy.wt.R;

/**
 * 下拉刷新，并在列表到底后上拉时加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private int touchSlop;
	/**
	 * 列表底部的"加载中"
	 */
	private View footer;
	private OnLoadListener onLoadListener;
	private boolean isLoading = false;
	private float yDown;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the distance a touch can travel before it counts as a drag; upward moves shorter
		// than this do not trigger a load.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	/**
	 * 刷新动画的颜色（颜色资源id），v4 19.1只有四个参数的setColorScheme
	 */
	public void setColorSchemeResources(int... colorResIds) {
		// At least four ids are needed, because fewer throws ArrayIndexOutOfBoundsException; any
		// ids after the fourth are ignored.
		setColorScheme(colorResIds[0], colorResIds[1], colorResIds[2], colorResIds[3]);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the distance does not depend on this view's own
			// scroll or position.
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// 内容已到底部且向上拉，加载更多
			if (onLoadListener != null && !isLoading && getChildCount() > 0
					&& yDown - event.getRawY() > touchSlop
					&& !getChildAt(0).canScrollVertically(1)) {
				// The flag is set before the callback so further releases are ignored until the
				// listener calls setLoading(false).
				setLoading(true);
				onLoadListener.onLoad();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 设置是否正在加载，列表时显示或去掉底部的"加载中"
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
		View target = getChildAt(0);
		if (target instanceof ListView) {
			if (loading) {
				// 底部不可点击，点击位置仍对应数据列表
				((ListView) target).addFooterView(footer, null, false);
			} else {
				((ListView) target).removeFooterView(footer);
			}
		}
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 加载更多监听
	 */
	public interface OnLoadListener {
		void onLoad();
	}
}

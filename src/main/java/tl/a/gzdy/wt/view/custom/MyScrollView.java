/*
 * A plain ScrollView with the XML inflation constructor. It declares a scroll listener interface,
 * but this class never calls it.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 发现页的ScrollView
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动监听
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}

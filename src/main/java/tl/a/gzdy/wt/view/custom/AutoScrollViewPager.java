/*
 * Runs a timed slideshow on a ViewPager by posting one Runnable to a Handler that advances the
 * page and reposts itself after the current interval. Each start call cancels any pending run
 * before posting, so at most one copy of the task is queued. The loop keeps going until
 * stopAutoScroll removes it.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * 轮播间隔（毫秒）
	 */
	private int interval = 5000;
	private Handler handler = new Handler();

	/**
	 * 翻到下一页，最后一页之后回到第一页
	 */
	private Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps the index, so with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			// Reposts even when there is no adapter or only one page, so the loop survives until
			// an adapter with more pages is set.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按上次的间隔开始轮播
	 */
	public void startAutoScroll() {
		startAutoScroll(interval);
	}

	/**
	 * 开始轮播
	 * 
	 * @param delayTimeInMills 间隔（毫秒）
	 */
	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		// Without this removal, a second start would queue a second copy of the task and pages
		// would advance twice per interval.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	/**
	 * 停止轮播
	 */
	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}
}

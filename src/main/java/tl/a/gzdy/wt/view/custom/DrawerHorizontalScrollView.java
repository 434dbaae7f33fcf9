/*
 * Horizontal scroll view that acts as a sliding side menu: its single LinearLayout child holds a
 * menu panel and a content panel side by side. Scroll position menuWidth hides the menu (closed)
 * and 0 reveals it (open), and isOpen tracks which one applies. Releasing a drag snaps to the
 * nearer end, and toggle() flips between the two ends.
 */
package tl.a.gzdy.wt.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class DrawerHorizontalScrollView extends HorizontalScrollView {

    /**
     * 首次测量
     */
	private  boolean firstMeasure=true;
	/**
	 * 标识打开或关闭状态
	 */
	public  boolean isOpen=true;
	private int menuWidth;
	private LinearLayout mLayout;
	private ViewGroup mMenu;
	private ViewGroup mContent;
	private int windowWidth;

	@SuppressLint("NewApi")
	public DrawerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(outMetrics);
		// Real display width, used on the first measure to size both panels.
		windowWidth = outMetrics.widthPixels;
	}

	public DrawerHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawerHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * 测量中
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Child widths are set only once, and later measures keep them. The menu is the screen
		// width minus a sixth, e.g. 1080 - 180 = 900, while the content fills one full screen
		// width.
		if (firstMeasure) {
			mLayout = (LinearLayout) getChildAt(0);
			mMenu = (ViewGroup) mLayout.getChildAt(0);
			mContent = (ViewGroup) mLayout.getChildAt(1);
			menuWidth = mMenu.getLayoutParams().width = windowWidth
					- (windowWidth / 6);
			mContent.getLayoutParams().width = windowWidth;
			firstMeasure=false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 布局改变
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every changed layout scrolls back to menuWidth, hiding the menu again.
		if (changed) {
			// 默认隐藏菜单
			scrollTo(menuWidth, 0);
			isOpen=false;
		}

	}

	/**
	 * 事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_UP:
			// 松手时根据滑动距离决定展开或收起菜单
			int scrollX = getScrollX();
			System.out.println("移动距离scrollX: " + scrollX + " menu: " + menuWidth);
			// Already resting at either end, so there is nothing to snap.
			if (scrollX == 0 || scrollX == menuWidth) {
				return true;
			}
			System.out.println(windowWidth - (windowWidth / 5));
			// Half-menu threshold: with menuWidth 900, releasing at scrollX 500 snaps closed and
			// releasing at 300 snaps open.
			if (scrollX >= (menuWidth / 2)) {

				smoothScrollTo(menuWidth, 0);
				isOpen=false;
			} else {
				smoothScrollTo(0, 0);
				isOpen=true;
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void toggle() {
		if (isOpen) {
			smoothScrollTo(menuWidth, 0);
			isOpen=false;
		} else if (!isOpen) {
			smoothScrollTo(0, 0);
			isOpen=true;
		}

	}

}

/*
 * A Gallery subclass that adds nothing beyond the constructor used when it is inflated from XML.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 查看大图的画廊
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

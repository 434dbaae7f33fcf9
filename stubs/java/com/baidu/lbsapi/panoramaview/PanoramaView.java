// 替身：百度全景（街景）SDK 的 PanoramaView。真的是一个渲染器；这里只是普通的文字视图，记下并显示给它的全景 id。
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PanoramaView extends TextView {

	public PanoramaView(Context context) {
		this(context, null);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** 按全景 id 显示全景 */
	public void setPanorama(String pid) {
		setText("全景 " + pid);
	}
}

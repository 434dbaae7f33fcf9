// 替代 xUtils 2 (com.lidroid.xutils) 的 ViewUtils：按 @ViewInject 把布局中的 View 填入 Activity 的字段
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/**
	 * 只在有 @ViewInject 字段时才查找 View（查找会建立窗口的 DecorView，
	 * 之后就不能再 requestWindowFeature），所以布局须在此前设好
	 */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

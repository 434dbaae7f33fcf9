// 替代 xUtils 2 (com.lidroid.xutils) 的 ViewInject 注解：字段对应的 View id，由 ViewUtils.inject 填入
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();
}

/*
 * Plain serializable holder of four public strings, null until assigned.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

/**
 * 简单条目：编号、名称、图标、详情
 */
public class SimpleMode implements Serializable {
	public String id;
	public String name;
	public String icon;
	public String detail;
}

/*
 * Banner data on SimpleMode: target entity id, image, title, type, and activity-class and
 * locate-type strings.
 */
package tl.a.gzdy.wt.domain;

public class Banner extends SimpleMode{
	public String entityId;
	public String icon;//String
	public String title;
	public int type;
	public String activityClass;
	public String locateType;
}

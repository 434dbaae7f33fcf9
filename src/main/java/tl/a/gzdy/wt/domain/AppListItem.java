/*
 * Serializable list entry with four corner text slots, an icon and a type, linked into a tree
 * through parent and subList.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppListItem implements Serializable {
	public String id;
	public String title;
	public String topLeft;
	public String topRight;
	public String bottomLeft;
	public String bottomRight;
	public String icon;
	public AppListItem parent;
	public int type;
	/**
	 * subList and accessRecords start non-null, so callers can add or read at once.
	 */
	public List<AppListItem> subList = new ArrayList<AppListItem>();
	public AccessRecords accessRecords = new AccessRecords();
}

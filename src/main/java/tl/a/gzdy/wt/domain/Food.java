/*
 * Priced food item on SimpleMode with text details, pictures, restaurants and access counters.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Food extends SimpleMode implements Serializable{
	public String discountPrice;
	public String price;
	public String detail;//String
	public String icon;
	public String status;
	public List<AppListItem> restaurantList;
	public AccessRecords accessRecords = new AccessRecords();
	public String pics;
	public List<String> imageArr = new ArrayList();
	/**
	 * makeData never fills this list; it fills only imageArr.
	 */
	public List<String> picList = new ArrayList();;
	public String createDate;
	public String createDateCnL;
	public String createDateCns;
	/**
	 * name and icon declared here hide SimpleMode's fields of those names, which Facility shows
	 * exist. Code holding a Food as SimpleMode reads the parent's copies.
	 */
	public String id;
	public String name;
	/**
	 * Splits pics on commas into imageArr; pics must be non-null, and repeat calls append
	 * duplicates.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			imageArr.add(picNames[i]);
		};
	}
	public String staus;

}

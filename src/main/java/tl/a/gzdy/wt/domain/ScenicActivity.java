/*
 * Activity with its own pictures, a trip guide (icon, title, detail), related food, hotel and
 * scenic lists, counters and appraisals. Two helpers split comma-joined strings into lists, and
 * lat and lng are strings here rather than the doubles of CircumSimple.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class ScenicActivity {
	public String id;
	public String title;
	public String phone;
	public String icon;
	public String pics;
	/**
	 * Neither helper fills this list; makeData fills imageArr.
	 */
	public List<String> picList = new ArrayList<String>();
	public String tripIcon;//攻略封面
	public String tripTitle; // 攻略标题
	public String tripDetail;
	public List<AppListItem> fineFoodList;
	public List<AppListItem> hotelList;
	public List<AppListItem> scenicList;
	public String detail;
	public List<String> imageArr = new ArrayList<String>();
	public List<String> tripIconImageArr = new ArrayList<String>();
	public AccessRecords accessRecords = new AccessRecords();
	public List<Appraise> appraiseList;
	public boolean isPraise;
	public String createDate;
	public String createDateCnL;
	public String createDateCnS;
	public String lat;
	public String lng;
	public String address;
	public String timeRange;
	/**
	 * Splits pics on commas into imageArr; pics must be non-null, and repeat calls append
	 * duplicates.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			imageArr.add(picNames[i]);
		}
	}
	/**
	 * Does the same for tripIcon, filling tripIconImageArr. "c1,c2" adds two entries, and a null
	 * tripIcon throws.
	 */
	public void maketripIcon() {
		String[] iconNames = tripIcon.split(",");
		for(int i = 0;i<iconNames.length;i++){
			tripIconImageArr.add(iconNames[i]);
		}
	}
}

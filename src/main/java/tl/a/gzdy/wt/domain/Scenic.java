/*
 * Scenic spot with location, media URLs, text, counters and appraisals. It can nest spots through
 * subScenicList (SimpleMode), subList (Scenic) and parentScenic, and it fills imageArr from
 * comma-joined pics.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class Scenic {
	public String id;
	public String name;
	public String streetNo;
	public String detail;
	public String pics;
	public String traffic;
	public String videoURL;
	public String playDetail;
	public String voiceURL;
	public double lat;
	public double lng;
	public String tips;
	public String icon;
	public String openTime;
	public String remark;
	public AccessRecords accessRecords = new AccessRecords();
	public List<SimpleMode> subScenicList;
	public List<String> imageArr = new ArrayList<String>();
	public String starLevel;
	public List<Scenic> subList;
	public List<Appraise> appraiseList;
	/**
	 * Starts null here, unlike the empty Appraise in Hotel, Cater and the other venues, so readers
	 * must check it.
	 */
	public Appraise newestAppraise = null;
	public List<Facility> facilitiesList = new ArrayList<Facility>();
	public List<Strategy> strategyList;
	public boolean isPraise;
	public boolean isCollect;
	public boolean isSell;
	public Scenic parentScenic;
	private String createDate;
	/**
	 * Splits pics on commas into imageArr. pics must be non-null; "p1,p2" adds two entries, and
	 * calling again adds them once more.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			imageArr.add(picNames[i]);
		}
	}
}

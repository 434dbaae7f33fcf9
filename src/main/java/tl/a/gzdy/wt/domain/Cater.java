/*
 * Catering venue built on CircumSimple's id, name and coordinates, adding contact details, food
 * and facility lists, and images split from a comma-joined pics string.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class Cater extends CircumSimple {
	public String phone;
	public String address;
	public List<Food> foodList = new ArrayList<Food>();
	public String detail;
	public String pics;
	public String remark;
	public String status;
	public Appraise newestAppraise = new Appraise();
	public List<Facility> facilitiesList = new ArrayList<Facility>();
	public List<String> images = new ArrayList<String>();
	public String useExplain;
	public boolean isCollect;
	public String createDate;
	/**
	 * Splits pics on commas and appends each part to images. pics must be non-null, and each call
	 * appends again: "a.jpg,b.jpg" adds two entries every time.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			images.add(picNames[i]);
		}
	};
}

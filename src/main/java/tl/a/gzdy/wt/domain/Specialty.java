/*
 * Serializable specialty seller built on CircumSimple, adding contact data, its list of Shop
 * items, facilities, a collect flag and images from pics.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Specialty extends CircumSimple implements Serializable{
	public String phone;
	public String address;
	public List<Shop> localSpecialtyList = new ArrayList<Shop>();
	public String detail;
	public String pics;
	public boolean isCollect;
	public String remark;
	public String status;
	public String createDate;
	public List<String> images = new ArrayList<String>();
	public Appraise newestAppraise = new Appraise();
	public List<Facility> facilitiesList = new ArrayList<Facility>();
	/**
	 * Appends each comma-separated part of pics to images. pics must be set, and a second call
	 * repeats the entries: "s1,s2" called twice leaves four.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			images.add(picNames[i]);
		}
	}
}

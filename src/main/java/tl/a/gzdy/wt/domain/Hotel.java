/*
 * Hotel built on CircumSimple's place fields, adding an int star level, contact data, facilities,
 * rooms and images derived from pics.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class Hotel extends CircumSimple {
	public String address;
	public int starLevel;
	public String phone;
	public String detail;
	public String pics;
	public String remark;
	public String status;
	public List<String> images = new ArrayList<String>();
	public Appraise newestAppraise = new Appraise();
	public List<Facility> facilitiesList = new ArrayList<Facility>();
	public boolean isCollect;
	public List<HotelRoom> hotelRoomList = new ArrayList<HotelRoom>();
	/**
	 * Appends each comma-separated part of pics to images. It fails if pics is null, and a second
	 * call repeats every entry, e.g. "x,y" leaves four items.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			images.add(picNames[i]);
		}
	}
}

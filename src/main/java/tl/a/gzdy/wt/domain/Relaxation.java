/*
 * Leisure venue built on CircumSimple, adding contact data, facilities, a collect flag and images
 * split from pics.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class Relaxation extends CircumSimple {
	public String phone;
	public String address;
	public String detail;
	public String pics;
	public String remark;
	public String status;
	public List<String> images = new ArrayList<String>();
	public Appraise newestAppraise = new Appraise();
	public boolean isCollect;
	public List<Facility> facilitiesList = new ArrayList<Facility>();
	public String createDate;
	/**
	 * Splits pics on commas and appends the parts to images. A null pics throws, and each call
	 * appends again, so call it once per object.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			images.add(picNames[i]);
		}
	}
}

/*
 * Room on SimpleMode with string prices and two facility fields.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class HotelRoom extends SimpleMode{
	public List<Facility> facilities;
	/**
	 * Starts as an empty ArrayList, whereas facilities starts null.
	 */
	public ArrayList<Facility> facilitiesList = new ArrayList<Facility>();
	public String pics;
	public String useExplain;//酒店使用说明
	public String detail;
	public String status;
	public String discountPrice;
	public String price;
	
}

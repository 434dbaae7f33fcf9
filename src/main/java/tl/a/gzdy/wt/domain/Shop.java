/*
 * Serializable shop item on SimpleMode; name and icon declared here hide SimpleMode's fields of
 * those names.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

public class Shop extends SimpleMode implements Serializable{
	public String id;
	public String name;
	public String price;
	public String discountPrice;
	public String detail;
	public String status;
	public String icon;
	public String createDate;
}

/*
 * Order group with a type, code, double total price, status, dates and its Order entries.
 */
package tl.a.gzdy.wt.domain;

import java.util.List;

public class Orders {
	public String id;
	public int type;
	public String code;
	public double totalPrice;
	public int status;
	public String paidDate;
	public String createDate;
	public List<Order> ordersList;
	public String detail;
}

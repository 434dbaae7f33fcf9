/*
 * One order line: a Ticket, a Contacts, a count, an int total price, status and string dates.
 */
package tl.a.gzdy.wt.domain;

public class Order {
	public String id;
	public String code;
	public int status;
	public int totalPrice;
	public int num;
	public Ticket ticket;
	public Contacts contacts;
	public String createDate;
	public String arriveDate;
}

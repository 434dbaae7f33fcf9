/*
 * Ticket type tying an Agency to a Scenic with a double price and status.
 */
package tl.a.gzdy.wt.domain;

public class TicketMold {
	public String id;
	public String name;
	public Agency agency;
	public Scenic scenic;
	public double price;
	public String detail;
	public int status;
	public String icon;
	public String createDate;
}

/*
 * Sellable ticket with double price and handling charge, a max count, its Agency and TicketVesion,
 * and string validity dates.
 */
package tl.a.gzdy.wt.domain;

public class Ticket {
	public String id;
	public String name;
	public double price;
	public double handlingCharge;
	public int maxNum;
	public Agency agency;
	public TicketVesion ticketVesion;
	public String beginDate;
	public String endDate;
	public int status;
	public String createDate;
}

/*
 * Priced edition of a TicketMold with an int price, validity dates, a max count and usage notes.
 */
package tl.a.gzdy.wt.domain;

public class TicketVesion {
	public String id;
	public String name;
	public int price;
	public String beginDate;
	public String endDate;
	public int maxNum;
	public int status;
	public String createDate;
	public TicketMold ticketMold;
	public String useExplain;
}

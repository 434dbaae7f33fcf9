/*
 * Guide step holding sort number, time range, icon and status, all strings.
 */
package tl.a.gzdy.wt.domain;

public class StrategyDetail {
	public String status;
	public String detail;
	public String sortNo;
	public String id;
	public String timeRange;
	public String createDate;
	public String icon;
	
}

/*
 * Named phone entry with status and creation date, all strings.
 */
package tl.a.gzdy.wt.domain;

public class Phone {
	public String id;
	public String name;
	public String phone;
	public String status;
	public String createDate;
}

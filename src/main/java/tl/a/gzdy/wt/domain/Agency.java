/*
 * Agency identity, contact and bank details, with int status and type codes and a string creation
 * date.
 */
package tl.a.gzdy.wt.domain;

public class Agency {
	public String id;
	public String name;
	public String fullName;
	public String linkman;
	public String phone;
	public String address;
	public String email;
	public String bankAccount;
	public String bankName;
	public String bankNo;
	public String ip;
	public int status;
	public int type;
	public String createDate;
}

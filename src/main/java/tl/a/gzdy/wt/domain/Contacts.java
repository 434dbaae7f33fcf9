/*
 * Contact person whose card type and number, phone, sex, icon and status are all strings.
 */
package tl.a.gzdy.wt.domain;

public class Contacts{
	public String id;
	public String name;
	public String cardType;
	public String cardNo;
	public String phone;
	public String sex;
	public String icon;
	public String status;
	public String createDate;
}

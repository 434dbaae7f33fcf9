/*
 * Serializable review holding its author, an int star level, the message text and a string
 * creation date.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

public class Appraise implements Serializable{
	public String id;
	public Customer customer;
	public int starLevel;
	public String messages;
	public String createDate;
}

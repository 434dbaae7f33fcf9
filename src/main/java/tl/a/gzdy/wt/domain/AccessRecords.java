/*
 * Serializable record of access, appraise and praise activity: last-event dates as strings, with
 * every counter starting at zero.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

public class AccessRecords implements Serializable {
	public String id;
	public String lastAccessDate;
	public String lastAppraiseDate;
	public String lastPraiseDate;
	public int accessNum = 0;
	public int appraiseNum = 0;
	public int praiseNum = 0;
	public int recommendIndex = 0;
}

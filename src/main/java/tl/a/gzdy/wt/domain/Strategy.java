/*
 * Guide entry with name and detail text and its own access counters.
 */
package tl.a.gzdy.wt.domain;

public class Strategy {
	public String id;
	public String name;
	public String detail;
	public AccessRecords accessRecords = new AccessRecords();
}

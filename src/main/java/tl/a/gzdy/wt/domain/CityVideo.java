/*
 * Video record with text fields, url, icon, an int lens and a boxed Double position that may be
 * null.
 */
package tl.a.gzdy.wt.domain;

public class CityVideo {
	public String title;
	public String author;
	public String detail;
	public String url;
	public int lens;
	public Double position;
	public String icon;
}

/*
 * Serializable base for nearby places, giving subclasses an id, icon, name and double latitude and
 * longitude.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

/**
 * 配套设施中的
 *
 */
public class CircumSimple implements Serializable{
	public String id;
	public String icon;
	public String name;
	public double lat;
	public double lng;
}

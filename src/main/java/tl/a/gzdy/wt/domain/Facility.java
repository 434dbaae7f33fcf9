/*
 * Facility name and icon kept in SimpleMode's fields, set by hand or from a JSONObject.
 */
package tl.a.gzdy.wt.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Facility extends SimpleMode {
	/**
	 * Throws JSONException when either key is missing.
	 */
	public Facility(JSONObject jo) throws JSONException {
		this.name = jo.getString("name");
		this.icon = jo.getString("icon");
	}

	public Facility() {

	}

}

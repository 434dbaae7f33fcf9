/*
 * App user with login and profile fields and contacts, buildable empty or from a JSONObject.
 */
package tl.a.gzdy.wt.domain;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String nickName;
	public String phone;
	public String password;
	public String icon;
	public String sessionId;
	public List<Contacts> contactsList;
	public User() {
	}
	
	/**
	 * Reads id, nickName, phone and icon in that order. If a key is missing, fields already read
	 * stay set, later ones stay null, the stack trace is printed and no exception leaves the
	 * constructor. password, sessionId and contactsList are never read from the JSON.
	 */
	public User(JSONObject result) {
		try {
			id = result.getString("id");
			nickName = result.getString("nickName");
			phone = result.getString("phone");
			icon = result.getString("icon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

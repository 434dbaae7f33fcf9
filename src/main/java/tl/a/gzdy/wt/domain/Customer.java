/*
 * Serializable customer summary of id, nickname, avatar and name.
 */
package tl.a.gzdy.wt.domain;

import java.io.Serializable;

public class Customer implements Serializable {
//	1. id
	public String id;
//	2. 昵称
	public String nickName;
//	3. 头像
	public String icon;
//	4. 姓名
	public String name;
}

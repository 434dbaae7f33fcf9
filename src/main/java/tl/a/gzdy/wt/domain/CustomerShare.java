/*
 * User-posted share tied to an entity, holding text, comma-joined pics, a praise flag, appraisals
 * and counters.
 */
package tl.a.gzdy.wt.domain;

import java.util.ArrayList;
import java.util.List;

public class CustomerShare{
	public Customer customer;
	public String entityName; // 实体名称
	public String messages; // 用户发布的文字
	public String createDate; // 创建时间
	public int type; // 类型
	public String id; // id
	public String entityId; // 分享实体id
	public AccessRecords accessRecords = new AccessRecords();
	public int entityType;	//实体类型
	public String title; // 标题
	public String pics;		// 图片 ，号分隔
	public List<String> imageArr = new ArrayList(); // 这是由上边  pic 分割而来的集合
	public boolean isPraise;//是否点赞
	/**
	 * Starts null, unlike imageArr and accessRecords, which start as empty objects.
	 */
	public List<Appraise> appraiseList;
	private String nickName;
	/**
	 * Fills imageArr by splitting pics on commas, so pics must be set first. Trailing empty parts
	 * are dropped ("a,b," gives two), but a leading comma gives an empty first entry.
	 */
	public void makeData() {
		String[] picNames = pics.split(",");
		for(int i = 0;i<picNames.length;i++){
			imageArr.add(picNames[i]);
		}
	}
}

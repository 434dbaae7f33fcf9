/*
 * Maps each constant to a Range built from two int bounds (TYPE_COMMON covers 20001000 to
 * 20001999) and returns it through getRange. Declaration order, which values() and ordinal()
 * follow, puts TYPE_HOTEL_LEVEL before TYPE_REQUEST_LOG even though its numbers are higher.
 */
package tl.a.gzdy.wt.core;

public enum Scheme {
	STATUS_COMMON(new Range(10001000,10001999)),
	TYPE_COMMON(new Range(20001000,20001999)),
	TYPE_SMS_LOG(new Range(20002000,20002999)),
	TYPE_RESOURCE(new Range(20003001,20003002)),
	TYPE_OPERATE_LOG(new Range(20004000,20004999)),
	TYPE_SCENICE_LEVEL(new Range(20005000, 20005010)),//景区类型 
	TYPE_HOTEL_LEVEL(new Range(20008000, 20008010)),//酒店星级
	TYPE_REQUEST_LOG(new Range(20006000,20006999)),
	RECODE_COMMON(new Range(30001000,30001999)),
	RECODE_CUSTOMER(new Range(30002000, 30002999)),
	/**
	 * ERR passes the same number as both bounds.
	 */
	ERR(new Range(-99999999,-99999999));
	
	private Range range;
	Scheme(Range range) {
		this.range = range;
	}
//	取范围值
	Range getRange() { return range;}

}

/*
 * Formats a double with exactly two decimal places, zero-padded, so 3.5 becomes "3.50".
 */
package tl.a.gzdy.wt.utils;

import java.text.DecimalFormat;

public class DecimalUtil {
	/**
	 * 保留两位小数
	 */
	public static String DecimalChange(double msg){
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		return decimalFormat.format(msg);//format 返回的是字符串
	}
}

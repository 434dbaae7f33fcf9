/*
 * Collects the server endpoints built from one base address, local storage paths,
 * SharedPreferences keys and push and version identifiers as static constants. Every URL is formed
 * by string concatenation onto SERVER_PATH, so changing that one value moves all endpoints
 * together. DATA_PATH ends with fileName=, which lets callers append a bare file name to fetch an
 * image.
 */
package tl.a.gzdy.wt.core;

import android.os.Environment;

/**
 * The class is final and holds only static constants.
 */
public final class Constants {

	/** 服务器地址 **/
	public static final String SERVER_PATH = "http://www.travel-guide.example";

	/** 上传地址 **/
	public static final String UPLOAD = SERVER_PATH + "/upload.do";

	/** 应用Json访问接口 **/
	public static final String ACCESS_PATH = SERVER_PATH + "/accessAll.ews";

	/** 图片地址 **/
	public static final String DATA_PATH = SERVER_PATH
			+ "/access.ews?cmd=getImage&fileName=";

	/** 版本号 **/
	public static final String VERSION = "version";

	/** 版本下载地址 **/
	public static final String VERSION_PATH = SERVER_PATH
			+ "/ticket/lyt/version.json";

	/** 天气 **/
	public static final String WEATHER_URL = "http://platform.sina.com.cn/weather/forecast?app_key=YOUR_SINA_APP_KEY&city=赣州&startday=0&lenday=1&format=json&auth_type=uuid&auth_value=0123456789012345&callback=?";

	/** 存储路径 **/
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/ews_lsxh/";

	/** 下载文件名 **/
	public static final String DOWNLOAD = "download";

	/** 编码格式 **/
	public static final String CHARSET = "UTF-8";

	/** 文件前缀 **/
	public static final String FILE = "file://";

	/** 推送服务 **/
	public static final String PUSH_USER_ID = "userId";
	/**
	 * These are key names under which push identifiers are stored.
	 */
	public static final String PUSH_CHANNEL_ID = "channelId";

	/** 安装包MIME类型 **/
	public static final String ARCHIVE = "application/vnd.android.package-archive";

	/** SharedPreference存储 **/
	public static final String ACCOUNT_VALUE = "ACCOUNT_VALUE";
	/**
	 * The keys from this one down to COLLECT_ITEM name preference entries. Renaming one means
	 * values saved under the old key are no longer found.
	 */
	public static final String PASSWORD_VALUE = "PASSWORD_VALUE";
	public static final String NICK_NAME = "NICK_NAME";
	public static final String ICON = "ICON";
	public static final String SCENIC_ID = "SCENIC_ID";
	public static final String LOAD_GUIDANCE = "LOAD_GUIDANCE";// 首次加载指导页面
	/**
	 * The values stored under these two keys are parsed with Double.parseDouble in
	 * SpecialtyAdpater, so they must be written as decimal text.
	 */
	public static final String LOCATION_LNG = "LOCATION_LNG";// 经纬度
	public static final String LOCATION_LAT = "LOCATION_LAT";

	public static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";// 是否自动登录
	public static final String ICON_PATH = "iconPaht";

	/** 收藏夹 **/
	public static final String COLLECT_ITEM = "COLLECT_ITEM";

	
	// ui路径
	public static final String UI_URL = SERVER_PATH + "/ticket/lyt/";

	/** 组织编码 **/
	public static final String ORGANIZATION_CODE = "gzdy";

}

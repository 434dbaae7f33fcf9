// 替身：百度导航 SDK 自带资源的编号（com.baidu.navisdk.R）。aapt 只为本应用生成 R，
// SDK 的资源不在本应用的资源包里：这里只是一组编号，JarUtils 按编号在代码里造出布局、图片与文字。
// 编号取 0x7e 开头，与本应用（0x7f）和系统（0x01）的编号不相撞。
package com.baidu.navisdk;

public final class R {

	public static final class layout {
		public static final int nsdk_layout_rg_selectpt_view = 0x7e030001;
	}

	public static final class id {
		public static final int pickpoint_title_layout = 0x7e050001;
		public static final int pickpoint_title_tv = 0x7e050002;
		public static final int btn_pickpoint_back = 0x7e050003;
		public static final int btn_confirm_pickpoint = 0x7e050004;
	}

	public static final class drawable {
		public static final int nsdk_drawable_common_bg_prj_card_selector = 0x7e020001;
		public static final int nsdk_drawable_common_bg_prj_card_night = 0x7e020002;
		public static final int nsdk_drawable_common_ic_map_back = 0x7e020003;
		public static final int nsdk_drawable_common_ic_map_back_night = 0x7e020004;
	}

	public static final class string {
		public static final int nsdk_string_rg_pick_point = 0x7e060001;
		public static final int nsdk_string_rg_pick_via_point = 0x7e060002;
		public static final int nsdk_string_rg_pick_end_point = 0x7e060003;
	}
}

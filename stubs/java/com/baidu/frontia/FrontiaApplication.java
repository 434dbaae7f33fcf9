// 替身：百度 frontia 的 Application（com.baidu.frontia.FrontiaApplication）：普通的 Application。
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}

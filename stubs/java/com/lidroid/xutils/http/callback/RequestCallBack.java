// 替代 xUtils 2 (com.lidroid.xutils) 的 RequestCallBack：请求回调，都在主线程调用
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Unlike xUtils, this stub has no onStart or onCancelled.
 */
public abstract class RequestCallBack<T> {

	/** 下载进度；只在已知总长度 (total > 0) 时调用 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}

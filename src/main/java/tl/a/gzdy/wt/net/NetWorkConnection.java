/*
 * Sends xUtils HTTP requests, creating a new HttpUtils for each call. POST sends every map entry
 * as a UTF-8 body parameter, and GET sends the URL alone. Both pass the response straight to the
 * caller's RequestCallBack.
 */
package tl.a.gzdy.wt.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 
* ClassName: NetWorkConnection. <br/>  
* Function: 网络请求封装. <br/>  
 */
public class NetWorkConnection {

	public static void NetWorkPostConnection(String url,
			Map<String, String> map, RequestCallBack<Object> requestCallBack) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");

		// The map must not be null; an empty map sends a POST with no body parameters.
		for (String key : map.keySet()) {
			params.addBodyParameter(key, map.get(key));
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);

	}

	public static void NetWorkGetConnection(String url, RequestCallBack<Object> requestCallBack) {
		HttpUtils httpUtils = new HttpUtils();		
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestCallBack);
	}
}

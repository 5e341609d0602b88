/*
 * Sends key/value data as a JSON body in an HTTP POST and returns the response text. postJson
 * first checks connectivity through NetworkUtil, then folds the pairs into one JSONObject. It
 * posts that object with a fresh client whose connection manager is shut down after each call, so
 * no connection carries over between calls.
 */
package com.zalvania.sdk.report;

import android.content.Context;

import com.zalvania.sdk.util.BrtLog;
import com.zalvania.sdk.util.NetworkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Http post方法上传数据
 */
public class HttpUploader {
	private Context context;
	public HttpUploader(Context context) {
		this.context = context;
	}
	
	/**
	 * 配置HttpClient
	 * @return httpclient
	 */
	private HttpClient createHttpClient() {
    	BasicHttpParams params = new BasicHttpParams();
    	
    	// Both connecting and waiting for response data give up after 15 seconds, which surfaces
    	// as an exception whose message postJson returns.
    	HttpConnectionParams.setConnectionTimeout(params, 15000); //设置连接超时毫秒
    	HttpConnectionParams.setSoTimeout(params, 15000);//socket超时（响应超时读取数据）毫秒
    	return new DefaultHttpClient(params);
	}
	/**
	 * 通过Http post方式发送数据
	 * @param url 上传地址
	 * @param keyValues 键值对数据
	 * @return 返回响应字符串
	 */
	public String postJson(String url, List<NameValuePair> keyValues) {
		String resultString = null;
		 
		if (!NetworkUtil.isNetworkAvailable(context)) {
			BrtLog.warn("check the network or permission (android.permission.ACCESS_NETWORK_STATE and android.permission.ACCESS_WIFI_STATE and android.permission.INTERNET)");
			// With no usable network the result is null and no request is made.
			return resultString;
		}
		StringEntity stringEntity = null;
		if (keyValues != null) {
			try {
				JSONObject params = new JSONObject();  
				for (NameValuePair pair : keyValues) {
					String name = pair.getName();
					String value = pair.getValue();
					// A pair named list holds a JSON array in text form and is parsed so it nests
					// as an array. For example (id, "a") and (list, "[1,2]") give
					// {"id":"a","list":[1,2]}. Other values stay strings.
					if ("list".equals(name)) {
						params.put(name, new JSONArray(value));
					} else {
						params.put(name, value);
					}
				}
				String json = params.toString();
				stringEntity = new StringEntity(json, "utf-8");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		HttpClient httpClient = createHttpClient();
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", "application/json");
		// stringEntity is still null when keyValues is null or the conversion threw, and in that
		// case the request goes out with no body.
		httpPost.setEntity(stringEntity);
		
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 response yields a body; any other status leaves the result null.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = null;
				try {
					data = EntityUtils.toByteArray(httpResponse.getEntity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					resultString = new String(data, "UTF-8");
					BrtLog.debug(resultString);
				} catch (Exception e) {
					resultString = e.getMessage();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			resultString = e.getMessage();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultString;
	}
}

/*
 * Fetches a typed result for an endpoint with a blocking HTTP call, stores each successful raw
 * body in the local JSON cache, and falls back to that cache only when the call raises
 * HttpException. Subclasses supply the URL, method and optional parameters, and T, read from the
 * subclass's generic superclass, chooses between returning the raw string and fastjson parsing.
 * request goes straight to fetchFromNetwork, which returns the parsed body or a cached value, or
 * throws RuntimeException. Cache keys join the URL, the row and a parameter suffix, and the same
 * keys are used by getCacheBean.
 */
package com.belrenia.bealinks.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.db.dao.JsonCacheDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;

/**
 * Must be extended directly with a concrete type argument, because parseResponse casts
 * getGenericSuperclass to ParameterizedType.
 */
public abstract class CachedRequest<T> {

	/**
	 * 获取接口地址
	 */
	protected abstract String getUrl();
	/**
	 * 添加参数
	 */
	protected Map<String, String> getParams() {
		// Null means no extra parameters and no cache key suffix.
		return null;
	}

	/**
	 * 获取请求的方法 HttpMethod.GET POST DELETE PUT
	 */
	protected abstract HttpRequest.HttpMethod getMethod();
	
	/**
	 * 解析JSON
	 */
	protected T parseResponse(String data) {
		
		T result = null;
		
		if (TextUtils.isEmpty(data)) {
			return null;
		} else {
			// For T = List<Item> this is a ParameterizedType, so fastjson builds the elements as
			// Item.
			final Type dataType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			// When T is String, the raw body is returned without parsing.
			if (dataType == String.class) {
				result = (T) data;
			} else {
				try {
					// A parse failure returns null after a data error toast, so a 200 response can
					// still give null from request.
					result = JSONObject.parseObject(data, dataType);
				} catch (Exception e) {
					AppLogger.debug("强制类型转换出错.返回JSON");
					result = null;
					showError(500, AppUtils.getString2(R.string.data_exception));
				}
			}
		}

		return result;
	}
	
	/**
	 * 对外公开的数据请求方法.
	 */
	public T request(int row) {
		T result = null;

		// The cache is not read first; it is consulted only inside fetchFromNetwork when
		// HttpException occurs.
		result = fetchFromNetwork(row);

		return result;
	}
	
	/**
	 * Appends _key_value per parameter, so {a=1} gives _a_1; entries follow the map's iteration
	 * order, which must stay stable for reads to match writes.
	 */
	private String paramSuffix() {
		String suffix = "";
		Map<String, String> params = getParams();
		if (params != null) {
			StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append("_").append(key).append("_").append(value);
            }
            suffix = sb.toString();
		}
		return suffix;
	}

	/**
	 * 从本地缓存中读取数据
	 */
	private T loadFromCache(int row) {
		
		T result = null;

		// For getUrl() "u", row 3 and no parameters the key is u.3.
		String key = getUrl() + "." + row + paramSuffix();
		
		JsonCacheBean jsonCacheBean = JsonCacheDao.getInstance().getJsonCacheBean(key);

		if (jsonCacheBean != null) {
			String json = jsonCacheBean.getJsonData();
			if (json != null) {
				result = parseResponse(json);
			}
		}
		return result;

	}

	/**
	 * 从网络中获取数据
	 */
	private T fetchFromNetwork(int row) {

		T result = null;

		try {
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);
			http.configDefaultHttpCacheExpiry(0);
	        //设置线程池并发数为5个
			http.configRequestThreadPoolSize(5);
			//设置默认UTF-8
			http.configResponseTextCharset("UTF-8");
			String url = getUrl();
			
			RequestParams params = new RequestParams("UTF-8");
			//http methods
			HttpRequest.HttpMethod method = getMethod();
			
			//http request
			if(method!=null && method.toString().equals("GET")){
				// GET requests also send the row and a fixed limit of 20.
				params.addQueryStringParameter("row", ""+row);
				params.addQueryStringParameter("limit", String.valueOf(20));
			}
			
			Map<String, String> bodyParams = getParams();
			if (bodyParams != null) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    if(method!=null && (method.toString().equals("GET") || method.toString().equals("DELETE"))){
                    	params.addQueryStringParameter(entry.getKey(), entry.getValue());
                    }else if(method!=null && (method.toString().equals("POST") || method.toString().equals("PUT"))){
                    	// purityJson rebuilds params with the raw string as the body, drops body
                    	// fields already added, and skips the remaining entries through the break.
                    	if(entry.getKey().equals("purityJson")){
                			//post body 有特别的格式字符串方式传递.
                			params = new RequestParams();
                			StringEntity paramEntity = new StringEntity(entry.getValue(), "UTF-8");
                			params.setBodyEntity(paramEntity);
                			break;
                		}
                    	params.addBodyParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
			//添加cookie
			params.addHeader("Cookie", "access_token=" + AppUtils.getApp().accessToken);
			//sync
			ResponseStream stream = http.sendSync(method, url, params);
			
			int statusCode = stream.getStatusCode();
			
			// Any other status without an HttpException goes to the final throw, with no cache
			// fallback and no toast.
			if (HttpStatus.SC_OK == statusCode) {

				String json = stream.readString();
				//缓存JSON
				saveToCache(row, json);
				// The body was cached before parsing, so even an unparseable body replaces the
				// stored entry.
				result = parseResponse(json);
				return result;
			} 
		} catch (HttpException e) {
			e.printStackTrace();
			// On HttpException a usable cached body is returned silently and the error toast is
			// skipped; the error is shown only when no cache can be used.
			T cache = loadFromCache(row);
			if (cache != null) {
				result = cache;
				return result;
			}
			int code = e.getExceptionCode();
			switch (code) {
			case HttpStatus.SC_BAD_GATEWAY:
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				showError(code, AppUtils.getString2(R.string.server_error));
				break;
			case HttpStatus.SC_UNAUTHORIZED:
			case HttpStatus.SC_FORBIDDEN:
			case HttpStatus.SC_NOT_FOUND:
				// Expects the exception message to be JSON with a resultMsg field, used as the
				// toast text.
				showError(code, JSON.parseObject(e.getMessage()).getString("resultMsg"));
				
				break;
			default:
				AppLogger.debug("exceptionCode------->" + code);
				showError(code, AppUtils.getString2(R.string.network_error));
				break;
			}
		} catch (IOException e) {
			// I/O failures do not consult the cache; they reach the throw below.
			e.printStackTrace();
		}
		
		// Callers see failure as this RuntimeException.
		throw new RuntimeException();
	}
	/**
	 * 错误提示
	 */
	protected void showError(int code, String msg) {
		// The code is unused here; a subclass override may use it.
		if (!TextUtils.isEmpty(msg)) {
			AppUtils.showToast(msg);
		}
	}
	
	/**
	 * 缓存JSON字符串
	 */
	private void saveToCache(int row, String json) {
		
		String key = getUrl() + "." + row + paramSuffix();

		JsonCacheBean jcb = new JsonCacheBean();
		jcb.setUrl(key);
		jcb.setJsonData(json);
		jcb.setTime(System.currentTimeMillis());

		JsonCacheDao.getInstance().addJsonCacheBean(jcb);
	}

	/**
	 * 根据URL查找JCB
	 * 
	 * @param row
	 */
	public JsonCacheBean getCacheBean(int row) {

		String key = getUrl() + "." + row + paramSuffix();
		JsonCacheBean jsonCacheBean = JsonCacheDao.getInstance().getJsonCacheBean(key);
		// A miss returns a new, unsaved bean with the key and current time and no JSON.
		if (jsonCacheBean == null) {
			jsonCacheBean = new JsonCacheBean();
			jsonCacheBean.setUrl(key);
			jsonCacheBean.setTime(System.currentTimeMillis());
		}
		return jsonCacheBean;
	}
	
	public void updateCache(JsonCacheBean cache) {
		JsonCacheDao.getInstance().updateJsonCache(cache);
	}
	
	public void deleteCache(JsonCacheBean cache) {
		JsonCacheDao.getInstance().deleteJsonCacheBean(cache);
	}
}

/*
 * Loads a typed result for a paged endpoint, either from a local JSON cache or by a blocking HTTP
 * call, and caches each successful raw body under a key built from the URL, the row and the
 * parameters. Subclasses supply the URL, method and optional parameters, and T is read by
 * reflection to decide how bodies are parsed. requestCached reads the cache first and goes to the
 * network on a miss, a refresh or an empty cached list, while requestWithFallback goes to the
 * network first. fetchFromNetwork either returns a parsed body or throws RuntimeException after
 * any error toast.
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
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;

/**
 * Must be extended directly with a concrete type argument, because parseResponse and requestCached
 * cast getGenericSuperclass to ParameterizedType.
 */
public abstract class CachedListRequest<T> {

	/**
	 * 获取接口地址
	 */
	protected abstract String getUrl();
	/**
	 * 添加参数
	 */
	protected Map<String, String> getParams() {
		// Null means no extra parameters: no query or body fields are sent and the cache key gets
		// no suffix.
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
		
		// Null or empty input returns null without a toast, unlike a parse failure.
		if (TextUtils.isEmpty(data)) {
			return null;
		} else {
			// For a subclass declared with List<Item>, this is a ParameterizedType passed whole to
			// fastjson, so the elements are built as Item.
			final Type dataType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			if (dataType == String.class) {
				result = (T) data;
			} else {
				try {
					// Parse failures return null and show a data error toast.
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
	public T requestCached(int row, boolean refresh) {
		T result = null;
		
		// Without refresh the cache is tried first; a null from loadFromCache, from a missing
		// entry or unparseable JSON, drops through to the fetch below.
		if(!refresh){
			result = loadFromCache(row);
			if (result != null) {
				try {
					final Type resultType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
					// Lists are detected by type name, so for T = List<Item> the string contains
					// java.util.List and an empty cached list triggers a network fetch.
					if (resultType.toString().contains("java.util.List")) {
						List objects  = (List) result;
						if(objects.size() <= 0 ){
							//缓存为空列表时从网络加载
							result = fetchFromNetwork(row);
						}
					}
				} catch (Exception e) {
					// If that fetch throws, result still holds the empty cached list, which is
					// returned instead of the exception.
					return result;
				}
				return result;
			}
		}

		// A failure here reaches the caller as RuntimeException.
		result = fetchFromNetwork(row);
		
		return result;
	}
	
	/**
	 * 对外公开的数据请求方法.
	 */
	public T requestWithFallback(int row) {
		T result = null;
		
		try {
			// fetchFromNetwork throws instead of returning null for HTTP errors, I/O errors and
			// non-200 statuses, so this catch is what lets the cache be tried.
			result = fetchFromNetwork(row);
		} catch (RuntimeException e) {
			result = null;
		}
		// A failed fetch, or a null result from parseResponse such as for an empty body, falls
		// back to the cache.
		if (result == null) {
			result = loadFromCache(row);
		}
		
		return result;
	}
	
	/**
	 * Appends _key_value per parameter; for getUrl() "u", row 2 and params {a=1, b=x} the full key
	 * is u.2_a_1_b_x. Entries follow the map's iteration order, which must be the same on every
	 * call for reads to find earlier writes.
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

		// Same key format as saveToCache and getCacheBean; all three must stay in step.
		String key = getUrl() + "." + row + paramSuffix();
		
		JsonCacheBean jsonCacheBean = JsonCacheDao.getInstance().getJsonCacheBean(key);

		if (jsonCacheBean != null) {
			String json = jsonCacheBean.getJsonData();
			AppLogger.debug("jsonData---->" + json);
			if (json != null) {
				// A stored body that fails to parse yields null here and shows the data error
				// toast.
				result = parseResponse(json);
			}
		}
		return result;

	}

	/**
	 * 从网络中获取数据
	 */
	private T fetchFromNetwork(int row) {

		try {
			HttpUtils http = new HttpUtils();
			// Zero expiry keeps the xUtils HTTP cache from answering; caching is done through
			// JsonCacheDao instead.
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
				// Only GET sends paging: the row as given and a fixed page size of 20.
				params.addQueryStringParameter("row", ""+row);
				params.addQueryStringParameter("limit", String.valueOf(20));
			}
			
			Map<String, String> bodyParams = getParams();
			if (bodyParams != null) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    // With a null method no parameter is added at all.
                    if(method!=null && (method.toString().equals("GET") || method.toString().equals("DELETE"))){
                    	params.addQueryStringParameter(entry.getKey(), entry.getValue());
                    } else if(method!=null && (method.toString().equals("POST") || method.toString().equals("PUT"))){
                		// A purityJson entry rebuilds params with the raw string as the body,
                		// drops body fields already added, and skips later entries through the
                		// break.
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
			
			// Any other status that raised no HttpException falls through to the final throw
			// without a toast.
			int statusCode = stream.getStatusCode();
			
			if (HttpStatus.SC_OK == statusCode) {

				String json = stream.readString();
				AppLogger.debug("url：" + url + "————json：" + json);
				//缓存JSON
				saveToCache(row, json);
				// The raw body is cached before parsing, so a body that fails to parse is still
				// stored and will fail again when read back.
				return parseResponse(json);
			} 
		} catch (HttpException e) {
			e.printStackTrace();
			int code = e.getExceptionCode();
			switch (code) {
			case HttpStatus.SC_BAD_GATEWAY:
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				showError(code, AppUtils.getString2(R.string.server_error));
				break;
			case HttpStatus.SC_UNAUTHORIZED:
			case HttpStatus.SC_FORBIDDEN:
			case HttpStatus.SC_NOT_FOUND:
				// These statuses expect the exception message to be a JSON object whose resultMsg
				// field becomes the toast text.
				showError(code, JSON.parseObject(e.getMessage()).getString("resultMsg"));
				break;
			default:
				AppLogger.debug("exceptionCode------->" + code);
				showError(code, AppUtils.getString2(R.string.network_error));
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached after an error toast, a non-200 status or an IOException; callers detect failure
		// by this throw.
		throw new RuntimeException();
	}
	/**
	 * 错误提示
	 */
	protected void showError(int code, String msg) {
		// The code is not used here, so a subclass override may react to it; null or empty
		// messages show nothing.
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
		// A miss yields a new bean with the key and current time but no JSON, and it is not
		// written to the DAO here.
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

/*
 * Builds a form POST whose parameters are copied to strings when constructed, and turns the reply
 * into a Result subclass: the subclass's parse reads the data part, then resultCode and resultMsg
 * are filled in. A reply that cannot be decoded or parsed is logged and delivered as a success
 * carrying null, so listeners see it rather than the error listener.
 */
package com.belrenia.bealinks.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belrenia.bealinks.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to the legacy API, whose reply is the {resultCode, resultMsg, data} envelope.
 */
abstract class StringJsonRequest<R extends Result> extends Request<R> {

	private final Map<String, String> params = new HashMap<String, String>();

	StringJsonRequest(String url, Response.ErrorListener errorListener, Map<String, ?> params) {
		super(Method.POST, url, errorListener);
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Null values are skipped, so that key is not sent at all; other values become
				// their String.valueOf text, for example 1 becomes "1".
				if (entry.getValue() != null) {
					this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	/** Reads the data part; the envelope's code and message are set by the caller. */
	abstract R parse(JSONObject reply);

	@Override
	protected Response<R> parseNetworkResponse(NetworkResponse response) {
		R result = null;
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			JSONObject reply = JSON.parseObject(text);
			result = parse(reply);
			// getIntValue gives 0 for a missing resultCode, which defaultParser treats as failure.
			result.setResultCode(reply.getIntValue("resultCode"));
			result.setResultMsg(reply.getString("resultMsg"));
		} catch (UnsupportedEncodingException | RuntimeException e) {
			AppLogger.logException(e);
			result = null;
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: the parameters of one
// HttpUtils request. Query parameters go into the URL; body parameters go out as a form
// (application/x-www-form-urlencoded), or as multipart/form-data once a File is among them; a body
// entity set with setBodyEntity is sent as it is instead; headers are added to the request.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private static final String LINE_END = "\r\n";

	private final String charset;
	private final List<String[]> queryParams = new ArrayList<String[]>();
	/** values are String or File, in the order they were added */
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private final List<String[]> headers = new ArrayList<String[]>();
	private HttpEntity bodyEntity;

	public RequestParams() {
		this("UTF-8");
	}

	/**
	 * @param charset charset of the encoded parameters
	 */
	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	/**
	 * The entity becomes the whole request body; body parameters are not sent then.
	 */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/**
	 * Used by HttpUtils: the url with the query parameters appended.
	 */
	public String appendQueryString(String url) throws IOException {
		if (queryParams.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sb.append('?');
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append('&');
		}
		appendEncoded(sb, queryParams);
		return sb.toString();
	}

	/**
	 * Used by HttpUtils: adds the headers to the connection and, when withBody, writes the body.
	 */
	public void writeTo(HttpURLConnection conn, boolean withBody) throws IOException {
		for (String[] header : headers) {
			conn.addRequestProperty(header[0], header[1]);
		}
		if (!withBody) {
			return;
		}
		conn.setDoOutput(true);
		if (bodyEntity != null) {
			writeEntity(conn);
		} else if (hasFile()) {
			writeMultipart(conn);
		} else {
			List<String[]> form = new ArrayList<String[]>();
			for (Object[] param : bodyParams) {
				form.add(new String[] { (String) param[0], (String) param[1] });
			}
			StringBuilder sb = new StringBuilder();
			appendEncoded(sb, form);
			byte[] body = sb.toString().getBytes(charset);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
	}

	private void appendEncoded(StringBuilder sb, List<String[]> params) throws IOException {
		boolean first = true;
		for (String[] param : params) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(URLEncoder.encode(param[0], charset)).append('=');
			if (param[1] != null) {
				sb.append(URLEncoder.encode(param[1], charset));
			}
		}
	}

	private boolean hasFile() {
		for (Object[] param : bodyParams) {
			if (param[1] instanceof File) {
				return true;
			}
		}
		return false;
	}

	private void writeEntity(HttpURLConnection conn) throws IOException {
		Header contentType = bodyEntity.getContentType();
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType.getValue());
		}
		long length = bodyEntity.getContentLength();
		if (length >= 0) {
			conn.setFixedLengthStreamingMode(length);
		} else {
			conn.setChunkedStreamingMode(0);
		}
		OutputStream out = conn.getOutputStream();
		bodyEntity.writeTo(out);
		out.close();
	}

	/**
	 * One part per body parameter, a File as a file part with its name; the length is known in
	 * advance, so the files are streamed rather than held in memory.
	 */
	private void writeMultipart(HttpURLConnection conn) throws IOException {
		String boundary = "----xutils-stand-in-" + Long.toHexString(System.nanoTime());
		List<byte[]> heads = new ArrayList<byte[]>();
		long length = 0;
		for (Object[] param : bodyParams) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
			if (param[1] instanceof File) {
				File file = (File) param[1];
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append('"').append(LINE_END);
				head.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(LINE_END);
				head.append(LINE_END);
				length += file.length();
			} else {
				head.append(LINE_END);
				head.append("Content-Type: text/plain; charset=").append(charset).append(LINE_END);
				head.append(LINE_END);
				if (param[1] != null) {
					length += ((String) param[1]).getBytes(charset).length;
				}
			}
			byte[] bytes = head.toString().getBytes(charset);
			heads.add(bytes);
			length += bytes.length + LINE_END.length();
		}
		byte[] end = ("--" + boundary + "--" + LINE_END).getBytes(charset);
		length += end.length;

		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(length);
		OutputStream out = conn.getOutputStream();
		byte[] buffer = new byte[8192];
		for (int i = 0; i < bodyParams.size(); i++) {
			Object value = bodyParams.get(i)[1];
			out.write(heads.get(i));
			if (value instanceof File) {
				InputStream in = new FileInputStream((File) value);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else if (value != null) {
				out.write(((String) value).getBytes(charset));
			}
			out.write(LINE_END.getBytes(charset));
		}
		out.write(end);
		out.close();
	}
}

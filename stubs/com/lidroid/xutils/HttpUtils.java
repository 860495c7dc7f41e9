// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this app calls.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests with java.net.HttpURLConnection: the method, the headers and the body entity.
 */
public class HttpUtils {

	private int timeout = 15000;
	private long cacheExpiry;

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	/**
	 * Throws HttpException on an HTTP error status or when the server can't be reached.
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			connection.setRequestMethod(method.name());
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(cacheExpiry > 0);
			if (params != null) {
				for (Header header : params.getHeaders()) {
					connection.addRequestProperty(header.getName(), header.getValue());
				}
				if (params.getEntity() != null) {
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						params.getEntity().writeTo(out);
					}
				}
			}
			int status = connection.getResponseCode();
			if (status >= 300) {
				connection.disconnect();
				throw new HttpException(status, connection.getResponseMessage());
			}
			return new ResponseStream(connection);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * Percent-encodes, as UTF-8, the characters a URL can't carry as they are: non-ASCII ones
	 * (a Chinese search key) and spaces.
	 */
	private static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int codePoint = url.codePointAt(i);
			i += Character.charCount(codePoint);
			if (codePoint > 0x7f || codePoint == ' ') {
				for (byte b : new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8)) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			} else {
				sb.appendCodePoint(codePoint);
			}
		}
		return sb.toString();
	}
}

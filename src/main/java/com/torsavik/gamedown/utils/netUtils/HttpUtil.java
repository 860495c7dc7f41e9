/*
 * Sends synchronous HTTP requests and returns each response body as a string. Where a request
 * fails or the body is empty, it substitutes fixed JSON error bodies. Methods without a trailing
 * underscore build a new xUtils HttpUtils per call and use sendSync. Names ending in an underscore
 * open an HttpsURLConnection through getURLConn and join the response lines themselves. Every call
 * blocks the calling thread, so Android requires it off the main thread. The only mutable shared
 * state is the static request token, guarded by the class lock; the class also holds
 * stream-to-file copying, raw-body file upload and PEM certificate decoding.
 */
package com.torsavik.gamedown.utils.netUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torsavik.gamedown.utils.base.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Http请求工具类，使用xUtil 和 平台封装层
 */
public class HttpUtil {

	public static final String TAG = "MinFuServer";

	public final static String CHARSET_UTF8 = "utf-8";
	/**
	 * Passed to configDefaultHttpCacheExpiry by every xUtils-based method; xUtils counts this in
	 * milliseconds, so a cached GET body stays valid for 1 ms.
	 */
	public final static int HTTP_DEFAULT_CACHE_EXPIRY_TIME = 1;
	/**
	 * Given in seconds; the request methods pass the same span to their clients as the literal
	 * 3000 ms.
	 */
	public final static int HTTP_TIME_OUT = 3; // 默认超时时间 3S
	/**
	 * Starts as the literal token_t, which getRequestToken treats as a placeholder; it changes
	 * only through setRequestToken.
	 */
	private static String USER_TOKEN = "token_t";//请求令牌
	public static Context G_AppContext = null;

	/**
	 * Returned after a caught I/O or encoding failure, or when the server sends an empty body.
	 * Callers then get a JSON object with status 0 instead of null or an empty string; the two
	 * upload methods are the exception.
	 */
	private static String SERVERERROR = "{\"status\": 0, \"code\": \"1000\", \"message\": \"数据请求失败，请稍后重试\"}";
	private static String SERVERERROR_Timeout = "{\"status\": 0, \"code\": \"1000\", \"message\": \"请求超时，请稍后重试\"}";
	/**
	 * Returned only by the xUtils-based methods, when sendSync throws HttpException. It is public,
	 * so callers can match the exact string; the underscore-suffixed methods never produce it.
	 */
	public static String SERVERERROR_error = "{\"status\": -1, \"code\": \"401\", \"message\": \"请求失败，请稍后重试\"}";

	/**
	 * 请求令牌
	 * @return
	 */
	synchronized public static String getRequestToken(){
		// Null, empty, token_t and token (any case) are recognised here, but USER_TOKEN is
		// returned unchanged in every case, so callers may still receive the placeholder.
		if(USER_TOKEN == null || USER_TOKEN.equalsIgnoreCase("") || USER_TOKEN.equalsIgnoreCase("token_t") || USER_TOKEN.equalsIgnoreCase("token")){
			String errorTokenType = "";
			if(USER_TOKEN == null){
				errorTokenType = "null";
			} else {
				errorTokenType = USER_TOKEN;
			}
			new HashMap<String, String>().put("type", errorTokenType);
		}
		return USER_TOKEN;
	}

	/**
	 * Shares the class lock with getRequestToken, so a token stored here is seen by the next
	 * getRequestToken on any thread. Null is stored as given.
	 */
	synchronized public static void setRequestToken(String token){
		USER_TOKEN = token;
	}

	/**
	 * Throws IOException when the URL is malformed, cannot be opened, or is not https, because the
	 * cast to HttpsURLConnection then fails; the callers answer that as any failed request. Every
	 * connection it returns already carries the Accept-Language and Charset headers set below.
	 */
	private static HttpsURLConnection getURLConn(String urls) throws IOException{
		URL url = null;
		HttpsURLConnection urlConnection = null;
		try {
			url = new URL(urls);
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Accept-Language", "zh-CN");
			urlConnection.setRequestProperty("Charset", "UTF-8");

			// The default verifier is looked up at each check rather than when the connection is
			// built, so a default installed later through
			// HttpsURLConnection.setDefaultHostnameVerifier still applies to this connection.
			urlConnection.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
					return hv.verify(hostname, session);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}

		return urlConnection;
	}



	/**
	 * 获取文本类型的请求数据
	 *
	 * @param apiurl
	 *            请求Url
	 * @param needAddToken
	 *            未使用
	 * @return
	 */
	public static String executeSimpleGetTxtRequest(String apiurl,
			boolean needAddToken) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			// Both the connect and the socket timeout are set to 3000 ms, the same span as
			// HTTP_TIME_OUT.
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json");
			// readString returns the whole body at once. An empty body becomes SERVERERROR, so a
			// blank answer still parses as JSON.
			response = httpUtils.sendSync(HttpMethod.GET, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}

	/**
	 *
	 * @Title: executeSimpleGetAuthorRequest
	 *
	 * @Description: TODO(无参数的get请求)
	 *
	 * @param apiurl
	 *            请求路径
	 * @return 请求返回的json 数据
	 *
	 * @throws
	 */
	public static String executeSimpleGetAuthorRequest(String apiurl) {
		String response = null;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();

			// Same GET as executeSimpleGetTxtRequest, but without a Content-Type header.
			response = httpUtils.sendSync(HttpMethod.GET, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}


	public static String executeSimpleGetAuthorRequest__(String apiurl) {
		String response = null;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			// Only the connect phase is bounded by 3000 ms; reads use the connection's default
			// read timeout.
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("GET");

			// For a status of 400 or more, getInputStream throws IOException. A server error
			// therefore yields SERVERERROR here, never SERVERERROR_error.
			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));

			StringBuffer sb = new StringBuffer("");
			// readLine drops line terminators, so a body of "{\n\"a\":1\n}" is returned as
			// "{\"a\":1}"; this is harmless for JSON but alters multi-line text.
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}
	public static String executeSimpleGetAuthorRequest_(String apiurl) {
		String response = null;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			connection.setConnectTimeout(3000);
			// No method is set, so the connection sends HttpURLConnection's default, GET.
			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));

			StringBuffer sb = new StringBuffer("");
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}


	/**
	 *
	 * @param apiurl  apiUrl
	 * @param contentType  请求content-type类型
	 * @param method  请求方式
	 * @param requestBody  请求参数体
	 * @return
	 *
	 * 用于补充一些特殊的请求方式，如put delete
	 */
	public static String httpDataRequest(String apiurl,String contentType, HttpMethod method, String requestBody){
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			// The header name is spelled Content-type, but HTTP header names are case-insensitive,
			// so servers read it as Content-Type. The value is passed through as the caller gives
			// it.
			params.addHeader("Content-type", contentType);
			// A body of "" or null attaches no entity, so a PUT or DELETE then goes out with no
			// body. Otherwise the text is sent as a UTF-8 StringEntity.
			if(requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}

			response = httpUtils.sendSync(method, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}


	public static String httpDataRequest_(String apiurl,String contentType, HttpMethod method, String requestBody){
		String response;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			connection.setConnectTimeout(3000);
			// The method name is the enum's toString. setRequestMethod rejects names
			// HttpURLConnection does not support, such as PATCH, with ProtocolException, an
			// IOException, so that case ends as SERVERERROR.
			connection.setRequestMethod(method.toString());
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);

			if(!StringUtils.isEmpty(requestBody)){
				OutputStream out = connection.getOutputStream();
				// getBytes() uses the platform default charset, while the xUtils methods encode
				// bodies explicitly as UTF-8.
				out.write(requestBody.getBytes());
				out.flush();
				out.close();

			}


			// The body has to be written before getInputStream is called, because
			// HttpURLConnection does not accept output once the response has been read.
			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuffer sb = new StringBuffer("");
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}
			// The normal result is returned from inside try; the return after the catch blocks is
			// reached only after a caught failure.
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}



	/**
	 *
	* @Title: executeSimplePostTxtRequest
	*
	* @Description: TODO(文本参数的post 请求方法)
	*
	* @param apiurl 请求路径
	* @param requestBody 请求体
	* @return
	 */
	public static String executeSimplePostTxtRequest(String apiurl,String requestBody) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json");

			// An empty or null body sends the POST with no entity. Otherwise the JSON text goes as
			// UTF-8.
			if(requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}
			response = httpUtils.sendSync(HttpMethod.POST, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			response = SERVERERROR_error;
			e.printStackTrace();
		}

		return response;
	}

	/**
	 *
	 * @Title: executeSimplePostTxtRequest
	 *
	 * @Description: TODO(无参数post请求方法)
	 *
	 * @param apiurl 请求路径
	 * @return
	 */
	public static String executeSimplePostTxtRequest(String apiurl) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();

			// sendSync is called with no RequestParams, so this POST has no Content-Type header
			// and no body.
			response = httpUtils.sendSync(HttpMethod.POST, apiurl).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			response = SERVERERROR_error;
			e.printStackTrace();
		}

		return response;
	}


	public static String executeSimplePostTxtRequest_(String apiurl,String requestBody) {
		String response;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("POST");
			// The JSON Content-Type is set before any output is opened, since request headers
			// cannot be changed after the request starts.
			connection.setRequestProperty("Content-Type", "application/json");

			if(!StringUtils.isEmpty(requestBody)){
				// Written before the response is read. The order is required for the same reason
				// as in httpDataRequest_.
				OutputStream out = connection.getOutputStream();
				out.write(requestBody.getBytes());
				out.flush();
				out.close();

			}

			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuffer sb = new StringBuffer("");
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}


	public static String executeSimplePostTxtRequest_(String apiurl) {
		String response;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");

			OutputStream out = connection.getOutputStream();
			out.flush();
			out.close();

			// Any HTTP error status makes getInputStream throw, and the result is then
			// SERVERERROR.
			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuffer sb = new StringBuffer("");
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}



	/**
	 *
	 * @Title: executeSimplePostOauth2Request
	 *
	 * @Description: TODO(参数体为表单格式的post请求)
	 *
	 * @param apiurl  请求路径
	 * @param needAddToken 为 true 时才发送请求体
	 * @param requestBody 请求体
	 * @param isCatch 未使用
	 * @return
	 */
	public static String executeSimplePostOauth2Request(String apiurl,
			boolean needAddToken, String requestBody, boolean isCatch) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			// The body is sent exactly as given, so the caller must pass it already form-encoded,
			// for example "a=1&b=2".
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			// With needAddToken false, a body such as "a=1" is ignored and the POST goes out
			// empty.
			if(needAddToken && requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}
			response = httpUtils.sendSync(HttpMethod.POST, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}

	public static String executeSimplePostOauth2Request_(String apiurl,
													boolean needAddToken, String requestBody, boolean isCatch) {
		String response;

		try {
			HttpsURLConnection connection = getURLConn(apiurl);
			connection.setConnectTimeout(3000);
			// Here needAddToken and isCatch are not consulted: any non-empty body is written,
			// unlike the xUtils version, which also requires needAddToken.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestMethod("POST");

			if(!StringUtils.isEmpty(requestBody)){
				OutputStream out = connection.getOutputStream();
				// The bytes use the platform default charset; the form text is not encoded
				// further.
				out.write(requestBody.getBytes());
				out.flush();
				out.close();

			}

			InputStream in = connection.getInputStream();

			BufferedReader buffread = new BufferedReader(new InputStreamReader(in, "utf-8"));
			StringBuffer sb = new StringBuffer("");
			String line = buffread.readLine();
			while(line != null){
				sb.append(line);
				line = buffread.readLine();
			}
			response = sb.toString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		}

		return response;
	}

	/**
	 * This is an instance method, so it needs an HttpUtil object. The JSON body, when non-empty,
	 * rides on the DELETE request, and needAddToken is not consulted.
	 */
	public String executeSimpleDeleteTxtRequest(String apiurl,boolean needAddToken,String requestBody) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json");

			if(requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}
			response = httpUtils.sendSync(HttpMethod.DELETE, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}


	/**
	 *
	 * @Title: executeSimpleTxtRequest
	 *
	 * @Description: TODO(提交类型可选，传参)
	 *
	 * @param apiurl 请求路径
	 * @param method 请求方式
	 * @param requestBody 请求体
	 * @return
	 */
	public static String executeSimpleTxtRequest(String apiurl, HttpMethod method ,String requestBody) {
		String response;

		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json");

			if(requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}
			// The caller picks any xUtils HttpMethod. Content-Type is always application/json,
			// regardless of the method or whether a body is attached.
			response = httpUtils.sendSync(method, apiurl, params).readString();
			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}

	public static void inputstreamtofile(InputStream ins,File file) {
	    try {
	        // FileOutputStream creates the file or truncates an existing one, so earlier contents
	        // are lost even if the copy then fails.
	        OutputStream os = new FileOutputStream(file);
	        int bytesRead = 0;
	        byte[] buffer = new byte[8192];
	        // The copy runs in chunks of up to 8192 bytes: a 20000-byte stream is written as 8192,
	        // 8192 and 3616 bytes, and the next read returns -1.
	        while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
	            os.write(buffer, 0, bytesRead);
	        }
	        os.close();
	        ins.close();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

	/**
	 *
	* @Title: uploadImages
	*
	* @Description: TODO(上传文件，这里是图片类)
	*
	* @param apiurl 上传到保存路径
	* @param filePath 本地文件地址
	* @return
	* @throws IOException
	* @throws HttpException
	* @throws UnsupportedEncodingException
	 */
	public static String uploadImages(String apiurl,String filePath) throws UnsupportedEncodingException, IOException, HttpException {
        String response=null;
		 byte[] buf=new byte[1024];
		 InputStream in;

		// Every exception in this block, including a missing file, is caught by the empty catch
		// below. A failure therefore shows up only as a null return.
		try {
			in = new FileInputStream(new File(filePath));

			URL url = new URL(apiurl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// The connect timeout is 20 s and the read timeout 12 s, longer than the 3 s used for
			// plain requests.
			con.setConnectTimeout(20000);
			con.setReadTimeout(12000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			// The file bytes form the whole request body, with no multipart framing and no
			// Content-Type header set here.
			OutputStream osw = con.getOutputStream();
			int len;
			// The 1024-byte buffer copies a 2500-byte file as 1024, 1024 and 452 bytes before read
			// returns -1.
			while ((len = in.read(buf)) != -1) {
				osw.write(buf, 0, len);
			}
			osw.flush();
			osw.close();
			in.close();
			// The reply is decoded with the platform default charset, and its lines are joined
			// without separators.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			for (; ; ) {
				String buffStr = bufferedReader.readLine();
				if (buffStr == null)
					break;
				buffer.append(buffStr);
			}
			response = buffer.toString();

		} catch(Exception e){
		}
		return response;
	}


	public static String uploadImages_(String apiurl,String filePath) throws UnsupportedEncodingException, IOException, HttpException {
		String response=null;
		byte[] buf=new byte[1024];
		InputStream in;

		try {
			in = new FileInputStream(new File(filePath));
			// This is the same upload over https, so it carries the headers from getURLConn. A
			// non-https URL ends in the swallowed catch and a null result.
			HttpsURLConnection con = getURLConn(apiurl);
			con.setConnectTimeout(20000);
			con.setReadTimeout(12000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			OutputStream osw = con.getOutputStream();
			int len;
			while ((len = in.read(buf)) != -1) {
				osw.write(buf, 0, len);
			}
			osw.flush();
			osw.close();
			in.close();
			// An HTTP error status makes getInputStream throw; the empty catch then leaves
			// response null, just as for a failed upload.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			for (; ; ) {
				String buffStr = bufferedReader.readLine();
				if (buffStr == null)
					break;
				buffer.append(buffStr);
			}
			response = buffer.toString();

		} catch(Exception e){
		}
		return response;
	}




	/**
	 *
	 * @param apiurl  请求路径
	 * @param needAddToken  未使用
	 * @param method  请求方式
	 * @param requestBody  请求体
	 * @param rqstHeaders  请求头部
	 * @return
	 */
	public String executeStandardTxtRequest(String apiurl, boolean needAddToken, HttpMethod method, String requestBody, List<Header> rqstHeaders) {
		String response;
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configDefaultHttpCacheExpiry(HTTP_DEFAULT_CACHE_EXPIRY_TIME);
			httpUtils.configTimeout(3000);
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json");

			// Caller headers are added after the default Content-Type. A null list simply adds
			// nothing.
			if(rqstHeaders != null) {
				params.addHeaders(rqstHeaders);
			}

			if(requestBody != null && !requestBody.equalsIgnoreCase("")){
				StringEntity entity = new StringEntity(requestBody, CHARSET_UTF8);
				params.setBodyEntity(entity);
			}

			// needAddToken is not consulted. Empty replies, I/O failures and HttpException map to
			// the same fallbacks as in executeSimpleTxtRequest.
			response = httpUtils.sendSync(method, apiurl, params).readString();

			if (TextUtils.isEmpty(response)) {
				response = SERVERERROR;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (IOException e) {
			e.printStackTrace();
			response = SERVERERROR;

		} catch (HttpException e) {
			e.printStackTrace();
			response = SERVERERROR_error;

		}

		return response;
	}

    /**
     * Clients should use this method to load the Pem certificate from bundled
     * raw resources. Save the raw certificates under the res/raw/ folder.
     *
     * @param certificateStream 原始证书的输入流
     * @return 返回证书的字节数组
     * @throws IOException
     */
    static byte[] loadPemCertificate(InputStream certificateStream) throws IOException {
        BufferedReader br = null;
        String line;
        byte[] der;
        try {
            StringBuilder buf = new StringBuilder();
            // The reader uses the platform default charset; PEM files are ASCII, so the result is
            // unaffected. Closing it in finally also closes certificateStream.
            br = new BufferedReader(new InputStreamReader(certificateStream));
            line = br.readLine();
            while (line != null) {
                // skip PEM header/footer lines such as "-----BEGIN CERTIFICATE-----"
                if (!line.startsWith("--")) {
                    buf.append(line);
                }
                line = br.readLine();
            }
            // All Base64 lines are joined before decoding, so a file with several certificates
            // yields their bytes back to back. Invalid Base64 makes decode throw
            // IllegalArgumentException, which reaches the caller after finally closes the reader.
            der = Base64.decode(buf.toString(), Base64.DEFAULT);
        }finally {
            if (br != null) {
                br.close();
            }
        }
        return der;
    }


}

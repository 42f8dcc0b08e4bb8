/*
 * Sends blocking HTTP POST and GET requests with Apache HttpClient and returns the response body
 * as a String. A non-200 status returns "Error Response" followed by the status line, and any
 * exception returns "Error", so callers have to tell failures apart by these strings. Each call
 * builds its own client through getHttpClient and shuts it down in finally, so no connection is
 * shared between calls. Session state is shared through the static AroundApplication.SESSID: it is
 * sent as the JSESSIONID cookie on each request and replaced from the cookie store after a 200
 * response.
 */
package com.xa.bwaround.utils.network;

import android.net.Uri;
import android.text.TextUtils;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.utils.Lg;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * ClassName:HttpPostAndGet <br/>
 * Function: 网络请求POST、GET功能<br/>
 * 
 */
public class HttpPostAndGet {

	/**
	 * Retries only while executionCount < 3, so a request runs at most three times: failures on
	 * runs 1 and 2 retry, a failure on run 3 stops. NoHttpResponseException is always retried, an
	 * SSL handshake failure never is, and any other IOException is retried only for requests
	 * without a body, so POST bodies are not resent.
	 */
	private HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

		@Override
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			boolean retry = false;
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {
					retry = true;
				} else if (!(exception instanceof SSLHandshakeException)) {
					// "http.request" is the HttpClient context key that holds the request being
					// executed.
					HttpRequest request = (HttpRequest) context.getAttribute("http.request");
					boolean hasEntity = (request instanceof HttpEntityEnclosingRequest);
					// 不带请求实体的请求才重试
					if (!hasEntity) {
						retry = true;
					}
				}
			}
			return retry;
		}
	};

	/**
	 * sendPost:(发送POST请求). <br/> 
	 * 
	 * @param url
	 *            请求URL
	 * @param params
	 *            请求参数列表
	 * @param isUploadFile
	 *            是否上传多媒体文件
	 * @return 请求结果
	 */
	public String sendPost(String url, Map<String, String> params, Header[] headers, boolean isUploadFile) {
		// getHttpClient always builds a DefaultHttpClient, and the cookie store read below needs
		// that type.
		DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
		HttpPost httpRequest = new HttpPost(url);

		String strResult;
		try {
			if (headers != null) {
				httpRequest.setHeaders(headers);
			}
			if (AroundApplication.SESSID != null) {
				// Set after the caller's headers, so it replaces any Cookie header the caller
				// passed.
				httpRequest.setHeader("Cookie", "JSESSIONID=" + AroundApplication.SESSID);
			}
			List<NameValuePair> param = setParams(params);// 设置请求参数

			ContentBody cbFile = null;
			// Each value that names an existing regular file becomes a file part, and any other
			// value becomes a UTF-8 text part. For example, "/sdcard/a.jpg" is sent as a file if
			// it exists, while "hello" is sent as text.
			if (isUploadFile) {// 多媒体上传
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				for (NameValuePair nvp : param) {
					File file = new File(nvp.getValue());
					if (file.isFile()) {
						cbFile = new FileBody(file);// 上传文件
					} else {
						cbFile = new StringBody(nvp.getValue(), Charset.forName("UTF-8"));// 上传文本字段
					}
					reqEntity.addPart(nvp.getName(), cbFile);
				}
				httpRequest.setEntity(reqEntity);
			} else {
				// 设置请求参数
				httpRequest.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
			}

			// 发送请求并等待响应
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The client is new for this call, so its store holds only cookies from this
				// exchange; the first JSESSIONID found replaces SESSID, and if none is found
				// SESSID keeps its old value.
				CookieStore mCookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					Lg.e("info", "SESSIDName--->" + cookies.get(i).getName());
					if (TextUtils.equals("JSESSIONID", cookies.get(i).getName())) {
						AroundApplication.SESSID = cookies.get(i).getValue();
						break;
					}
				}
				// 取出响应字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "Error Response: " + httpResponse.getStatusLine().toString();
			}
		} catch (Exception e) {
			// Failures in encoding, the network, or reading the body all collapse into this one
			// string.
			strResult = "Error";
			e.printStackTrace();
		} finally {
			// The body has already been read into strResult, so aborting and shutting down here
			// loses nothing and releases the client's connections.
			httpRequest.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * sendPost:(发送POST请求). <br/> 
	 * 
	 * @param url
	 *            请求URL
	 * @param params
	 *            请求参数列表
	 * @return 请求结果
	 */
	public String sendPost(String url, Map<String, String> params, Header[] headers) {
		// Sends a URL-encoded form body.
		return sendPost(url, params, headers, false);
	}

	/**
	 * setParams:(设置POST参数). <br/> 
	 * 
	 * @param map 参数map
	 * @return 网络请求参数
	 */
	private ArrayList<NameValuePair> setParams(Map<String, String> map) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// A null or empty map gives an empty list, which means an empty form body.
		if (map != null && !map.isEmpty()) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return list;
	}

	/**
	 * sendGet:(发送GET请求). <br/> 
	 * 
	 * @param url 请求URL
	 * @param map 请求参数
	 * @param headers 表头数据
	 * @return 请求结果
	 */
	public String sendGet(String url, Map<String, String> map, Header[] headers) {
		DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
		String params = "";
		if (map != null && !map.isEmpty()) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Keys are appended as they are and values URL-encoded, in map iteration order.
				params += "&" + entry.getKey() + "=" + Uri.encode(entry.getValue());
			}
		}
		if (!params.equals("")) {
			// Only the first "&" becomes "?". For example, {a=1, b="x y"} builds "&a=1&b=x%20y",
			// which becomes "?a=1&b=x%20y".
			params = params.replaceFirst("&", "?");
			url += params;
		}

		HttpGet httpRequest = new HttpGet(url);
		// 设置请求的报头,使request带有cookie
		if (headers != null) {
			httpRequest.setHeaders(headers);
		}
		if (AroundApplication.SESSID != null) {
			httpRequest.setHeader("Cookie", "JSESSIONID=" + AroundApplication.SESSID);
		}
		String strResult;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				CookieStore mCookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					// Only a cookie literally named "set-cookie" is logged; the JSESSIONID check
					// below runs for every cookie.
					if (cookies.get(i).getName().equalsIgnoreCase("set-cookie")) {
						Lg.e("info", "SESSIDName--->" + cookies.get(i).getName());
					}
					if (TextUtils.equals("JSESSIONID", cookies.get(i).getName())) {
						AroundApplication.SESSID = cookies.get(i).getValue();
						break;
					}
				}
				// 取出响应字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "Error Response:" + httpResponse.getStatusLine().toString(); // 响应状态
			}
		} catch (Exception e) {
			strResult = "Error";
			e.printStackTrace();
		} finally {
			httpRequest.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * getHttpClient:(获取HttpClient对象). <br/>
	 * 
	 * @return client对象
	 */
	private HttpClient getHttpClient() {
		// Each request gets fresh parameters: 20 s to connect, 20 s socket read timeout, an
		// 8192-byte buffer, and redirects on.
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// 设置重定向
		HttpClientParams.setRedirecting(params, true);
		// 设置user agent
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(params, userAgent);
		// 生成普通的httpclient
		HttpClient httpClient = new DefaultHttpClient(params);
		((DefaultHttpClient) httpClient).setHttpRequestRetryHandler(requestRetryHandler);

		return httpClient;
	}

}

/*
 * Performs HTTP GET requests and returns the response body as a string, in two variants: one
 * through Apache HttpClient and one through HttpURLConnection. Both append optional name/value
 * pairs to the URL as a UTF-8 encoded query string. Both print and absorb exceptions raised by the
 * request instead of throwing them, so callers must check the returned value.
 */
package com.eltevio.rca.android.app.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * BasicResponseHandler throws for a status of 300 or higher, and that exception lands in the
	 * catch. So any error status or failed request returns null.
	 */
	public static String executeHttpGetRequest(String requestUrl, List<NameValuePair> params) throws Exception {

		String result = null;
		HttpGet httpGet = new HttpGet(requestUrl);
		HttpClient httpClient = new DefaultHttpClient();

		try {
			if (params != null) {
				UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, "UTF-8");
				form.setContentEncoding("UTF-8");
				// The encoded form becomes the URL's query string, e.g. [q="a b"] gives "?q=a+b".
				httpGet.setURI(new URI(requestUrl + "?" + EntityUtils.toString(form)));
			}

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			result = httpClient.execute(httpGet, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call has its own client, so its connections are released here.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Unlike the first variant, this one returns an empty string instead of null on failure or on
	 * any status other than 200.
	 */
	public static String executeHttpGetRequestV2(String requestUrl, List<NameValuePair> params) throws Exception {

		StringBuilder result = new StringBuilder();
		HttpURLConnection con = null;
		BufferedReader in = null;
		try {
			if (params != null) {
				String paramString = URLEncodedUtils.format(params, "UTF-8");
				requestUrl += "?" + paramString;
			}

			URL url = new URL(requestUrl);
			con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("GET");

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

				in = new BufferedReader(new InputStreamReader(con.getInputStream()));

				String inputLine;

				// readLine strips line terminators, so the lines are joined with no separator: a
				// body of two lines, "a" and "b", returns "ab".
				while ((inputLine = in.readLine()) != null)
					result.append(inputLine);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader and the connection are released on every path, an exception's too.
			if (in != null) {
				in.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}

		return result.toString();
	}

}

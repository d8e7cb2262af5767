package com.eltevio.rca.android.app.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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

public class HttpUtils {

	/**
	 * Returns the response body, or null when anything throws inside. Errors are printed, not
	 * rethrown. BasicResponseHandler throws on status 300 or above, so those statuses also give
	 * null.
	 */
	public static String executeHttpGetRequest(String URL, List<NameValuePair> params) throws Exception {

		String result = null;
		HttpGet httpGet = new HttpGet(URL);

		try {
			if (params != null) {
				UrlEncodedFormEntity form = new UrlEncodedFormEntity(params);
				form.setContentEncoding("UTF-8");
				for (NameValuePair pair : params) {
					// Pairs are set as request parameters on the HttpGet object, not appended to
					// the URL.
					httpGet.getParams().setParameter(pair.getName(), pair.getValue());
				}
			}

			HttpClient httpClient = new DefaultHttpClient();
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			result = httpClient.execute(httpGet, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Params become a query string, e.g. [q="a b"] gives "?q=a+b". Returns "" on a non-200 status
	 * or any exception. Line breaks are dropped because the lines are joined.
	 */
	public static String executeHttpGetRequestV2(String URL, List<NameValuePair> params) throws Exception {

		StringBuilder result = new StringBuilder();
		try {
			if (params != null) {
				String paramString = URLEncodedUtils.format(params, "UTF-8");
				URL += "?" + paramString;
			}

			URL url = new URL(URL);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setDoOutput(true);
			con.setRequestMethod("GET");

			if (con.getResponseCode() == 200) {

				// Decodes with the platform default charset.
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

				String inputLine;

				while ((inputLine = in.readLine()) != null)
					result.append(inputLine);

				in.close();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

}

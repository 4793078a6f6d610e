package com.calrero.net;

import android.util.Base64;

import com.calrero.api.ClientInfo;
import com.calrero.util.HeaderValue;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;

/**
 * The form client that also sends the app's headers: the account's Basic authorization and the
 * user agent, plus any headers given to post.
 */
public class HeaderFormPoster extends HttpClient2 {

	private List<HeaderValue> extraHeaders;

	public synchronized String post(List<? extends NameValuePair> params, String url, List<HeaderValue> headers) {
		extraHeaders = headers;
		try {
			return post(params, url);
		} finally {
			extraHeaders = null;
		}
	}

	@Override
	protected void addHeaders(HttpPost request) {
		String credentials = ClientInfo.getCredentials();
		request.setHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
		request.setHeader("User-Agent", ClientInfo.getUserAgent());
		if (extraHeaders != null) {
			for (HeaderValue header : extraHeaders) {
				request.setHeader(header.getName(), header.getValue());
			}
		}
	}
}

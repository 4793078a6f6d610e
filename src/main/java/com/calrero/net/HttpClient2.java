package com.calrero.net;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Posts name/value pairs as a form to a URL of the app's server and returns the answer's body.
 * A failed request gives "" (callers read an empty answer as a connection error).
 */
public class HttpClient2 {

	public String post(List<? extends NameValuePair> params, String url) {
		CloseableHttpClient client = null;
		try {
			HttpPost request = new HttpPost(url);
			client = createClient(url);
			request.setEntity(new UrlEncodedFormEntity(params != null ? params : new ArrayList<NameValuePair>(), "UTF-8"));
			addHeaders(request);
			CloseableHttpResponse response = client.execute(request);
			try {
				HttpEntity entity = response.getEntity();
				return entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
			} finally {
				response.close();
			}
		} catch (Exception e) {
			Logger.warn("HttpClient2: post to " + url + " failed", e);
			return "";
		} finally {
			try {
				if (client != null) client.close();
			} catch (Exception e) {
				Logger.debug("HttpClient2: close failed " + e);
			}
		}
	}

	public String sendRequest(List<? extends NameValuePair> params, String url) {
		return post(params, url);
	}

	/**
	 * A client for one request. A plain http URL gets a client without the TLS socket factory,
	 * whose set-up fails where an older copy of the Apache classes comes first on the class path
	 * (the Android framework jar).
	 */
	public static CloseableHttpClient createClient(String url) {
		if (url.startsWith("https:")) {
			return HttpClients.createDefault();
		}
		Registry<ConnectionSocketFactory> plain = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(plain)).build();
	}

	/** Headers sent with every request; none here. */
	protected void addHeaders(HttpPost request) {
	}
}

/*
 * Runs one web API call off the main thread: execute starts a thread that calls send. send builds
 * the request through buildRequest, which subclasses may override, and executes it with a client
 * made for the request's URL. It wraps the status and UTF-8 body in an ApiResponse for
 * handleResponse. A failure becomes an ERROR response, so handleResponse is called either way.
 */
package com.calrero.api;

import com.calrero.net.HttpClient2;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * One web API call: execute() sends buildRequest(getCommand()) on a worker thread and hands the
 * answer to handleResponse on that thread.
 */
public abstract class ApiTask {

	public abstract ApiCommand getCommand();

	public abstract void handleResponse(ApiResponse response);

	/** By default a form POST to the command's path with the account's login and password. */
	public HttpRequestBase buildRequest(ApiCommand command) {
		HttpPost request = new HttpPost(StringUtils.toUrl(command.getPath()));
		// The limit of 2 keeps colons inside the password, e.g. "bob:a:b" gives "bob" and "a:b";
		// getCredentials always has a colon, so index 1 exists.
		String[] credentials = ClientInfo.getCredentials().split(":", 2);
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("l", credentials[0]));
		params.add(new BasicNameValuePair("p", credentials[1]));
		try {
			// If encoding fails the POST goes out without a body.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			Logger.warn("ApiTask: cannot encode the request", e);
		}
		return request;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				// handleResponse runs on this worker thread, so view updates from it need a
				// handler.
				handleResponse(send());
			}
		}.start();
	}

	ApiResponse send() {
		HttpRequestBase request = buildRequest(getCommand());
		CloseableHttpClient client = HttpClient2.createClient(request.getURI().toString());
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				HttpEntity entity = response.getEntity();
				// A response without an entity counts as an empty body, which ApiResponse turns
				// into ERROR.
				String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
				return new ApiResponse(response.getStatusLine().getStatusCode(), body);
			} finally {
				response.close();
			}
		} catch (Exception e) {
			Logger.warn("ApiTask: request failed", e);
			// Status 0 with no body yields ERROR.
			return new ApiResponse(0, null);
		} finally {
			try {
				// Closed whether or not the call succeeded; a close error is only logged and
				// doesn't replace the response.
				client.close();
			} catch (Exception e) {
				Logger.debug("ApiTask: close failed " + e);
			}
		}
	}
}

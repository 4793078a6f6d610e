/*
 * API task that posts the ResellerBalance command with Basic credentials and a user agent. It
 * reads the first response data entry as JSON and passes its "bt" text to the owning
 * ResellerBalance. A response without "bt" produces no update. Unparsable JSON also produces no
 * update, only a log line.
 */
package com.calrero.features.balance;

import android.util.Base64;

import com.calrero.api.ApiCommand;
import com.calrero.api.ApiResponse;
import com.calrero.api.ApiTask;
import com.calrero.api.ClientInfo;
import com.calrero.api.CommandType;
import com.calrero.api.ResultCode;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

class ResellerHttpBalance extends ApiTask {

	final ResellerBalance owner;
	
	ResellerHttpBalance(ResellerBalance owner) {
		this.owner = owner;
	}
	
	@Override
	public ApiCommand getCommand() {
		return CommandType.ResellerBalance;
	}

	@Override
	public void handleResponse(ApiResponse response) {
		if (ResultCode.OK.equals(response.getResultCode()) && response != null) {
			try {
				Logger.log("ResellerHttpBalance: ws response: " + response.getData()[0]);
				// Only the first data entry is parsed; any further entries are ignored.
				JSONObject object = new JSONObject(response.getData()[0]);
				// Without a "bt" key the owner is not updated and keeps its previous reading.
				if (object.has("bt")) {
					String text = object.getString("bt");
			        BalanceInfo b = new BalanceInfo(text, -1, "");
			        owner.updateBalance(b);
				}
			} catch (JSONException e) {
				Logger.log("ResellerHttpBalance: error parsing json from response" + e);
			}
		}
	}
	
    @Override
    public HttpRequestBase buildRequest(ApiCommand command) {
        // The target URL is built from the command's path and the request is always sent as a
        // POST.
        HttpRequestBase request = new HttpPost(StringUtils.toUrl(command.getPath()));
        if (request != null) {
            final String auth = ClientInfo.getCredentials();
            final String ua = ClientInfo.getUserAgent();
            // Credentials are Base64-encoded with NO_WRAP so the header value stays on one line;
            // getBytes uses the platform default charset.
            request.setHeader("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
            request.setHeader("User-Agent", ua);
        }
        return request;
    }

}

/*
 * Background task that redeems a voucher code. doInBackground reads the code from the activity's
 * input and the account phone number, signs them, and sends a GET to the configured voucher URL.
 * onPostExecute parses the reply as JSON and hands it to the activity's showResponse, or shows an
 * error dialog. The body string is the only state passed between the two steps, and "" stands for
 * a failed or empty reply.
 */
package com.calrero.features.recharge;

import android.os.AsyncTask;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.AppSettings;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class TopUpVoucherTask extends AsyncTask<Void, Void, String>
{
    final TopUpVoucherActivity activity;

    TopUpVoucherTask(TopUpVoucherActivity topUpVoucherActivity)
    {
        super();
        activity = topUpVoucherActivity;
    }

    @Override
    protected String doInBackground(Void... aobj)
    {
        return sendVoucherRequest(aobj);
    }

    @Override
    protected void onPostExecute(String obj)
    {
        handleResponse(obj);
    }

    protected String sendVoucherRequest(Void avoid[])
    {
        String s = "";
        AccountInfo accountinfo = VippieApplication.getSettings();
        String s1 = activity.voucherInput.getText().toString();
        String s2 = accountinfo.getPhoneNumber();
        // signature over voucher code, phone number and language
        String s3 = (new StringBuilder()).append(s1).append(s2).append("it").toString();
        String s4 = TopUpVoucherActivity.hmacSha1Hex(s3, "<SIGNING_SECRET>");
        List list = new ArrayList(2);
        list.add(new BasicNameValuePair("topup", s1));
        list.add(new BasicNameValuePair("phone", s2));
        list.add(new BasicNameValuePair("sign", s4));
        list.add(new BasicNameValuePair("lang", "it"));
        HttpClient httpclient = new DefaultHttpClient();
        // Form encoding in UTF-8 joins the four pairs with '&' and escapes the values, so a space
        // in a code becomes '+'.
        String s5 = URLEncodedUtils.format(list, "utf-8");
        String url = AppSettings.getInstance().getSettingsStore().get(AppSettings.VOUCHER_URL).getString();
        HttpGet httpget = new HttpGet((new StringBuilder()).append(url).append('?').append(s5).toString());
        String s6;

        try
        {
            StringBuilder stringbuilder = new StringBuilder("TopUpVoucherActivity: request: ");
            // Only the method and path are logged; the query string with phone and signature is
            // not written.
            Logger.info(stringbuilder.append(httpget.getMethod()).append(' ').append(httpget.getURI().getPath()).toString());
            HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();
            // The charset is read from a response header literally named "charset", with UTF-8 as
            // the fallback when it is absent.
            Header header = httpresponse.getFirstHeader("charset");
            s6 = header != null ? header.getValue() : "UTF-8";
            // A response with no entity leaves s as "".
            if (httpentity != null)
                s = EntityUtils.toString(httpentity, s6);
        }
        catch (Exception exception)
        {
            Logger.error("TopUpVoucherActivity Error ", exception);
            // Any failure yields "", which handleResponse shows as a connection problem.
            s = "";
        }
        finally
        {
            // This runs on success and on failure alike, releasing the connections of the client
            // that this call created.
            httpclient.getConnectionManager().shutdown();
        }
        return s;
    }

    /**
     * Runs on the UI thread; no answer is shown as a connection problem, an unparsable one as a
     * server error.
     */
    protected void handleResponse(String s)
    {
        try
        {
            // new JSONObject("") throws, so an empty result also lands in the catch below.
            JSONObject jsonobject = new JSONObject(s);
            StringBuilder stringbuilder = new StringBuilder("TopUpVoucherActivity: feedback send response: ");
            Logger.info(stringbuilder.append(jsonobject).toString());
            activity.showResponse(jsonobject);
        }
        catch (JSONException jsonexception)
        {
            Logger.info((new StringBuilder("TopUpVoucherActivity: Errorresponse: ")).append(s).toString());
            jsonexception.printStackTrace();
            // An empty string selects the connection message; any other unparsable text, such as
            // plain text, selects the server error.
            new VoucherDialog(activity, activity).showMessage(activity.getString(s.length() == 0
                    ? R.string.registration_problem_with_internet_connection : R.string.regstate_server_error));
        }
    }

}

/*
 * Loads rate tables and the list of supported country codes from the rates web service. fetchRates
 * and fetchIsoCodes each start a worker thread that posts through requestRates and hands the reply
 * to parseRates or parseIsoCodes. Those parsers run on the worker thread and call the PlanListener
 * from there, so setListener must come before any fetch. Error toasts go through the handler
 * instead, which runs them on the looper of the thread that built this loader.
 */
package com.calrero.features.rates;

import android.content.Context;
import android.os.Handler;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceLoader {
    Context context;
    private boolean fetching = false;
    private PlanListener listener;
    /**
     * Bound to the looper of the thread that constructs this loader, so error toasts posted
     * through it run there and not on a worker thread.
     */
    private Handler handler = new FetchHandler(this);

    public BalanceLoader(Context context) {
        this.context = context;
    }

    public void setListener(PlanListener listener) {
        this.listener = listener;
    }

    public void fetchRates(String isoCode) {
        Thread fetcher = new FetchRatesThread(this, isoCode);
        fetcher.start();
    }

    /**
     * Posts a single cc parameter to the rates service and returns the raw body, or null when the
     * post throws, in which case the error is only logged. It also serves the code list, which
     * passes the value getList.
     */
    final String requestRates(String isoCode) {
        String result = null;
        List rateRequestParams = new ArrayList(1);
        String countryCodeParam = isoCode;

        VippieApplication.initialize();
        rateRequestParams.add(new BasicNameValuePair("cc",countryCodeParam));

        HttpClient2 stp = new HttpClient2();
        try {
            result = stp.post(rateRequestParams, VippieApplication.getSettings().getServiceUrl("/rates.ashx"));
        } catch (Exception e) {
            Logger.warn("Error getting rates info ", e);
        }

        return result;
    }

    /**
     * Expects a JSON object whose optional cr and sr arrays hold objects with d and r strings.
     * Each entry becomes a Rate whose second value gets a dollar sign, so an r of 0.05 shows as
     * $0.05. Entries from cr go to the country rates and entries from sr to the special rates.
     */
    final void parseRates(String response) {
        Logger.debug("RatesActivity: ws response: " + response);

        PlanData rates = new PlanData();

        if (response!=null){

            try{
                JSONObject jObject = new JSONObject(response);
                if (jObject.has("cr")){
                    JSONArray jArray = jObject.getJSONArray("cr");
                    for (int i=0; i < jArray.length(); i++){
                        JSONObject crJo = jArray.getJSONObject(i);
                        Rate crRate = new Rate(crJo.getString("d"),"$"+crJo.getString("r"));
                        rates.addCountryRate(crRate);
                    }
                }

                if (jObject.has("sr")){
                    JSONArray jArray = jObject.getJSONArray("sr");
                    for (int i=0; i < jArray.length(); i++){
                        JSONObject crJo = jArray.getJSONObject(i);
                        Rate crRate = new Rate(crJo.getString("d"),"$"+crJo.getString("r"));
                        rates.addSpecialRate(crRate);
                    }
                }

            }catch (JSONException e){
                Logger.error("RatesActivity: error parsing json from response"+ e);
                // Rates parsed before the bad entry stay in the result, and the listener call
                // below still receives them.
                handler.post(new ShowRatesErrorRunnable(this));
            }

        } else{
            handler.post(new ShowRatesErrorRunnable(this));
        }

        // Reached on success, on a parse error and on a null reply, so in all three cases the
        // listener gets a PlanData, which is empty when nothing could be read.
        listener.onRatesLoaded(rates);
    }

    public void fetchIsoCodes() {
        Thread fetcher = new FetchIsoCodesThread(this);
        fetcher.start();
    }

    /**
     * Expects a JSON array of strings, and duplicate codes collapse in the set. Unlike parseRates,
     * a null reply or a parse error only posts the error toast and never reaches the listener.
     */
    final void parseIsoCodes(String response) {
        Set<String> resultList;
        if (response!=null){
            resultList = new HashSet<String>();
            try{
                JSONArray jArray = new JSONArray(response);
                resultList = new HashSet<String>(jArray.length());

                for (int i=0; i < jArray.length(); i++){
                    String iso = jArray.getString(i);
                    resultList.add(iso);;
                }

            }catch (JSONException e){
                Logger.error("RatesActivity: error parsing json iso list from response"+ e);
                handler.post(new ShowIsoErrorRunnable(this));
                return;
            }

            listener.onIsoListLoaded(resultList);
        } else{
            handler.post(new ShowIsoErrorRunnable(this));
        }
    }
}

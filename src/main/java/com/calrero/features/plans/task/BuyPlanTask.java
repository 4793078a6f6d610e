package com.calrero.features.plans.task;

import android.app.ProgressDialog;
import android.content.Context;

import com.calrero.R;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

public class BuyPlanTask extends GetSinglePlanTask
{

    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Routed to this class's handleResult so the dialog is dismissed and numeric codes are treated as
     * failures.
     */
    protected void onPostExecute(Object obj)
    {
        handleResult((String)obj);
    }

    public BuyPlanTask(ResultCallback resultcallback, int i, Context context1)
    {
        super(resultcallback, i);
        context = context1;
    }

    /**
     * The dialog is shown on the UI thread before the request starts and is dismissed in
     * handleResult.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.please_wait));
    }

    protected String getActionName()
    {
        return "buyPlan";
    }

    protected void handleResult(String s)
    {
        progressDialog.dismiss();
        // An empty reply is mapped to "999", which is numeric and so is reported through
        // onFailure.
        if(StringUtils.isEmpty(s))
            s = "999";
        Logger.debug((new StringBuilder()).append("xxxA Buy result is =").append(s).toString());
        // a purely numeric response is an error code
        if(listener != null)
            if(!isNumeric(s))
                listener.onSuccess(s);
            else
                listener.onFailure(s);
    }

    /**
     * Accepts only one or more ASCII digits; "" and "-1" do not match.
     */
    private boolean isNumeric(String s)
    {
        return s.matches("\\d+");
    }
}

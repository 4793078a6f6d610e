/*
 * Receives a plans request's response string as a success or a failure.
 */
package com.calrero.features.plans.task;

public interface ResultCallback
{

    public abstract void onSuccess(String s);

    public abstract void onFailure(String s);
}

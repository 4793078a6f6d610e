package com.calrero.api;

/**
 * The web API calls that the tasks run.
 */
public class CommandType {

	public static final ApiCommand Balance = new ApiCommand("/balance.ashx");

	public static final ApiCommand ResellerBalance = new ApiCommand("/rbalance.ashx");
}

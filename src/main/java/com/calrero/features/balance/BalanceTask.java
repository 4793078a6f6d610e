/*
 * API task that runs the Balance command and forwards each returned data line to its owning
 * ServerBalance as a text-only reading.
 */
package com.calrero.features.balance;

import com.calrero.api.ApiCommand;
import com.calrero.api.ApiResponse;
import com.calrero.api.ApiTask;
import com.calrero.api.CommandType;
import com.calrero.api.ResultCode;

class BalanceTask extends ApiTask {

	final ServerBalance owner;
	
	BalanceTask(ServerBalance owner) {
		this.owner = owner;
	}
	
	@Override
	public ApiCommand getCommand() {
		return CommandType.Balance;
	}

	@Override
	public void handleResponse(ApiResponse response) {
		// Non-OK results are dropped silently, so listeners hear nothing for that refresh.
		if (ResultCode.OK.equals(response.getResultCode())) {
			// Each data entry becomes its own notification, so one response can produce several
			// readings.
			for (String info : response.getData()) {
				BalanceInfo balanceInfo = new BalanceInfo(info,-1,"");
				owner.notifyListeners(balanceInfo);
			}
		}
	}

}

/*
 * Holds a call-log array with a timestamp; only the array has a getter, which
 * CallLogListAdapter.setResult reads.
 */
package com.calrero.calllog;

import com.voipswitch.calllog.CallsLogEntry;

public class CallLogResult
{
	private CallsLogEntry[]	calls;
	private long			timestamp;

	public CallLogResult(CallsLogEntry[] calls, long timestamp)
	{
		super();
		this.calls = calls;
		this.timestamp = timestamp;
	}

	public CallsLogEntry[] getCalls()
	{
		return calls;
	}
}

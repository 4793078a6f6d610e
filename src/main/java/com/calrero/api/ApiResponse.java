package com.calrero.api;

/**
 * The server's answer to an ApiTask: its result code and the lines of its body.
 */
public class ApiResponse {

	private final ResultCode resultCode;
	private final String[] data;

	public ApiResponse(int httpStatus, String body) {
		boolean ok = httpStatus == 200 && body != null && body.trim().length() > 0;
		this.resultCode = ok ? ResultCode.OK : ResultCode.ERROR;
		this.data = ok ? body.trim().split("\r?\n") : new String[0];
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public String[] getData() {
		return data;
	}
}

package com.calrero.api;

/**
 * Outcome of a web API call: OK when the server answered 200 with a body.
 */
public enum ResultCode {
	OK, ERROR
}

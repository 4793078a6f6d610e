package com.calrero.api;

/**
 * One call of the server's web API, named by its path on the app's server.
 */
public class ApiCommand {

	private final String path;

	public ApiCommand(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}

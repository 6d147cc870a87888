/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.service;

public class MTParameter {

	private final Object value;

	public MTParameter(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}

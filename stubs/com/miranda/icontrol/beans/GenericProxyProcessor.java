/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.beans;

/**
 * Bound to one key: the host hands it the key's values, and it passes them on to its listener.
 */
public class GenericProxyProcessor {

	private final String key;
	private final ProxyProcessorListener listener;

	public GenericProxyProcessor(String key, ProxyProcessorListener listener) {
		this.key = key;
		this.listener = listener;
	}

	public void newVal(Object value) {
		listener.newVal(key, value);
	}
}

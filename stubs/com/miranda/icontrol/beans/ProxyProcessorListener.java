/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.beans;

public interface ProxyProcessorListener {

	void newInfo(String key, Object value);

	void newVal(String key, Object value);
}

package com.gv.card.service.commons.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named parameter values to be set, in the order they were added.
 */
public class RuntimeMessage {

	private final Map<String, Object> parameters = new LinkedHashMap<>();

	public RuntimeMessage() {
	}

	public RuntimeMessage(Map<String, ?> parameters) {
		this.parameters.putAll(parameters);
	}

	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}

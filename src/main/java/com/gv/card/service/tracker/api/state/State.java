package com.gv.card.service.tracker.api.state;

import java.util.Map;

/**
 * The parameter values of one unit of work, by key name.
 */
public class State {

	private final Map<String, Object> parameters;

	public State(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	@SuppressWarnings("unchecked")
	public <T> T getParameterAs(String name) {
		return (T) parameters.get(name);
	}

	public Map<String, Object> getAllParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return parameters.toString();
	}
}

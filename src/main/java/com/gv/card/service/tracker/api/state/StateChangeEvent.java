/*
 * Pairs an id with a State of parameter values; StateObserver's updated and requested each receive
 * one.
 */
package com.gv.card.service.tracker.api.state;

public class StateChangeEvent {

	private final String id;
	private final State state;

	public StateChangeEvent(String id, State state) {
		this.id = id;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public State getState() {
		return state;
	}

	@Override
	public String toString() {
		return "StateChangeEvent[id=" + id + ", state=" + state + "]";
	}
}

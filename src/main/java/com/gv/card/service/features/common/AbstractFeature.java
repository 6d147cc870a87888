package com.gv.card.service.features.common;

import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.function.Function;

/**
 * A card service feature: it observes the card's state through the handler it gets for itself.
 */
public abstract class AbstractFeature implements StateObserver {

	private final StateHandler stateHandler;

	protected AbstractFeature(Function<StateObserver, StateHandler> stateHandler) {
		this.stateHandler = stateHandler.apply(this);
	}

	protected StateHandler getStateHandler() {
		return stateHandler;
	}

	public abstract String getInfo();

	public abstract void init();
}

package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.tracker.api.state.StateChangeEvent;

public interface StateObserver {

	/**
	 * A value of a unit of work this observer watches has changed.
	 */
	void updated(StateChangeEvent event);

	/**
	 * A client asks to set a unit of work this observer owns.
	 */
	void requested(StateChangeEvent event);
}

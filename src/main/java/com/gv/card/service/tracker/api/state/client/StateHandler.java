package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.UnitOfWork;

import java.util.Set;

/**
 * What the card service hands a feature to reach the card's state.
 */
public interface StateHandler {

	enum PushStrategyType {
		FORCE_SET
	}

	void requestOwnership(Set<UnitOfWork> unitsOfWork, PushStrategyType pushStrategy);

	void addInterests(Set<UnitOfWork> unitsOfWork);

	void set(RuntimeMessage message);
}

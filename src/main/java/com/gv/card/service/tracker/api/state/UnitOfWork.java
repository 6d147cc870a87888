package com.gv.card.service.tracker.api.state;

import java.util.Collections;
import java.util.List;

/**
 * A unit of work, named by its id, with the key names whose values belong to it. Units with the same id are equal.
 */
public class UnitOfWork {

	private final String id;
	private final List<String> interests;

	public UnitOfWork(String id) {
		this(id, Collections.<String>emptyList());
	}

	public UnitOfWork(String id, List<String> interests) {
		this.id = id;
		this.interests = interests;
	}

	public String getId() {
		return id;
	}

	public List<String> getInterests() {
		return interests;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof UnitOfWork && id.equals(((UnitOfWork) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

package com.gv.card.service.commons.key;

/**
 * A parameter key of the card's key set, handed in by whoever builds a feature or a panel.
 */
public interface Key {

	String name();

	/**
	 * @return the key's description, as handed to the panel owner when an item is bound to it
	 */
	String info();
}

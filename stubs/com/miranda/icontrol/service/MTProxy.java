/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.service;

import java.rmi.RemoteException;

/**
 * The host's connection to the card.
 */
public interface MTProxy {

	/**
	 * @return the key's current value, or null when the card has none
	 */
	MTParameter getParameter(String key) throws RemoteException;

	void setParameter(String key, String command, Object value) throws RemoteException;
}

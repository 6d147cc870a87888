/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.panel;

import com.miranda.icontrol.service.MTProxy;

import java.awt.Component;
import java.util.List;

/**
 * The host panel that owns this module's panels: it binds items to the card's keys and reaches the card.
 */
public interface MTGenericPanelInterface {

	void bindItem(Object item, String key, String info, boolean editable);

	List<Component> getComponentsList();

	MTProxy getProxy();
}

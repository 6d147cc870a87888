/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 * The host's layout and framing hints are taken and ignored.
 */
package com.miranda.icontrol.beans;

import com.miranda.icontrol.service.MTProxy;

import javax.swing.JComboBox;

public class MTComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public void setCellsForComponents(int labelCells, int comboCells) {
	}

	public void setUseInset(boolean useInset) {
	}

	public void setFramed(boolean framed) {
	}

	public void setProxy(MTProxy proxy) {
	}
}

/*
 * One stream type's tab: a nested tabbed pane with one RxTxStreamConfigTab per stream group. Each
 * group tab is built with its group index, TAB_CAPACITY and the same key arrays, so each one
 * covers its own slice of the streams. IGMP values and card mode changes are passed by index to
 * every group tab.
 */
package com.gv.card.service.features.rxtxstreamconfig.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.CardMode;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.StreamType;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RxTxStreamTypeTab extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final Font FONT_TYPE = MTBeanConstants.fnt10;
	private int numberOfStreamGroups;
	private JTabbedPane groups;
	
	public RxTxStreamTypeTab(MTGenericPanelInterface owner, int numberOfStreamGroups, int redundantStreamOffset,
			Key[] igmpIpAdressKey, Key[] streamIpAddressKey, Key[] streamIpPortKey, Key[] streamAddressGroupKey,
			Key[] streamStatusKey, Key[] streamStatusReportKey,
			Key streamBandwidthModeKey, Key redundancyModeKey, Key globalIgmpModeKey,
			String[] headerNames, StreamType type) {
		this.numberOfStreamGroups = numberOfStreamGroups;
		this.setLayout(new MTGridLayout(100, 100));
		groups= new JTabbedPane();
		groups.setFont(FONT_TYPE);
			
		// A group count of 0 leaves the nested pane empty.
		for(int streamGroup=0;streamGroup<numberOfStreamGroups;streamGroup++){
			RxTxStreamConfigTab streamConfigTab = new RxTxStreamConfigTab(owner, streamGroup, RxTxStreamConfigConstants.TAB_CAPACITY, redundantStreamOffset,
					igmpIpAdressKey, streamIpAddressKey, streamIpPortKey, streamAddressGroupKey,
					streamStatusKey, streamStatusReportKey,
					streamBandwidthModeKey, redundancyModeKey, globalIgmpModeKey, headerNames,
					type);
			// No title is given, so JTabbedPane takes the tab title from the component's name.
			groups.add(streamConfigTab);
		}
		add (groups,new MTGridLayoutConstraint(0, 0, 100, 100));
	}
	
	/**
	 * Sets corresponding value for IGMP version field.
	 * @param igmpV2Value the IGMP version value.
	 */
	public void setIgmpV2Value(String igmpV2Value) {
		// Reaches each group tab by index and casts it. This relies on the nested pane holding
		// only the config tabs added in the constructor, in creation order.
		for(int streamGroup=0; streamGroup<numberOfStreamGroups; streamGroup++){
			((RxTxStreamConfigTab) groups.getComponentAt(streamGroup)).setIgmpV2Value(igmpV2Value);
		}
	}

	/**
	 * Package-private and called by the enclosing tabbed panel for every type tab, whether or not
	 * that tab is currently visible.
	 */
	void notifyCardModeChanged(CardMode cardMode) {
		for(int streamGroup=0; streamGroup<numberOfStreamGroups; streamGroup++){
			((RxTxStreamConfigTab) groups.getComponentAt(streamGroup)).notifyCardModeChanged(cardMode);
		}
	}
}

/*
 * Builds a panel with a read-only description at the top and a tabbed pane below it holding one
 * RxTxStreamTypeTab each for video, audio and metadata. Each type tab gets its own type's key
 * arrays plus the shared bandwidth, redundancy and IGMP keys. Callers can append extra panels,
 * which are remembered in insertion order. Once setCardModeInfo binds a listener to the card mode
 * key, each new mode value that the mode map knows rebuilds the visible tab set and is passed on
 * to all three type tabs. The IGMP value is passed to all three in the same way.
 */
package com.gv.card.service.features.rxtxstreamconfig.ui;

import static com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.AUDIO;
import static com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.METADATA;
import static com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.VIDEO;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.CardMode;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.StreamType;
import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.ProxyProcessorListener;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.awt.Font;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class RxTxStreamConfigTabbedPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final MTGenericPanelInterface owner;
	private final int supportedStreamCapacity;
	private int numberOfStreamGroups;
	private static Font FONT_TYPE = MTBeanConstants.fnt10;
	private Key cardModeKey;
	private Map<String, RxTxStreamConfigConstants.CardMode> cardModeMap;
	
	private JTabbedPane allTabs;
	/**
	 * Holds all three type tabs whatever is currently shown, so forwarding calls still reach tabs
	 * that a card mode has hidden.
	 */
	private Map<RxTxStreamConfigConstants.StreamType, RxTxStreamTypeTab> tabMap;
	/**
	 * A LinkedHashMap, so a rebuild re-adds extra tabs in the order they were added. Reusing a
	 * title replaces the remembered panel, so after a rebuild only the latest panel for that title
	 * comes back.
	 */
	private Map<String, JPanel> extraTabsMap;

	public RxTxStreamConfigTabbedPanel(MTGenericPanelInterface owner, int supportedStreamCapacity, int redundantStreamOffset,
			Key[] videoIgmpIpAdressKey, Key[] videoIpAddressKey, Key[] videoIpPortKey, Key[] videoGroupKey,
			Key[] audioIgmpIpAdressKey, Key[] audioIpAddressKey, Key[] audioIpPortKey, Key[] audioGroupKey,
			Key[] metaIgmpIpAdressKey, Key[] metaIpAddressKey, Key[] metaIpPortKey, Key[] metaGroupKey,
			Key[] videoStreamStatusKey, Key[] videoStreamStatusReportKey,
			Key[] audioStreamStatusKey, Key[] audioStreamStatusReportKey,
			Key[] metaStreamStatusKey, Key[] metaStreamStatusReportKey,
			Key streamBandwidthModeKey, Key redundancyModeKey, Key globalIgmpModeKey, String[] headerNames,
			String streamConfigDescription) {
		this.owner = owner;
		this.supportedStreamCapacity = supportedStreamCapacity;
		// Must come after the capacity assignment because it reads that field. The integer
		// division drops any remainder: 80 / 24 gives 3 groups, and a capacity under 24 gives 0
		// groups and empty type tabs.
		numberOfStreamGroups = getNumberOfStreamGroups();
		this.setLayout(new MTGridLayout(100, 100));
		add(getTextArea(streamConfigDescription), new MTGridLayoutConstraint(0, 5, 5, 90));
		allTabs = new JTabbedPane();
		allTabs.setFont(FONT_TYPE);
		
		tabMap = new HashMap<>();
		extraTabsMap = new LinkedHashMap<>();
		
		// All three type tabs are built with the same group count and shared keys. Only the
		// per-type key arrays and the StreamType differ.
		RxTxStreamTypeTab videoTab = new RxTxStreamTypeTab(owner, numberOfStreamGroups, redundantStreamOffset,
				videoIgmpIpAdressKey, videoIpAddressKey, videoIpPortKey, videoGroupKey,
				videoStreamStatusKey, videoStreamStatusReportKey,
				streamBandwidthModeKey, redundancyModeKey, globalIgmpModeKey, headerNames,
				StreamType.VIDEO);
		allTabs.add(VIDEO, videoTab);
		tabMap.put(StreamType.VIDEO, videoTab);

		RxTxStreamTypeTab audioTab = new RxTxStreamTypeTab(owner, numberOfStreamGroups, redundantStreamOffset,
				audioIgmpIpAdressKey, audioIpAddressKey, audioIpPortKey, audioGroupKey,
				audioStreamStatusKey, audioStreamStatusReportKey,
				streamBandwidthModeKey, redundancyModeKey, globalIgmpModeKey, headerNames,
				StreamType.AUDIO);
		allTabs.add(AUDIO, audioTab);
		tabMap.put(StreamType.AUDIO, audioTab);

		RxTxStreamTypeTab metadataTab = new RxTxStreamTypeTab(owner, numberOfStreamGroups, redundantStreamOffset,
				metaIgmpIpAdressKey, metaIpAddressKey, metaIpPortKey, metaGroupKey,
				metaStreamStatusKey, metaStreamStatusReportKey,
				streamBandwidthModeKey, redundancyModeKey, globalIgmpModeKey, headerNames,
				StreamType.METADATA);
		allTabs.add(METADATA, metadataTab);
		tabMap.put(StreamType.METADATA, metadataTab);
		
		add(allTabs, new MTGridLayoutConstraint(6, 0, 94, 100));
	}

	/**
	 * Sets corresponding value for IGMP version field.
	 * @param igmpV2Value the IGMP version value.
	 */
	public void setIgmpV2Value(String igmpV2Value) {
		// Goes through tabMap rather than allTabs, so tabs hidden by the current card mode also
		// receive the value.
		tabMap.get(StreamType.VIDEO).setIgmpV2Value(igmpV2Value);
		tabMap.get(StreamType.AUDIO).setIgmpV2Value(igmpV2Value);
		tabMap.get(StreamType.METADATA).setIgmpV2Value(igmpV2Value);
	}
	
	public void addExtraTab(JPanel panel, String title) {
		allTabs.add(title, panel);
		extraTabsMap.put(title, panel);
	}
	
	/**
	 * The field values must be stored before binding, because the listener reads both of them on
	 * every new value. With a null key nothing is bound, and the tab set stays as the constructor
	 * built it.
	 */
	public void setCardModeInfo(Key cardModeKey, Map<String, CardMode> cardModeMap) {
		this.cardModeKey = cardModeKey;
		this.cardModeMap = cardModeMap;
		if (cardModeKey != null) {
			ProxyProcessorImpl proxyProcessor = new ProxyProcessorImpl();
			GenericProxyProcessor pp = new GenericProxyProcessor(cardModeKey.name(), proxyProcessor);
			owner.bindItem(pp, cardModeKey.name(), null, false);
		}
	}
	
	private void notifyCardModeChanged(CardMode cardMode) {
		tabMap.get(StreamType.VIDEO).notifyCardModeChanged(cardMode);
		tabMap.get(StreamType.AUDIO).notifyCardModeChanged(cardMode);
		tabMap.get(StreamType.METADATA).notifyCardModeChanged(cardMode);
	}
	
	private class ProxyProcessorImpl implements ProxyProcessorListener {
	    public void newInfo(String key, Object val) {
	    	// Nothing to do here
	    }
	    /**
	     * Handles only the card mode key. A value missing from the map, or a null map, leaves the
	     * tabs unchanged.
	     */
	    public void newVal(String key, Object newValue) {
	    	if (key == null) {
	    		return;
	    	}
	    	if (key.equals(cardModeKey.name())) {
				String cardModeValue = (String)newValue;
				if (cardModeMap != null && cardModeMap.get(cardModeValue) != null) {
					// The visible tabs are rebuilt first, and then the mode is passed to every
					// type tab, hidden ones included.
					hideTabsBasedOnStreamFormat(cardModeMap.get(cardModeValue));
					notifyCardModeChanged(cardModeMap.get(cardModeValue));
				}
				return;
	    	}
	    }
	}
	
	/**
	 * Clears the pane and re-adds tabs from the stored maps. Video is always first. VIDEO_AUDIO
	 * adds Audio, VIDEO_AUDIO_METADATA adds Audio then Metadata, and VIDEO_ONLY adds nothing more.
	 * Extra tabs always come last, so VIDEO_AUDIO with one extra tab gives Video, Audio, then that
	 * extra tab.
	 */
	private void hideTabsBasedOnStreamFormat(CardMode mode) {
		allTabs.removeAll();
		allTabs.add(VIDEO, tabMap.get(StreamType.VIDEO));

		switch (mode) {
		case VIDEO_AUDIO:
			allTabs.add(AUDIO, tabMap.get(StreamType.AUDIO));
			break;
		case VIDEO_AUDIO_METADATA:
			allTabs.add(AUDIO, tabMap.get(StreamType.AUDIO));
			allTabs.add(METADATA, tabMap.get(StreamType.METADATA));
			break;
		case VIDEO_ONLY:
		default:
			break;
		}
		for (String title : extraTabsMap.keySet()) {
			allTabs.add(title, extraTabsMap.get(title));
		}
	}
	
	private int getNumberOfStreamGroups() {
		return getSupportedStreamCapacity()/RxTxStreamConfigConstants.TAB_CAPACITY;
	}

	private int getSupportedStreamCapacity() {
		return supportedStreamCapacity;
	}

	/**
	 * Takes the panel's background so the text area blends in like a label. It is non-editable and
	 * wraps at word boundaries to fit the width its layout constraint gives it.
	 */
	private JTextArea getTextArea(String text){
		JTextArea description = new JTextArea(text);
		description.setBackground(getBackground());
		description.setFont(FONT_TYPE);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		return description;
	}
}

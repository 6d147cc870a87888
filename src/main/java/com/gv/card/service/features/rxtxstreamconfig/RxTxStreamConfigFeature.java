package com.gv.card.service.features.rxtxstreamconfig;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyUtils;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Owns one unit of work per video, audio and metadata address group. It watches each group's
 * address, port and optional IGMP address keys, and on any change pushes the group's whole
 * parameter set back out.
 */
public class RxTxStreamConfigFeature extends AbstractFeature {
	private static final Logger log = Logger.getLogger(RxTxStreamConfigFeature.class);
	
	private final Key[] videoIgmpIpAdressKey;
	private final Key[] videoIpAddressKey;
	private final Key[] videoIpPortKey;
	private final Key[] videoGroupKey;

	private final Key[] audioIgmpIpAdressKey;
	private final Key[] audioIpAddressKey;
	private final Key[] audioIpPortKey;
	private final Key[] audioGroupKey;

	private final Key[] metaIgmpIpAdressKey;
	private final Key[] metaIpAddressKey;
	private final Key[] metaIpPortKey;
	private final Key[] metaGroupKey;
	
	/**
	 * IGMP address arrays may be null, or may hold null entries. Every other array must be at
	 * least as long as the group array of the same stream type.
	 */
	public RxTxStreamConfigFeature(Function<StateObserver, StateHandler> stateHandler,
			Key[] videoIgmpIpAdressKey, Key[] videoIpAddressKey, Key[] videoIpPortKey, Key[] videoGroupKey,
			Key[] audioIgmpIpAdressKey, Key[] audioIpAddressKey, Key[] audioIpPortKey, Key[] audioGroupKey,
			Key[] metaIgmpIpAdressKey, Key[] metaIpAddressKey, Key[] metaIpPortKey,	Key[] metaGroupKey) {
		super(stateHandler);

		this.videoIgmpIpAdressKey = videoIgmpIpAdressKey;
		this.videoIpAddressKey = videoIpAddressKey;
		this.videoIpPortKey = videoIpPortKey;
		this.videoGroupKey = videoGroupKey;

		this.audioIgmpIpAdressKey = audioIgmpIpAdressKey;
		this.audioIpAddressKey = audioIpAddressKey;
		this.audioIpPortKey = audioIpPortKey;
		this.audioGroupKey = audioGroupKey;

		this.metaIgmpIpAdressKey = metaIgmpIpAdressKey;
		this.metaIpAddressKey = metaIpAddressKey;
		this.metaIpPortKey = metaIpPortKey;
		this.metaGroupKey = metaGroupKey;
	}
	
	public RxTxStreamConfigFeature(Function<StateObserver, StateHandler> stateHandler,
			Key[] videoIpAddressKey, Key[] videoIpPortKey, Key[] videoGroupKey,
			Key[] audioIpAddressKey, Key[] audioIpPortKey, Key[] audioGroupKey,
			Key[] metaIpAddressKey, Key[] metaIpPortKey, Key[] metaGroupKey) {
		// With no IGMP address arrays, requestInterests registers only the address and port keys
		// for each group.
		this(stateHandler, null,
				videoIpAddressKey, videoIpPortKey, videoGroupKey,
				null, audioIpAddressKey, audioIpPortKey, audioGroupKey,
				null, metaIpAddressKey, metaIpPortKey, metaGroupKey);
	}
	
	@Override
	public String getInfo() {
		return "RxTxStreamConfigFeature";
	}
	
	@Override
	public void init() {
		requestOwnerships();
		requestInterests();
	}
	
	private void requestOwnerships() {
		StateHandler stateHandler = getStateHandler();
		// Keeps the video, audio, metadata order for each index. Group names that repeat are kept
		// once.
		Set<UnitOfWork> groups = new LinkedHashSet<>();
		
	    // Request ownership on all video, audio and metadata stream address groups
		int count = Math.max(videoGroupKey.length, Math.max(audioGroupKey.length, metaGroupKey.length));
		for (int idx = 0; idx < count; ++idx) {
		    // The group arrays may differ in length: each is read only up to its own.
		    if (idx < videoGroupKey.length) {
		        groups.add(new UnitOfWork(videoGroupKey[idx].name()));
		    }
		    if (idx < audioGroupKey.length) {
		        groups.add(new UnitOfWork(audioGroupKey[idx].name()));
		    }
		    if (idx < metaGroupKey.length) {
		        groups.add(new UnitOfWork(metaGroupKey[idx].name()));
		    }
		}
		stateHandler.requestOwnership(groups, StateHandler.PushStrategyType.FORCE_SET);
	}
	
	private void requestInterests() {
		Set<UnitOfWork> interests = new HashSet<>();
		
		for (int idx = 0; idx < videoGroupKey.length; ++idx) {
			List<String> interestsList = new ArrayList<>();
			// The IGMP key is optional for each index, so an interest list holds either two or
			// three key names.
			if (videoIgmpIpAdressKey != null && videoIgmpIpAdressKey[idx] != null) {
				interestsList.add(videoIgmpIpAdressKey[idx].name());
			}
			interestsList.add(videoIpAddressKey[idx].name());
			interestsList.add(videoIpPortKey[idx].name());
		    interests.add(new UnitOfWork(videoGroupKey[idx].name(), interestsList));
		}

		for (int idx = 0; idx < audioGroupKey.length; ++idx) {
			List<String> interestsList = new ArrayList<>();
			if (audioIgmpIpAdressKey != null && audioIgmpIpAdressKey[idx] != null) {
				interestsList.add(audioIgmpIpAdressKey[idx].name());
			}
			interestsList.add(audioIpAddressKey[idx].name());
			interestsList.add(audioIpPortKey[idx].name());
		    interests.add(new UnitOfWork(audioGroupKey[idx].name(), interestsList));
		}

		for (int idx = 0; idx < metaGroupKey.length; ++idx) {
			List<String> interestsList = new ArrayList<>();
			if (metaIgmpIpAdressKey != null && metaIgmpIpAdressKey[idx] != null) {
				interestsList.add(metaIgmpIpAdressKey[idx].name());
			}
			interestsList.add(metaIpAddressKey[idx].name());
			interestsList.add(metaIpPortKey[idx].name());
		    interests.add(new UnitOfWork(metaGroupKey[idx].name(), interestsList));
		}
		
		getStateHandler().addInterests(interests);
	}
	
	@Override
	public void updated(StateChangeEvent event) {
		// The guard avoids building the event string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("updated - " + event.toString());
		}
		String unitOfWorkId = event.getId();
		// Once received stream address value changes:
		// - if a change on IP address values for a certain group key is received
		if (isStreamAddressGroupKey(unitOfWorkId)) {
			dispatchStreamAddressValues(event);
		}
	}
	
	@Override
	public void requested(StateChangeEvent event) {
		String eventId = event.getId();
		// On a GET for IP address values:
		// - refresh the corresponding data configuration
		if (isStreamAddressGroupKey(eventId)) {
			// The parameter stored under the event id must be a map; any other type throws
			// ClassCastException here.
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>)event.getState().getParameterAs(eventId);
			if (data == null) {
				log.warn("[requested] - Null data object for " + eventId);
				return;
			}
			if (data.isEmpty()) {
				log.warn("[requested] - Empty data object for " + eventId);
				return;
			}
			// Just set the data back to the same element
			getStateHandler().set(new RuntimeMessage(data));
		}
	}

    /**
     * Dispatches the single current values for the related stream definition.
     * <p>
     * In case of changes only on one parameter, all the set of parameters defined for the related {@link UnitOfWork}
     * are received so as it can be defined an 'atomic' association among them.
     *
     * @param event the event received, for which all the current parameters are read and dispatched.
     */
    private void dispatchStreamAddressValues(StateChangeEvent event) {
    	String workId = event.getId();
    	// The index is only checked, never used; an id for which it comes back as -1 is logged and
    	// dropped.
    	int index = KeyUtils.getIndexNumber(workId);
	    if (index == -1) {
	    	log.warn("[dispatchStreamAddressValues] - Received unexpected event id: " + workId);
	    	return;
	    }
		// All parameters of the unit of work are sent, not just the changed one, so the address,
		// port and IGMP values always travel together under the same id.
		Map<String, ?> parametersMap = event.getState().getAllParameters();
		RuntimeMessage outMessage = new RuntimeMessage();
		outMessage.addParameter(workId, parametersMap);
		getStateHandler().set(outMessage);
    }

    // Every key is currently treated as a stream address group key
    private boolean isStreamAddressGroupKey(String keyName) {
		return true;
	}
}

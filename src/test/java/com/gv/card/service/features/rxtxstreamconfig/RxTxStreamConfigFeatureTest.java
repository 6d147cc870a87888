/*
 * Joins RxTxStreamConfigFeature to a card, initialising the feature before the card is seeded.
 * Each test then sets keys or groups on the card, or calls updated directly, and reads the
 * resulting parameters back from the card.
 */
package com.gv.card.service.features.rxtxstreamconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.State;
import com.gv.card.service.tracker.api.state.StateChangeEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import host.RxTxStreamConfigExample;
import host.RxTxStreamConfigExample.Side;
import host.StandInCard;

/**
 * The feature joined to the stand-in card as the example joins them.
 */
public class RxTxStreamConfigFeatureTest {

	private final StandInCard card = new StandInCard();
	private final Side rx = new Side(true);
	private RxTxStreamConfigFeature feature;

	@Before
	public void setUp() {
		feature = rx.feature(card);
		feature.init();
		card.set(RxTxStreamConfigExample.seed(rx));
	}

	/**
	 * The card's getParameter gives null for a key it has no parameter for, as
	 * eventWithoutIndexIsDropped relies on, so this throws NullPointerException then.
	 */
	private Object value(Key key) {
		return card.getParameter(key.name()).getValue();
	}

	private void set(Key key, Object value) {
		card.set(new RuntimeMessage(Collections.singletonMap(key.name(), value)));
	}

	@Test
	public void streamAddressChangePushesItsWholeGroup() {
		// Only the address is set, yet the group of the same indices is expected to hold a map of
		// all three key names (IGMP source, address, port) with the new address.
		List<Integer> address = Arrays.asList(232, 7, 7, 7);
		set(rx.address[0][5], address);
		Map<String, Object> group = new HashMap<>();
		group.put(rx.igmp[0][5].name(), Arrays.asList(198, 51, 100, 6));
		group.put(rx.address[0][5].name(), address);
		group.put(rx.port[0][5].name(), 5005);
		assertEquals(group, value(rx.group[0][5]));
	}

	@Test
	public void requestedGroupIsSetOnItsKeys() {
		// A group set with the SET command is expected to be split onto its address and port keys.
		Map<String, Object> group = new HashMap<>();
		group.put(rx.address[1][3].name(), Arrays.asList(232, 8, 8, 8));
		group.put(rx.port[1][3].name(), 6000);
		card.setParameter(rx.group[1][3].name(), "SET", group);
		assertEquals(Arrays.asList(232, 8, 8, 8), value(rx.address[1][3]));
		assertEquals(6000, value(rx.port[1][3]));

		Object groupBefore = value(rx.group[1][4]);
		card.setParameter(rx.group[1][4].name(), "SET", Collections.emptyMap());
		assertEquals(Arrays.asList(232, 1, 2, 5), value(rx.address[1][4]));
		assertEquals(groupBefore, value(rx.group[1][4]));
	}

	@Test
	public void groupArraysOfOtherLengthsAreAllOwned() {
		// A fresh card keeps the feature from setUp out of this test.
		StandInCard card = new StandInCard();
		new RxTxStreamConfigFeature(card::handlerFor,
				rx.address[0], rx.port[0], Arrays.copyOf(rx.group[0], 2),
				rx.address[1], rx.port[1], Arrays.copyOf(rx.group[1], 1),
				rx.address[2], rx.port[2], rx.group[2]).init();
		// Groups from the one-element array and from index 3 of the whole third array are both
		// expected to land on their port keys.
		card.setParameter(rx.group[1][0].name(), "SET", Collections.singletonMap(rx.port[1][0].name(), 6000));
		card.setParameter(rx.group[2][3].name(), "SET", Collections.singletonMap(rx.port[2][3].name(), 6001));
		assertEquals(6000, card.getParameter(rx.port[1][0].name()).getValue());
		assertEquals(6001, card.getParameter(rx.port[2][3].name()).getValue());
	}

	@Test
	public void eventWithoutIndexIsDropped() {
		State state = new State(Collections.singletonMap(rx.port[0][0].name(), 5000));
		// "RX_VIDEO_GROUP" ends in no digits (getIndexNumber gives -1), and nothing is expected to
		// be written under it.
		feature.updated(new StateChangeEvent("RX_VIDEO_GROUP", state));
		assertNull(card.getParameter("RX_VIDEO_GROUP"));
		// "RX_VIDEO_GROUP_X1" ends in the digit 1, which getIndexNumber reads as index 1; the
		// state's values are expected on the card under that id.
		feature.updated(new StateChangeEvent("RX_VIDEO_GROUP_X1", state));
		assertEquals(state.getAllParameters(), card.getParameter("RX_VIDEO_GROUP_X1").getValue());
	}
}

/*
 * Checks that getIndexNumber reads the digits ending a name, 12 or 0, and gives -1 when none end
 * it.
 */
package com.gv.card.service.commons.key;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyUtilsTest {

	@Test
	public void indexNumberIsTheNumberEndingTheName() {
		assertEquals(12, KeyUtils.getIndexNumber("RX_VIDEO_GROUP_12"));
		assertEquals(0, KeyUtils.getIndexNumber("RX_VIDEO_GROUP_0"));
		assertEquals(-1, KeyUtils.getIndexNumber("RX_VIDEO_GROUP"));
	}
}

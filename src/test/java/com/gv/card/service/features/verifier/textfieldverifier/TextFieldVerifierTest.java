/*
 * Runs shouldYieldFocus on cells holding good and bad text, expecting focus to be released either
 * way and bad text to be replaced by the last received value.
 */
package com.gv.card.service.features.verifier.textfieldverifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gv.card.service.features.guitools.widgets.TextFieldCell;

import javax.swing.InputVerifier;

import org.junit.Test;

public class TextFieldVerifierTest {

	/**
	 * Enters the text in a cell whose last received value is "received", and leaves the cell.
	 *
	 * @return what the cell shows then
	 */
	private static String enter(String text, boolean port) {
		TextFieldCell cell = new TextFieldCell("received", null);
		InputVerifier verifier = port ? new PortTextFieldVerifier(cell) : new StreamAddressTextFieldVerifier(cell);
		cell.setText(text);
		assertTrue(verifier.shouldYieldFocus(cell));
		return cell.getText();
	}

	@Test
	public void addressKeptOnlyWhenFourNumbersUpTo255() {
		assertEquals("232.0.255.1", enter("232.0.255.1", false));
		// A part over 255, three or five parts, a letter, dashes and empty text are each expected
		// to be rejected.
		for (String bad : new String[] {"232.0.256.1", "232.0.1", "232.0.1.1.1", "232.a.1.1", "---", ""}) {
			assertEquals(bad, "received", enter(bad, false));
		}
		TextFieldCell cell = new TextFieldCell("received", null);
		cell.setText("1.2.3");
		// The IGMPv3 verifier inherits the address check, so three parts are rejected the same
		// way.
		new IgmpV3AddressTextFieldVerifier(cell).shouldYieldFocus(cell);
		assertEquals("received", cell.getText());
	}

	@Test
	public void portKeptOnlyWhenWholeNumberUpTo65535() {
		assertEquals("0", enter("0", true));
		assertEquals("65535", enter("65535", true));
		// 65536 is one above the range, -1 and 50.0 fail the digits-only pattern, and 123456 has
		// six digits.
		for (String bad : new String[] {"65536", "-1", "50.0", "port", "123456", ""}) {
			assertEquals(bad, "received", enter(bad, true));
		}
	}
}

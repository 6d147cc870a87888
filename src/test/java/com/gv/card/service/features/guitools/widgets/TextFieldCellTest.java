/*
 * Checks TextFieldCell's two ways back to the last received value: cancel at once, and the 3000 ms
 * timer after startTimer.
 */
package com.gv.card.service.features.guitools.widgets;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextFieldCellTest {

	@Test
	public void cancelShowsLastReceivedValue() {
		TextFieldCell cell = new TextFieldCell("---", null);
		cell.setUpdateValue("5000");
		cell.setText("6000");
		assertEquals("6000", cell.getCurrentValue());
		cell.cancel();
		assertEquals("5000", cell.getCurrentValue());
	}

	@Test
	public void sentValueGoesBackWhenNoValueIsReceived() throws Exception {
		TextFieldCell cell = new TextFieldCell("---", null);
		cell.setUpdateValue("5000");
		cell.setText("6000");
		cell.startTimer();
		Thread.sleep(1000);
		// The empty task drains the event queue, so if the timer had fired, its cancel would
		// already have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("6000", cell.getCurrentValue());
		// About 3500 ms have now passed, more than the 3000 ms timeout, so cancel has restored
		// 5000.
		Thread.sleep(2500);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("5000", cell.getCurrentValue());
	}
}

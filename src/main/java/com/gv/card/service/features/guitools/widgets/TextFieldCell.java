package com.gv.card.service.features.guitools.widgets;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * An editable table cell that remembers the last value received from the card, so that an edit can be
 * cancelled, or dropped when the card does not answer it.
 */
public class TextFieldCell extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * How long a sent value waits for the card's answer before the cell goes back to the last received value.
	 */
	private static final int UPDATE_TIMEOUT = 3000;

	private String updateValue;
	private final Timer updateTimer = new Timer(UPDATE_TIMEOUT, evt -> cancel());

	public TextFieldCell(String value, String toolTipText) {
		super(value);
		updateValue = value;
		setToolTipText(toolTipText);
		setFont(GuiUtils.FONT_PLAIN);
		setHorizontalAlignment(SwingConstants.CENTER);
		updateTimer.setRepeats(false);
	}

	/**
	 * @return the value shown, as edited
	 */
	public String getCurrentValue() {
		return getText();
	}

	/**
	 * @return the last value received from the card
	 */
	public String getUpdateValue() {
		return updateValue;
	}

	/**
	 * Records and shows a value received from the card.
	 */
	public void setUpdateValue(String value) {
		updateTimer.stop();
		updateValue = value;
		setText(value);
	}

	/**
	 * Shows the last received value again.
	 */
	public void cancel() {
		updateTimer.stop();
		setText(updateValue);
	}

	/**
	 * Called once the cell's value has been sent: unless a value is received in time, the cell goes back to the
	 * last received value.
	 */
	public void startTimer() {
		updateTimer.restart();
	}
}

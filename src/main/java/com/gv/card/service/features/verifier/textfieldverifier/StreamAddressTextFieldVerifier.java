package com.gv.card.service.features.verifier.textfieldverifier;

import com.gv.card.service.features.guitools.widgets.TextFieldCell;

import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Keeps an IPv4 address (four dot-separated numbers 0 to 255) entered in its cell. Any other entry is not kept:
 * the cell goes back to its last received value, and the focus moves on.
 */
public class StreamAddressTextFieldVerifier extends InputVerifier {

	private static final Pattern IP_ADDRESS = Pattern.compile("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}");

	private final TextFieldCell cell;

	public StreamAddressTextFieldVerifier(TextFieldCell cell) {
		this.cell = cell;
	}

	@Override
	public boolean verify(JComponent input) {
		return isValid(cell.getCurrentValue());
	}

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		if (!verify(input)) {
			cell.cancel();
		}
		return true;
	}

	protected boolean isValid(String value) {
		return IP_ADDRESS.matcher(value).matches();
	}
}

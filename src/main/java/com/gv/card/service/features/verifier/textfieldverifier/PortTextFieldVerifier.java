package com.gv.card.service.features.verifier.textfieldverifier;

import com.gv.card.service.features.guitools.widgets.TextFieldCell;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants;

/**
 * Keeps a UDP port (a whole number 0 to 65535) entered in its cell. Any other entry is not kept: the cell goes
 * back to its last received value, and the focus moves on.
 */
public class PortTextFieldVerifier extends StreamAddressTextFieldVerifier {

	public PortTextFieldVerifier(TextFieldCell cell) {
		super(cell);
	}

	@Override
	protected boolean isValid(String value) {
		if (!value.matches("\\d{1,5}")) {
			return false;
		}
		int port = Integer.parseInt(value);
		return port >= RxTxStreamConfigConstants.PORT_RANGE_MIN && port <= RxTxStreamConfigConstants.PORT_RANGE_MAX;
	}
}

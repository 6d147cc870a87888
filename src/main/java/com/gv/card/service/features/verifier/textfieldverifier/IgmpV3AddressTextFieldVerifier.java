package com.gv.card.service.features.verifier.textfieldverifier;

import com.gv.card.service.features.guitools.widgets.TextFieldCell;

/**
 * Keeps an IGMPv3 source address entered in its cell: an IPv4 address, as for the stream address.
 */
public class IgmpV3AddressTextFieldVerifier extends StreamAddressTextFieldVerifier {

	public IgmpV3AddressTextFieldVerifier(TextFieldCell cell) {
		super(cell);
	}
}

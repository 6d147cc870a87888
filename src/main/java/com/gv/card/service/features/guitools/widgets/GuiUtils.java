package com.gv.card.service.features.guitools.widgets;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class GuiUtils {

	public static final Font FONT_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 11);

	private GuiUtils() {
	}

	/**
	 * @return a centred bold label for a table's column header
	 */
	public static JLabel createColumnHeader(String text) {
		JLabel header = new JLabel(text, SwingConstants.CENTER);
		header.setFont(FONT_PLAIN.deriveFont(Font.BOLD));
		return header;
	}

	/**
	 * @return a centred, framed label for a table's read-only cell
	 */
	public static JLabel createLabelField(String text) {
		JLabel field = new JLabel(text, SwingConstants.CENTER);
		field.setFont(FONT_PLAIN);
		field.setBorder(BorderFactory.createEtchedBorder());
		return field;
	}
}

/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.beans;

import java.awt.Font;

public class MTBeanConstants {

	public static final Font fnt10 = new Font(Font.DIALOG, Font.PLAIN, 10);
}

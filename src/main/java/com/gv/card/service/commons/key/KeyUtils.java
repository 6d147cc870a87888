package com.gv.card.service.commons.key;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class KeyUtils {

	private static final Pattern INDEX_NUMBER = Pattern.compile("(\\d+)$");

	private KeyUtils() {
	}

	/**
	 * @param keyName a key name ending in its index, for example "RX_VIDEO_GROUP_12"
	 * @return the number that ends the key name (12 in the example), or -1 when it does not end in digits
	 */
	public static int getIndexNumber(String keyName) {
		Matcher matcher = INDEX_NUMBER.matcher(keyName);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}
}

/*
 * Shared constants for the stream configuration feature: the card modes and stream types,
 * bandwidth labels, tab title and stream name format strings, the port range, tab sizing, and a
 * fixed redundancy port mapping that a static block fills once when the class loads.
 */
package com.gv.card.service.features.rxtxstreamconfig.common;

import java.util.HashMap;
import java.util.Map;

public class RxTxStreamConfigConstants {

    public enum CardMode {
        VIDEO_AUDIO_METADATA,
        VIDEO_AUDIO,
        VIDEO_ONLY;
    }
    
    public static final String BANDWIDTH_3_GBPS = "3 Gbps";
    public static final String BANDWIDTH_1_5_GBPS = "1.5 Gbps";

    public static final String TX_TAB_NAME_FORMAT = "TX %s-%s";
    public static final String RX_TAB_NAME_FORMAT = "RX %s-%s";
	
    public static final int PORT_RANGE_MIN = 0;
    public static final int PORT_RANGE_MAX = 65535;
    
	public final static int INDEX_OFFSET = 145;
	/**
	 * Number of streams per group tab. The tabbed panel divides its supported capacity by this
	 * value, so a capacity of 48 gives 2 group tabs.
	 */
	public static final int TAB_CAPACITY = 24;

	/**
	 * Meant for String.format: formatting 3 gives 3-A here and 3-B with the redundant format
	 * below.
	 */
	public static final String STREAM_MAIN_FORMAT = "%s-A";
	public static final String STREAM_REDUNDANT_FORMAT = "%s-B";
	
	public static final String STREAM_AUDIO_FORMAT = "%s-%s";

    public static final Map<Integer, Integer> portMappingForRedundancy = new HashMap<>();
    static {
    	// Keys 1 to 3 map to themselves and keys 4 to 6 map to 7 to 9. A lookup with any other key
    	// returns null.
    	portMappingForRedundancy.put(1, 1);
    	portMappingForRedundancy.put(2, 2);
    	portMappingForRedundancy.put(3, 3);

    	portMappingForRedundancy.put(4, 7);
    	portMappingForRedundancy.put(5, 8);
    	portMappingForRedundancy.put(6, 9);
    }

    public enum StreamType {
    	VIDEO(""),
    	AUDIO("Audio"),
    	METADATA("Metadata");
    	
    	private String provisioning;
    	
    	private StreamType(String provisioning) {
    		this.provisioning = provisioning;
    	}
    	
    	public String getProvisioning() {
    		return provisioning;
    	}
    }
	public static final String VIDEO = "Video";
	public static final String AUDIO = "Audio";
	public static final String METADATA = "Metadata";
	
}

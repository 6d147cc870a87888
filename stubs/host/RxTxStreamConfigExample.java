/*
 * Example start, doing the hosts' part: the card service's (building and starting the features) and the
 * monitoring host's (building and showing the panels), over a StandInCard. Lines "KEY VALUE" typed on the
 * console are set on the card, as the card changing its own settings and alarms.
 */
package host;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.rxtxstreamconfig.RxTxStreamConfigFeature;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.CardMode;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.StreamType;
import com.gv.card.service.features.rxtxstreamconfig.ui.RxTxStreamConfigTabbedPanel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.BasicConfigurator;

public class RxTxStreamConfigExample {

	public static final int CAPACITY = 48;
	public static final int REDUNDANT_STREAM_OFFSET = 24;

	public static final Key BANDWIDTH_MODE = key("BANDWIDTH_MODE");
	public static final Key REDUNDANCY_MODE = key("REDUNDANCY_MODE");
	public static final Key IGMP_MODE = key("IGMP_MODE");
	public static final Key CARD_MODE = key("CARD_MODE");

	public static final Map<String, CardMode> CARD_MODES = new HashMap<>();
	static {
		CARD_MODES.put("video-audio-metadata", CardMode.VIDEO_AUDIO_METADATA);
		CARD_MODES.put("video-audio", CardMode.VIDEO_AUDIO);
		CARD_MODES.put("video-only", CardMode.VIDEO_ONLY);
	}

	private static final String[] STATUSES = {"ALARM_OFF", "ALARM_ON", "ALARM_DISABLED"};
	private static final String[] REPORTS = {"Stream received", "No packets received", "Stream disabled"};

	/**
	 * The keys of one side of the card, RX or TX, and the feature and the panel built on them. Each key array
	 * is indexed by stream type, then by stream index, the index ending the key's name.
	 */
	public static class Side {
		public final boolean rx;
		public final Key[][] igmp = new Key[3][];
		public final Key[][] address = new Key[3][];
		public final Key[][] port = new Key[3][];
		public final Key[][] group = new Key[3][];
		public final Key[][] status = new Key[3][];
		public final Key[][] report = new Key[3][];

		public Side(boolean rx) {
			this.rx = rx;
			for (StreamType type : StreamType.values()) {
				String prefix = (rx ? "RX_" : "TX_") + type + "_";
				int t = type.ordinal();
				igmp[t] = rx ? keys(prefix + "IGMP_SOURCE_") : null;
				address[t] = keys(prefix + "ADDRESS_");
				port[t] = keys(prefix + "PORT_");
				group[t] = keys(prefix + "GROUP_");
				status[t] = keys(prefix + "STATUS_");
				report[t] = keys(prefix + "STATUS_REPORT_");
			}
		}

		public RxTxStreamConfigFeature feature(StandInCard card) {
			return rx ? new RxTxStreamConfigFeature(card::handlerFor,
					igmp[0], address[0], port[0], group[0],
					igmp[1], address[1], port[1], group[1],
					igmp[2], address[2], port[2], group[2])
					: new RxTxStreamConfigFeature(card::handlerFor,
					address[0], port[0], group[0],
					address[1], port[1], group[1],
					address[2], port[2], group[2]);
		}

		public RxTxStreamConfigTabbedPanel panel(StandInCard card) {
			String[] headerNames = rx
					? new String[] {"Stream", "Video", "Port", "Lane", "IGMPv3 Source", "Address", "UDP Port", "Provisioning"}
					: new String[] {"Stream", "Video", "Port", "Lane", "Address", "UDP Port", "Provisioning"};
			RxTxStreamConfigTabbedPanel panel = new RxTxStreamConfigTabbedPanel(card, CAPACITY, REDUNDANT_STREAM_OFFSET,
					igmp[0], address[0], port[0], group[0],
					igmp[1], address[1], port[1], group[1],
					igmp[2], address[2], port[2], group[2],
					status[0], report[0], status[1], report[1], status[2], report[2],
					BANDWIDTH_MODE, REDUNDANCY_MODE, rx ? IGMP_MODE : null, headerNames,
					(rx ? "Received" : "Transmitted") + " streams: multicast address and UDP port of each stream"
							+ (rx ? " and its IGMPv3 source" : "") + ". Edit the cells, then press Apply.");
			panel.setCardModeInfo(CARD_MODE, CARD_MODES);
			if (rx) {
				panel.setIgmpV2Value("IGMPv2");
			}
			return panel;
		}

		/**
		 * Adds an address, a port, an IGMP source (RX) and a status with its report for each stream.
		 */
		private void seed(RuntimeMessage message) {
			for (StreamType type : StreamType.values()) {
				int t = type.ordinal();
				for (int idx = 0; idx < CAPACITY; idx++) {
					message.addParameter(address[t][idx].name(), Arrays.asList(232, rx ? 1 : 2, t + 1, idx + 1));
					message.addParameter(port[t][idx].name(), 5000 + idx);
					if (rx) {
						message.addParameter(igmp[t][idx].name(), Arrays.asList(198, 51, 100, idx + 1));
					}
					message.addParameter(status[t][idx].name(), STATUSES[idx % 3]);
					message.addParameter(report[t][idx].name(), REPORTS[idx % 3]);
				}
			}
		}
	}

	/**
	 * @return the card's first values: its modes, and each side's stream values
	 */
	public static RuntimeMessage seed(Side... sides) {
		RuntimeMessage seed = new RuntimeMessage();
		seed.addParameter(BANDWIDTH_MODE.name(), false);
		seed.addParameter(REDUNDANCY_MODE.name(), true);
		seed.addParameter(IGMP_MODE.name(), "IGMPv3");
		seed.addParameter(CARD_MODE.name(), "video-audio-metadata");
		for (Side side : sides) {
			side.seed(seed);
		}
		return seed;
	}

	public static Key key(String name) {
		return new Key() {
			@Override
			public String name() {
				return name;
			}

			@Override
			public String info() {
				return name;
			}
		};
	}

	private static Key[] keys(String prefix) {
		Key[] keys = new Key[CAPACITY];
		for (int idx = 0; idx < CAPACITY; idx++) {
			keys[idx] = key(prefix + idx);
		}
		return keys;
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		StandInCard card = new StandInCard();
		Side rx = new Side(true);
		Side tx = new Side(false);
		rx.feature(card).init();
		tx.feature(card).init();
		card.set(seed(rx, tx));

		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane sides = new JTabbedPane();
			sides.add("RX", rx.panel(card));
			sides.add("TX", tx.panel(card));
			JFrame frame = new JFrame("RX/TX stream configuration");
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			frame.add(sides);
			frame.setSize(1000, 800);
			frame.setVisible(true);
		});

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null; line = console.readLine()) {
			String[] words = line.trim().split("\\s+", 2);
			if (words.length == 2) {
				Object value = words[1].matches("true|false") ? (Object) Boolean.valueOf(words[1]) : words[1];
				SwingUtilities.invokeLater(() -> card.set(new RuntimeMessage(Collections.singletonMap(words[0], value))));
			}
		}
	}
}

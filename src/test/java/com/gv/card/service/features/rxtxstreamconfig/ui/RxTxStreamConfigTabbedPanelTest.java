/*
 * Builds the feature, the seeded card values and the panel on the event thread, then checks the
 * panel's tab titles, labels, cells and colours against those values and against keys set later,
 * including the Apply and Cancel buttons. Components are reached by walking the panel's tree in
 * order, so the label and cell helpers rely on each group tab adding its labels and cells row by
 * row.
 */
package com.gv.card.service.features.rxtxstreamconfig.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.guitools.widgets.TextFieldCell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import host.RxTxStreamConfigExample;
import host.RxTxStreamConfigExample.Side;
import host.StandInCard;

/**
 * The panel and the feature joined by the stand-in card as the example joins them. Swing work runs on the event
 * thread; each step waits until the values the card handed on have arrived.
 */
public class RxTxStreamConfigTabbedPanelTest {

	/**
	 * Header labels before the first row of a video group tab; then VIDEO_ROW_LABELS per row.
	 */
	private static final int VIDEO_HEADERS = 7;
	private static final int VIDEO_ROW_LABELS = 4;
	/**
	 * Columns of cell(); column 0 is the IGMP source.
	 */
	private static final int ADDRESS = 1;
	private static final int PORT = 2;

	private final StandInCard card = new StandInCard();
	private final Side rx = new Side(true);
	private RxTxStreamConfigTabbedPanel panel;
	private JTabbedPane allTabs;
	private List<RxTxStreamConfigTab> groupTabs;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			rx.feature(card).init();
			card.set(RxTxStreamConfigExample.seed(rx));
			panel = rx.panel(card);
		});
		// Runs after anything the setup task queued, so the lookups below see the built tabs.
		SwingUtilities.invokeAndWait(() -> { });
		// The first pane found is the outer one of stream types, because find lists each component
		// before those inside it.
		allTabs = find(panel, JTabbedPane.class).get(0);
		groupTabs = find(panel, RxTxStreamConfigTab.class);
	}

	/**
	 * Depth first, in component order; a match that is itself a container is searched as well.
	 */
	private static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * The second, empty task runs after whatever the card queued on the event thread in reply to
	 * the set.
	 */
	private void set(Key key, Object value) throws Exception {
		SwingUtilities.invokeAndWait(() -> card.set(new RuntimeMessage(Collections.singletonMap(key.name(), value))));
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static List<String> titles(JTabbedPane tabs) {
		List<String> titles = new ArrayList<>();
		for (int idx = 0; idx < tabs.getTabCount(); idx++) {
			titles.add(tabs.getTitleAt(idx));
		}
		return titles;
	}

	/** Video group tab 0 or 1: the label in a row's column, 0 id, 1 port, 2 lane, 3 provisioning. */
	private JLabel label(int group, int row, int column) {
		// Worked example: label(0, 6, 2) is the label at 7 + 6 * 4 + 2 = 33.
		return find(groupTabs.get(group), JLabel.class).get(VIDEO_HEADERS + row * VIDEO_ROW_LABELS + column);
	}

	/** Video group tab 0 or 1: the cell in a row's column, 0 IGMP source, 1 address, 2 port. */
	private TextFieldCell cell(int group, int row, int column) {
		// Three cells per row, so cell(0, 13, ADDRESS) is the cell at 13 * 3 + 1 = 40.
		return find(groupTabs.get(group), TextFieldCell.class).get(row * 3 + column);
	}

	private void click(int group, String text) throws Exception {
		// get() throws NoSuchElementException when no button has the text.
		JButton button = find(groupTabs.get(group), JButton.class).stream()
				.filter(candidate -> candidate.getText().equals(text)).findFirst().get();
		SwingUtilities.invokeAndWait(button::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private Object value(Key key) {
		return card.getParameter(key.name()).getValue();
	}

	@Test
	public void showsGroupsOfEachStreamType() {
		assertEquals(Arrays.asList("Video", "Audio", "Metadata"), titles(allTabs));
		// Six group tabs in all; index 0 and 1 are the video tabs, index 2 the audio tab.
		assertEquals(6, groupTabs.size());
		JTabbedPane videoGroups = (JTabbedPane) groupTabs.get(0).getParent();
		assertEquals(Arrays.asList("RX 145-156", "RX 157-168"), titles(videoGroups));
		assertEquals("145-A", label(0, 0, 0).getText());
		assertEquals("145-B", label(0, 1, 0).getText());
		assertEquals(Arrays.asList("1", "1", "3 Gbps"), Arrays.asList(label(0, 0, 1).getText(), label(0, 0, 2).getText(), label(0, 0, 3).getText()));
		assertEquals(Arrays.asList("4", "1"), Arrays.asList(label(0, 1, 1).getText(), label(0, 1, 2).getText()));
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(label(1, 0, 1).getText(), label(1, 0, 2).getText()));
		assertEquals("2", label(0, 6, 2).getText());
		RxTxStreamConfigTab audio = groupTabs.get(2);
		// The audio tab's labels are counted over the whole tab, since label() holds only for the
		// video layout.
		assertEquals("2305-2320-A", find(audio, JLabel.class).get(8).getText());
		assertEquals("145-A", find(audio, JLabel.class).get(9).getText());
	}

	@Test
	public void addressesFillTheirRows() throws Exception {
		assertEquals("232.1.1.1", cell(0, 0, ADDRESS).getText());
		assertEquals("198.51.100.25", cell(0, 1, 0).getText());
		assertEquals("232.1.1.13", cell(1, 0, ADDRESS).getText());
		set(rx.address[0][30], Arrays.asList(232, 5, 5, 5));
		assertEquals("232.5.5.5", cell(0, 13, ADDRESS).getText());
		set(rx.port[0][30], 70000);
		assertEquals("5030", cell(0, 13, PORT).getText());
	}

	@Test
	public void statusColoursTheIdCell() throws Exception {
		assertEquals(RxTxStreamConfigTab.OK_COLOR, label(0, 0, 0).getBackground());
		assertEquals(RxTxStreamConfigTab.ERROR_COLOR, label(0, 2, 0).getBackground());
		assertEquals(RxTxStreamConfigTab.DISABLED_COLOR, label(0, 4, 0).getBackground());
		assertEquals("No packets received", label(0, 2, 0).getToolTipText());
		set(rx.status[0][0], "UNKNOWN");
		set(rx.report[0][0], "Lost");
		assertEquals(RxTxStreamConfigTab.DISABLED_COLOR, label(0, 0, 0).getBackground());
		assertEquals("Lost", label(0, 0, 0).getToolTipText());
	}

	@Test
	public void redundancyAndBandwidthRenumber() throws Exception {
		set(RxTxStreamConfigExample.REDUNDANCY_MODE, false);
		assertEquals(Arrays.asList("RX 145-168", "RX 169-192"), titles((JTabbedPane) groupTabs.get(0).getParent()));
		assertEquals("146", label(0, 1, 0).getText());
		assertEquals("232.1.1.2", cell(0, 1, ADDRESS).getText());
		assertEquals(RxTxStreamConfigTab.ERROR_COLOR, label(0, 1, 0).getBackground());
		set(RxTxStreamConfigExample.BANDWIDTH_MODE, true);
		assertEquals("1.5 Gbps", label(0, 0, 3).getText());
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(label(0, 6, 1).getText(), label(0, 6, 2).getText()));
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(label(1, 0, 1).getText(), label(1, 0, 2).getText()));
	}

	@Test
	public void cardModeHidesStreamTypes() throws Exception {
		set(RxTxStreamConfigExample.CARD_MODE, "video-only");
		assertEquals(Arrays.asList("Video"), titles(allTabs));
		set(RxTxStreamConfigExample.CARD_MODE, "video-audio");
		assertEquals(Arrays.asList("Video", "Audio"), titles(allTabs));
		set(RxTxStreamConfigExample.CARD_MODE, "unknown");
		assertEquals(Arrays.asList("Video", "Audio"), titles(allTabs));
	}

	@Test
	public void extraTabsKeepTheirOrder() throws Exception {
		// Extra tabs are expected to follow the stream-type tabs, in the order added, after a mode
		// change.
		SwingUtilities.invokeAndWait(() -> {
			panel.addExtraTab(new JPanel(), "Settings");
			panel.addExtraTab(new JPanel(), "Alarms");
		});
		set(RxTxStreamConfigExample.CARD_MODE, "video-audio");
		assertEquals(Arrays.asList("Video", "Audio", "Settings", "Alarms"), titles(allTabs));
	}

	@Test
	public void igmpV2DisablesIgmpCells() throws Exception {
		assertTrue(cell(0, 0, 0).isEnabled());
		set(RxTxStreamConfigExample.IGMP_MODE, "IGMPv2");
		assertFalse(cell(0, 0, 0).isEnabled());
		assertFalse(cell(1, 23, 0).isEnabled());
		set(RxTxStreamConfigExample.IGMP_MODE, "IGMPv3");
		assertTrue(cell(0, 0, 0).isEnabled());
	}

	@Test
	public void applySendsEditedGroups() throws Exception {
		// setText does not move focus, so no verifier runs and the invalid port "port" reaches
		// Apply as typed.
		cell(0, 0, ADDRESS).setText("232.9.9.9");
		cell(0, 2, ADDRESS).setText("232.8.8.8");
		cell(0, 2, PORT).setText("port");
		click(0, "Apply");
		assertEquals(Arrays.asList(232, 9, 9, 9), value(rx.address[0][0]));
		// A sent value is expected to become the cell's last received value.
		assertEquals("232.9.9.9", cell(0, 0, ADDRESS).getUpdateValue());
		// Row 2's group, with its invalid port, is expected not to be sent: the address it would
		// change stays 232.1.1.2.
		assertEquals(Arrays.asList(232, 1, 1, 2), value(rx.address[0][1]));
	}

	@Test
	public void cancelPutsCardValuesBack() throws Exception {
		// Cancel is expected to restore every edited cell of the tab, here an address and a port
		// in two rows.
		cell(0, 0, ADDRESS).setText("232.9.9.9");
		cell(0, 3, PORT).setText("6000");
		click(0, "Cancel");
		assertEquals("232.1.1.1", cell(0, 0, ADDRESS).getText());
		assertEquals("5025", cell(0, 3, PORT).getText());
	}

	@Test
	public void duplicateAddressesAreNotSent() throws Exception {
		cell(0, 0, ADDRESS).setText("232.9.9.9");
		cell(0, 2, ADDRESS).setText("232.9.9.9");
		cell(0, 2, PORT).setText("5000");
		// Button 0 is taken to be Apply, unlike click(), which matches by text.
		JButton apply = find(groupTabs.get(0), JButton.class).get(0);
		// The click is expected to open an error dialog, so it is queued with invokeLater and the
		// test polls from its own thread instead of waiting for the click to return.
		SwingUtilities.invokeLater(apply::doClick);
		JDialog error = null;
		// Up to 100 tries at 50 ms, about 5 seconds, for a showing JDialog titled Error.
		for (int tries = 0; error == null && tries < 100; tries++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && "Error".equals(((JDialog) window).getTitle())) {
					error = (JDialog) window;
				}
			}
		}
		assertNotNull("no error dialog", error);
		SwingUtilities.invokeAndWait(error::dispose);
		SwingUtilities.invokeAndWait(() -> { });
		// After the dialog closes neither address is expected to have been sent.
		assertEquals(Arrays.asList(232, 1, 1, 1), value(rx.address[0][0]));
		assertEquals(Arrays.asList(232, 1, 1, 2), value(rx.address[0][1]));

		// With port 5001 the same two addresses are expected to go through, so only an equal
		// address and port together counts as a duplicate.
		cell(0, 2, PORT).setText("5001");
		click(0, "Apply");
		assertEquals(Arrays.asList(232, 9, 9, 9), value(rx.address[0][0]));
		assertEquals(Arrays.asList(232, 9, 9, 9), value(rx.address[0][1]));
	}
}

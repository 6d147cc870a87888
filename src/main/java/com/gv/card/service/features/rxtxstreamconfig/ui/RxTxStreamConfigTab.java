/*
 * Shows one stream group as a Swing table where each row holds one stream. Each row shows its
 * stream, port and lane numbers, editable IGMP, IP and port cells, and a provisioning label. Proxy
 * values arrive through ProxyHandler.newVal. Bandwidth and redundancy flags there recompute every
 * label, and per-stream map, status and report values fill single rows. Row and stream index
 * convert both ways: with redundancy on, even rows hold main streams and odd rows their redundant
 * partners; with it off, rows map one to one. Apply rejects duplicate ip:port pairs, sends each
 * changed row as a "SET" map and locks the buttons until a Swing timer fires.
 */
package com.gv.card.service.features.rxtxstreamconfig.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.guitools.widgets.GuiUtils;
import com.gv.card.service.features.guitools.widgets.TextFieldCell;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.CardMode;
import com.gv.card.service.features.rxtxstreamconfig.common.RxTxStreamConfigConstants.StreamType;
import com.gv.card.service.features.verifier.textfieldverifier.IgmpV3AddressTextFieldVerifier;
import com.gv.card.service.features.verifier.textfieldverifier.PortTextFieldVerifier;
import com.gv.card.service.features.verifier.textfieldverifier.StreamAddressTextFieldVerifier;
import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.ProxyProcessorListener;
import com.miranda.icontrol.panel.MTGenericPanelInterface;
import com.miranda.icontrol.service.MTParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Tab showing the stream address configuration of one stream group.
 * The StreamType defines, whether this instance is used for video or audio streams.
 */
public class RxTxStreamConfigTab extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(RxTxStreamConfigTab.class);

    /**
     * Supplies the proxy for reads and writes, binds parameter names to processors and widgets,
     * and holds the component list.
     */
    private final MTGenericPanelInterface owner;

    /**
     * Multiplied into the first stream index of the tab, so group 1 with 24 rows starts at stream
     * 12 with redundancy on and at 24 with it off.
     */
    private int streamGroupNumber;
    /**
     * Row count of the table; with redundancy on, half of these rows are main streams and half
     * redundant ones.
     */
    private int numberOfStreams;
    /**
     * Added to a main stream index to get its redundant partner; stream indices below it count as
     * main streams in getRowForStreamIndex.
     */
    private int redundantStreamOffset;

    /**
     * Each key array here is indexed by absolute stream index, not by row. A non-null IGMP array
     * selects the RX column layout, IGMP cells and RX tab title.
     */
    private final Key[] igmpIpAdressKey;
    private final Key[] streamIpAddressKey;
    private final Key[] streamIpPortKey;

    /**
     * Values under these keys are maps whose entries are named by the IGMP, IP and port keys of
     * the same stream; setStream also writes through them.
     */
    private final Key[] streamAddressGroupKey;

    /**
     * Status values colour the stream id label, and report values become its tooltip.
     */
    private final Key[] streamStatusKey;
    private final Key[] streamStatusReportKey;

    /**
     * Boolean parameter that sets is6HdBandwidth.
     */
    private final Key streamBandwidthModeKey;

    /**
     * Boolean parameter that sets isRedundancyActive.
     */
    private final Key redundancyModeKey;

    /**
     * Its string value is compared with igmpV2Value to enable or disable the IGMP cells; when
     * null, no IGMP mode processor is bound.
     */
    private final Key globalIgmpModeKey;

    /**
     * Column titles; getColumnNames drops the entry at index 1 for non-audio tabs.
     */
    private final String[] headerNames;
    private final StreamType type;

    /**
     * Compared with incoming IGMP mode strings, so it must be set before mode values arrive; the
     * empty default matches only an empty mode value.
     */
    private String igmpV2Value = "";


    /**
     * Grid widths in column order: stream id, audio id (audio only), port, lane, IGMP (RX only),
     * IP, port, provisioning. Sums are 40 and 48 for TX, 50 and 58 for RX.
     */
    private static final int[] COLUMN_SPANS_TX = {5, 5, 5, 10, 7, 8};
    private static final int[] COLUMN_SPANS_AUDIO_TX = {8, 5, 5, 5, 10, 7, 8};

    private static final int[] COLUMN_SPANS_RX = {5, 5, 5, 10, 10, 7, 8};
    private static final int[] COLUMN_SPANS_AUDIO_RX = {8, 5, 5, 5, 10, 10, 7, 8};

    /**
     * Width of the tab's grid; the streams panel is centred in it, so TX spans of 40 start at
     * column (60 - 40) / 2 = 10.
     */
    private static final int MAX_COLUMNS = 60;
    private int[] columnSpans;
    private String[] columnNames;

    /**
     * The streams grid reserves its top two rows for the header strip.
     */
    private static final int HEADER_ROW_SPAN = 2;

    /**
     * Doubles the streams per lane from 3 to 6, picks the video provisioning text and enables the
     * port shift in getPortIdRedundancyOff.
     */
    private boolean is6HdBandwidth;
    /**
     * Starts true, so rows pair up as main and redundant until the proxy reports otherwise.
     */
    private boolean isRedundancyActive = true;
    /**
     * Null until notifyCardModeChanged is called; only the non-redundant port numbering reads it.
     */
    private CardMode cardMode;

    private ProxyHandler proxyHandler;

    /**
     * Holds only odd rows, the redundant ones, whose bottom border marks the end of a
     * main/redundant pair.
     */
    private Map<Integer, JPanel> rowPanelsMap = new HashMap<>();

    /**
     * Label maps keyed by row index, filled once in setupStreamRows and relabelled by
     * updateIdFields.
     */
    private Map<Integer, JLabel> streamIdFieldsMap = new HashMap<>();
    private Map<Integer, JLabel> audioIdFieldsMap = new HashMap<>();
    private Map<Integer, JLabel> portIdFieldsMap = new HashMap<>();
    private Map<Integer, JLabel> laneIdFieldsMap = new HashMap<>();

    private Map<Integer, JLabel> provisioningFieldsMap = new HashMap<>();
    /**
     * Row index to that row's editable cells; a row's map holds only the cell types whose keys
     * exist. Apply, cancel, the duplicate check and proxy updates all work through it.
     */
    private Map<Integer, Map<StreamConfig, TextFieldCell>> rowFieldsMap = new HashMap<>();

    /**
     * Fires once the last changed row's send has been given its delay, and then unlocks the
     * buttons and closes the progress dialog.
     */
    private Timer applyButtonTimer;

    private JButton applyButton;
    private JButton cancelButton;

    /**
     * Modal dialog shown only when one Apply sends more than one row.
     */
    private JDialog dialogProgress;
    private JProgressBar progressBar;

    private static final int PROGRESS_MIN = 0;
    private static final int PROGRESS_MAX = 100;

    /**
     * Milliseconds added to the timer's initial delay for each extra changed row in one Apply.
     */
    private static final int DEFAULT_DELAY = 200;

    /**
     * The additional milliseconds added to the timer delay for each further stream set while the timer is running
     */
    private int applyButtonTimerDelay = DEFAULT_DELAY;

    /**
     * Keys a row's cell map; setupStreamRows puts only the first three constants into it.
     */
    public static enum StreamConfig {
        IGMP_IP_ADDRESS,
        STREAM_IP_ADDRESS,
        STREAM_PORT_ADDRESS,
        STREAM_ADDRESS_GROUP;
    }

    /**
     * Background colours chosen by getColorForStatus for the stream id label.
     */
    public static final Color OK_COLOR = new Color(0, 155, 0);
    public static final Color DISABLED_COLOR = new Color(168, 176, 179);
    public static final Color ERROR_COLOR = new Color(222, 55, 55);

    /**
     * Constructs a panel for a tab of one stream group
     *
     * @param owner                       owner of the panel
     * @param streamGroupNumber           group number that identifies the tab
     * @param numberOfStreams             number of stream rows shown in the tab
     * @param redundantStreamOffset       offset between the first stream index of the main group and the first stream
     *                                    index of the redundant group
     * @param igmpIpAdressKey             key to the igmp multicast address, null if type is TX
     * @param streamIpAddressKey          key to the stream destination ip address
     * @param streamIpPortKey             key to stream ip port
     * @param streamAddressGroupKey       key to the stream address group
     * @param streamStatusKey             key to the stream alarm status
     * @param streamStatusReportKey       key to the stream alarm report
     * @param streamBandwidthModeKey      key to the stream bandwith mode
     * @param redundancyModeKey           key to the redundancy mode
     * @param globalIgmpModeKey           key to the igmp mode, may be null
     * @param headerNames                 names of the column headers
     * @param type                        The type of stream (VIDEO or AUDIO), the tab is for
     */
    public RxTxStreamConfigTab(MTGenericPanelInterface owner, int streamGroupNumber, int numberOfStreams, int redundantStreamOffset, Key[] igmpIpAdressKey,
                               Key[] streamIpAddressKey, Key[] streamIpPortKey,
                               Key[] streamAddressGroupKey, Key[] streamStatusKey, Key[] streamStatusReportKey,
                               Key streamBandwidthModeKey, Key redundancyModeKey, Key globalIgmpModeKey,
                               String[] headerNames, StreamType type) {

        // All fields are assigned before the UI build, because the column layout depends on the
        // IGMP key, the type and the header names.
        this.owner = owner;
        this.streamGroupNumber = streamGroupNumber;
        this.numberOfStreams = numberOfStreams;
        this.redundantStreamOffset = redundantStreamOffset;
        this.igmpIpAdressKey = igmpIpAdressKey;
        this.streamIpAddressKey = streamIpAddressKey;
        this.streamIpPortKey = streamIpPortKey;
        this.streamAddressGroupKey = streamAddressGroupKey;
        this.streamStatusKey = streamStatusKey;
        this.streamStatusReportKey = streamStatusReportKey;
        this.streamBandwidthModeKey = streamBandwidthModeKey;
        this.redundancyModeKey = redundancyModeKey;
        this.globalIgmpModeKey = globalIgmpModeKey;
        this.headerNames = headerNames;
        this.type = type;

        if (log.isDebugEnabled()) {
            log.debug("streamGroupNumber=" + streamGroupNumber);
        }

        // The UI must exist before the proxy binding, since the handler writes into the row maps
        // and labels that initComponents fills.
        initComponents();
        initProxyHandler();
    }

    /**
     * Stores the mode and relabels every row, because non-redundant port numbers depend on it.
     */
    void notifyCardModeChanged(CardMode mode) {
        cardMode = mode;
        updateIdFields();
    }

    public void setIgmpV2Value(String igmpV2Value) {
        this.igmpV2Value = igmpV2Value;
    }

    /**
     * Lays the streams panel over rows 1 to 39 of a 44 by 60 grid and puts the 20-column button
     * strip at row 41, right-aligned with the panel. For TX spans, 40 + 10 - 20 puts the buttons
     * at column 30.
     */
    private void initComponents() {
        columnSpans = getColumnSpans();
        columnNames = getColumnNames();
        final int maxRowSpan = 44;

        setLayout(new MTGridLayout(maxRowSpan, MAX_COLUMNS));

        int columnSpanSum = Arrays.stream(columnSpans).sum();
        int startColumn = (MAX_COLUMNS - columnSpanSum) / 2;
        add(setStreamsPanel(), new MTGridLayoutConstraint(1, startColumn, 39, columnSpanSum));
        add(setButtonsPanel(), new MTGridLayoutConstraint(41, columnSpanSum + startColumn - 20, 2, 20));

        initDialogProgress();
    }

    /**
     * A null IGMP key array marks a TX tab; the audio variants add a leading wider column for the
     * audio range.
     */
    private int[] getColumnSpans() {
        if (igmpIpAdressKey == null) {
            return type.equals(StreamType.AUDIO) ? COLUMN_SPANS_AUDIO_TX : COLUMN_SPANS_TX;
        } else {
            return type.equals(StreamType.AUDIO) ? COLUMN_SPANS_AUDIO_RX : COLUMN_SPANS_RX;
        }
    }

    /**
     * Non-audio tabs have no audio id column, so the header at index 1 is dropped: [A, B, C, D]
     * becomes [A, C, D]. The result needs at least as many entries as columnSpans, since
     * setupColumnHeaders reads one name per span.
     */
    private String[] getColumnNames() {
    	
    	int videoStreamIndex = 1;
    	
        if (headerNames != null && headerNames.length > videoStreamIndex && !type.equals(StreamType.AUDIO)) {
            return IntStream.range(0, headerNames.length).filter(i -> i != videoStreamIndex)
                    .mapToObj(i -> headerNames[i])
                    .collect(Collectors.toList())
                    .toArray(new String[0]);
        }
        return headerNames;
    }

    /**
     * Binds a combo box to the global IGMP mode parameter, adds it to the owner's component list
     * and gives it the owner's proxy, then wraps it in a one-cell grid panel. globalIgmpModeKey
     * must be non-null here.
     */
    private Component setIgmpModePanel() {
        MTComboBox combo = new MTComboBox();
        combo.setCellsForComponents(3, 4);
        combo.setUseInset(false);
        combo.setFramed(false);
        owner.bindItem(combo, globalIgmpModeKey.name(), globalIgmpModeKey.info(), true);
        owner.getComponentsList().add(combo);
        combo.setProxy(owner.getProxy());
        JPanel igmpPanel = new JPanel(new MTGridLayout(1, 1));
        igmpPanel.add(combo, new MTGridLayoutConstraint(0, 0, 1, 1));

        return igmpPanel;
    }

    /**
     * Builds a grid with one row per stream plus two header rows, one column per grid unit of the
     * summed spans; the BorderLayout given to the constructor is replaced at once.
     */
    private JPanel setStreamsPanel() {

        int numberOfColumns = Arrays.stream(columnSpans).sum();
        final int numberOfRows = numberOfStreams + HEADER_ROW_SPAN;

        JPanel streamsPanel = new JPanel(new BorderLayout());

        //Number of rows= numberOfStreams + header rows
        streamsPanel.setLayout(new MTGridLayout(numberOfRows, numberOfColumns));

        streamsPanel.add(setupColumnHeaders(numberOfColumns), new MTGridLayoutConstraint(0, 0, HEADER_ROW_SPAN, numberOfColumns));
        streamsPanel.add(setupStreamRows(numberOfColumns), new MTGridLayoutConstraint(HEADER_ROW_SPAN, 0, numberOfStreams, numberOfColumns));

        return streamsPanel;

    }

    /**
     * Places headers left to right, moving the start column by each span: TX spans 5, 5, 5, 10, 7,
     * 8 start at 0, 5, 10, 15, 25, 32.
     */
    private JPanel setupColumnHeaders(int numberOfColumns) {
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new MTGridLayout(1, numberOfColumns));
        int column = 0;
        for (int columnIndex = 0; columnIndex < columnSpans.length; columnIndex++) {

            String columnName = columnNames[columnIndex];

            JComponent wrap = new JPanel(new BorderLayout());
            wrap.add(GuiUtils.createColumnHeader(columnName));
            wrap.setBorder(BorderFactory.createRaisedBevelBorder());

            int columnSpan = columnSpans[columnIndex];
            headerPanel.add(wrap, new MTGridLayoutConstraint(0, column, 1, columnSpans[columnIndex]));

            column += columnSpan;

        }

        return headerPanel;
    }


    /**
     * Builds one grid row per stream, walking columnIndex and columnSpanIdx in step so each cell
     * takes the next span. Id, port and lane labels start as "---" and get their text in
     * updateIdFields. The editable cells also start as "---", which the duplicate check ignores.
     */
    private JPanel setupStreamRows(int numberOfColumns) {
        JPanel streamsPanel = new JPanel();

        streamsPanel.setLayout(new MTGridLayout(numberOfStreams, numberOfColumns));

        String defaultCellValue = "---";

        for (int rowIndex = 0; rowIndex < numberOfStreams; rowIndex++) {
            int columnIndex = 0;
            int columnSpanIdx = 0;
            Map<StreamConfig, TextFieldCell> paramsMap = new HashMap<>();

            JPanel rowPanel = new JPanel();
            rowPanel.setLayout(new MTGridLayout(1, numberOfColumns));

            streamsPanel.add(rowPanel, new MTGridLayoutConstraint(rowIndex, 0, 1, numberOfColumns));

            // Odd rows hold redundant streams when redundancy is on; only they get the separating
            // border.
            if (rowIndex % 2 == 1) {
                rowPanelsMap.put(rowIndex, rowPanel);
            }

            JLabel lblStreamId = GuiUtils.createLabelField(defaultCellValue);
            // Opaque so the status colour set by updateStreamIdFieldColor shows as background.
            lblStreamId.setOpaque(true);
            rowPanel.add(lblStreamId, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
            streamIdFieldsMap.put(rowIndex, lblStreamId);

            columnIndex += columnSpans[columnSpanIdx];
            columnSpanIdx++;

            if (StreamType.AUDIO.equals(type)) {
                JLabel lblAudioId = GuiUtils.createLabelField(defaultCellValue);
                lblAudioId.setOpaque(true);
                rowPanel.add(lblAudioId, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
                audioIdFieldsMap.put(rowIndex, lblAudioId);

                columnIndex += columnSpans[columnSpanIdx];
                columnSpanIdx++;

            }

            JLabel lblPort = GuiUtils.createLabelField(defaultCellValue);
            rowPanel.add(lblPort, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
            portIdFieldsMap.put(rowIndex, lblPort);

            columnIndex += columnSpans[columnSpanIdx];
            columnSpanIdx++;

            JLabel lblLane = GuiUtils.createLabelField(defaultCellValue);
            rowPanel.add(lblLane, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
            laneIdFieldsMap.put(rowIndex, lblLane);

            columnIndex += columnSpans[columnSpanIdx];
            columnSpanIdx++;

            // The IGMP column is advanced only when present, matching span arrays that have an
            // IGMP entry only for RX.
            if (igmpIpAdressKey != null) {
                TextFieldCell igmpv3Field = new TextFieldCell(defaultCellValue, null);
                igmpv3Field.setInputVerifier(new IgmpV3AddressTextFieldVerifier(igmpv3Field));
                rowPanel.add(igmpv3Field, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
                paramsMap.put(StreamConfig.IGMP_IP_ADDRESS, igmpv3Field);

                columnIndex += columnSpans[columnSpanIdx];
                columnSpanIdx++;
            }

            if (streamIpAddressKey != null) {
                TextFieldCell ipField = new TextFieldCell(defaultCellValue, null);
                ipField.setInputVerifier(new StreamAddressTextFieldVerifier(ipField));
                rowPanel.add(ipField, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
                paramsMap.put(StreamConfig.STREAM_IP_ADDRESS, ipField);
            }

            // The column advances even without an IP key, so the later columns keep their places
            // in the span array.
            columnIndex += columnSpans[columnSpanIdx];
            columnSpanIdx++;

            if (streamIpPortKey != null) {
                TextFieldCell portField = new TextFieldCell(defaultCellValue, null);
                portField.setInputVerifier(new PortTextFieldVerifier(portField));
                rowPanel.add(portField, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
                paramsMap.put(StreamConfig.STREAM_PORT_ADDRESS, portField);
            }

            // The port column is likewise always reserved, keeping the provisioning label in the
            // last span.
            columnIndex += columnSpans[columnSpanIdx];
            columnSpanIdx++;

            JLabel lblBandwidth = GuiUtils.createLabelField(defaultCellValue);
            rowPanel.add(lblBandwidth, new MTGridLayoutConstraint(0, columnIndex, 1, columnSpans[columnSpanIdx]));
            provisioningFieldsMap.put(rowIndex, lblBandwidth);

            rowFieldsMap.put(rowIndex, paramsMap);
        }

        return streamsPanel;
    }

    /**
     * With redundancy on, each group covers numberOfStreams / 2 main streams. For 24 rows, group 2
     * starts at 24 when on and at 48 when off.
     */
    private int getFirstStreamIndex(int groupNumber) {
        int indexFactor = isRedundancyActive ? numberOfStreams / 2 : numberOfStreams;
        return groupNumber * indexFactor;
    }

    /**
     * Last main stream of the group: for 24 rows and group 2 that is 24 + 11 = 35 when on and 48 +
     * 23 = 71 when off.
     */
    private int getLastStreamIndex(int groupNumber) {
        int indexFactor = isRedundancyActive ? numberOfStreams / 2 : numberOfStreams;
        return (groupNumber * indexFactor) + (indexFactor - 1);
    }

    /**
     * Video provisioning follows the bandwidth flag, the 6HD flag choosing BANDWIDTH_1_5_GBPS;
     * other types take a fixed text from the type.
     */
    private String getProvisioning() {
        String provisioning = "";
        switch (type) {
            case VIDEO:
                provisioning = is6HdBandwidth ? RxTxStreamConfigConstants.BANDWIDTH_1_5_GBPS : RxTxStreamConfigConstants.BANDWIDTH_3_GBPS;
                break;
            default:
                provisioning = type.getProvisioning();
                break;
        }
        return provisioning;
    }

    private String getPortId(int rowIndex) {
        return isRedundancyActive ? getPortIdRedundancyOn(rowIndex) : getPortIdRedundancyOff(rowIndex);
    }

    /**
     * Calculates portId when redundancy is active
     *
     * @param rowIndex
     * @return interface port number
     */
    private String getPortIdRedundancyOn(int rowIndex) {

        int streamsPerLane = (is6HdBandwidth) ? 6 : 3;
        int lanesPerPort = 4;

        int mainStreamIndex = getFirstStreamIndex(streamGroupNumber) + (rowIndex / 2);
        int mainPortId = RxTxStreamConfigConstants.portMappingForRedundancy.get((mainStreamIndex / (streamsPerLane * lanesPerPort)) + 1);
        int redundantPortId = mainPortId + 3;
        int portIdForRow = isRowWithRedundantStream(rowIndex) ? redundantPortId : mainPortId;

        return String.valueOf(portIdForRow);
    }

    /**
     * Calculates portId when redundancy is not active
     *
     * @param rowIndex
     * @return interface port number
     */
    private String getPortIdRedundancyOff(int rowIndex) {

        // With 6HD, group 1 and 24 rows, row 0 is stream 24, and 24 / 24 + 1 gives port 2. The
        // shift applies only in VIDEO_AUDIO or VIDEO_ONLY card mode, so a null card mode never
        // shifts; port 4 becomes 7.
        int streamsPerLane = (is6HdBandwidth) ? 6 : 3;
        int lanesPerPort = 4;

        int streamIndex = getFirstStreamIndex(streamGroupNumber) + rowIndex;
        int portId = (streamIndex / (streamsPerLane * lanesPerPort)) + 1;

        // in 6HD bandwidth, ports from 4 on are shifted by 3
        if ((CardMode.VIDEO_AUDIO.equals(cardMode) || CardMode.VIDEO_ONLY.equals(cardMode)) && is6HdBandwidth && portId >= 4) {
            portId += 3;
        }

        return String.valueOf(portId);
    }

    private String getLaneId(int rowIndex) {
        return isRedundancyActive ? getLaneIdRedundancyOn(rowIndex) : getLaneIdRedundancyOff(rowIndex);
    }

    /**
     * Lanes cycle 1 to 4 over blocks of streamsPerLane: with 3 per lane, stream 14 gives 14 / 3 =
     * 4, 4 % 4 = 0, so lane 1.
     */
    private String getLaneIdRedundancyOff(int rowIndex) {
        int streamsPerLane = is6HdBandwidth ? 6 : 3;
        int streamIndex = getFirstStreamIndex(streamGroupNumber) + rowIndex;
        int laneId = ((streamIndex / streamsPerLane) % 4) + 1;
        return String.valueOf(laneId);
    }

    /**
     * Unlike the port, the lane uses the row's real stream index, so a redundant row's lane comes
     * from its offset index.
     */
    private String getLaneIdRedundancyOn(int rowIndex) {
        int streamsPerLane = is6HdBandwidth ? 6 : 3;
        int streamIndexForRow = getStreamIndexForRow(rowIndex, isRedundancyActive);
        int laneId = ((streamIndexForRow / streamsPerLane) % 4) + 1;
        return String.valueOf(laneId);
    }

    private String getStreamId(int rowIndex, StreamType streamType) {

        return isRedundancyActive ? getStreamIdRedundancyOn(rowIndex, streamType) : getStreamIdRedundancyOff(rowIndex, streamType);

    }

    /**
     * An audio stream n covers the numbers (n - 1) * 16 + 1 to n * 16, so stream 3 is shown as 33
     * and 48 in STREAM_AUDIO_FORMAT.
     */
    private String getAudioStreamId(int streamId) {
        return String.format(RxTxStreamConfigConstants.STREAM_AUDIO_FORMAT,
                ((streamId - 1) * 16) + 1,
                streamId * 16);
    }

    private String getVideoStreamId(int streamId) {
        return String.valueOf(streamId);
    }

    /**
     * Each row is its own stream, numbered from the group's first index plus INDEX_OFFSET.
     */
    private String getStreamIdRedundancyOff(int rowIndex, StreamType streamType) {
        int streamId = getFirstStreamIndex(streamGroupNumber) + rowIndex + RxTxStreamConfigConstants.INDEX_OFFSET;
        return streamType.equals(StreamType.AUDIO) ? getAudioStreamId(streamId) : getVideoStreamId(streamId);
    }

    /**
     * Both rows of a pair share the main stream's number; only the main or redundant format around
     * it differs.
     */
    private String getStreamIdRedundancyOn(int rowIndex, StreamType streamType) {
        int streamId = getFirstStreamIndex(streamGroupNumber) + (rowIndex / 2) + RxTxStreamConfigConstants.INDEX_OFFSET;
        String formatter = isRowWithRedundantStream(rowIndex) ? RxTxStreamConfigConstants.STREAM_REDUNDANT_FORMAT : RxTxStreamConfigConstants.STREAM_MAIN_FORMAT;
        String streamLabel = streamType.equals(StreamType.AUDIO) ? getAudioStreamId(streamId) : getVideoStreamId(streamId);
        return String.format(formatter, streamLabel);
    }

    private boolean isRowWithRedundantStream(int rowIndex) {
        return rowIndex % 2 == 1;
    }

    /**
     * With redundancy on, group 1, 24 rows and offset 48, row 5 maps to main stream 12 + 2 = 14
     * and, being odd, to 14 + 48 = 62.
     */
    private int getStreamIndexForRow(int rowIndex, boolean isRedundancyMode) {
        if (isRedundancyMode) {
        	int mainStreamIndex = getFirstStreamIndex(streamGroupNumber) + (rowIndex / 2);
            int redundantStreamIndex = mainStreamIndex + redundantStreamOffset;
            return isRowWithRedundantStream(rowIndex) ? redundantStreamIndex : mainStreamIndex;

        } else {
            return getFirstStreamIndex(streamGroupNumber) + rowIndex;
        }
    }

    /**
     * Inverse of getStreamIndexForRow: with the numbers above, stream 62 ≥ 48 gives 62 - 48 - 12 =
     * 2 and row 2 * 2 + 1 = 5. Streams of other groups land outside 0..23 and give -1, which
     * callers skip; rows above 23 are never produced.
     */
    private int getRowForStreamIndex(int streamIndex, boolean isRedundancyMode) {
        int row = -1;
        if (isRedundancyMode) {
            if (streamIndex < redundantStreamOffset) {
                int streambase = streamIndex - getFirstStreamIndex(streamGroupNumber);
                row = streambase * 2;
            } else {
                int streambase = streamIndex - redundantStreamOffset - getFirstStreamIndex(streamGroupNumber);
                row = streambase * 2 + 1;
            }
        } else {
            row = streamIndex - getFirstStreamIndex(streamGroupNumber);
        }
        if (row < 0 || row > 23) {
            row = -1;
        }
        return row;
    }

    /**
     * Sets the per-row increment that setStream adds to the timer's initial delay.
     */
    public void setApplyButtonTimerDelay(int delay) {
        applyButtonTimerDelay = delay;
    }

    /**
     * The timer is created with zero delay, and its action resets the initial delay to 0 for the
     * next Apply. It stops first so the repeating Swing timer fires only once per Apply.
     */
    private void initApplyButtonTimer() {
        applyButtonTimer = new Timer(0, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                applyButtonTimer.stop();
                applyButtonTimer.setInitialDelay(0);
                hideDialogProgress();
                setEnabledButtons(true);
            }
        });
    }

    private void setEnabledButtons(boolean isEnabled) {

        applyButton.setEnabled(isEnabled);
        cancelButton.setEnabled(isEnabled);

    }

    /**
     * The timer must exist before the buttons can trigger setStream. Apply fills columns 0 to 3 of
     * a 9-column strip and Cancel fills 5 to 8, leaving column 4 as a gap.
     */
    private Component setButtonsPanel() {
        initApplyButtonTimer();
        applyButton = new JButton("Apply");
        applyButton.setFont(GuiUtils.FONT_PLAIN);
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                doApply();

            }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.setFont(GuiUtils.FONT_PLAIN);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                doCancel();
            }
        });

        JPanel buttonPanel = new JPanel(new MTGridLayout(1, 9));
        buttonPanel.add(applyButton, new MTGridLayoutConstraint(0, 0, 1, 4));
        buttonPanel.add(cancelButton, new MTGridLayoutConstraint(0, 5, 1, 4));

        return buttonPanel;
    }

    /**
     * Sends nothing if any two rows share an address. Otherwise every row runs setStream, and the
     * dialog opens only when a second changed row raised the initial delay above 0. For three
     * changed rows and delay 200, the delay grows 0, 200, 400.
     */
    private void doApply() {

        if (isDuplicateAddress()) {
            JOptionPane.showConfirmDialog(RxTxStreamConfigTab.this,
                    "Found Duplicate Addresses, please remove duplicates and retry <Apply>", "Error", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);

        } else {

            rowFieldsMap.forEach((rowIdx, streamConfigMap) -> setStream(rowIdx, streamConfigMap));

            if (applyButtonTimer.getInitialDelay() != 0) {
                showDialogProgress();
            }

        }

    }

    /**
     * Calls cancel on every editable cell in every row, whether edited or not.
     */
    private void doCancel() {
        rowFieldsMap.forEach((row, fieldsMap) -> {
            if (fieldsMap != null) {
                fieldsMap.forEach((streamConfig, textField) -> {
                    if (textField != null) {
                        textField.cancel();
                    }
                });
            }
        });
    }

    /**
     * Binds one processor per parameter name, all sharing one handler that tells values apart by
     * key name. The bandwidth and redundancy keys are bound unconditionally and must be non-null.
     */
    private void initProxyHandler() {

        proxyHandler = new ProxyHandler();

        GenericProxyProcessor processor;

        if (streamAddressGroupKey != null) {
            for (Key key : streamAddressGroupKey) {
                processor = new GenericProxyProcessor(key.name(), proxyHandler);
                owner.bindItem(processor, key.name(), null, false);
            }

        }

        if (streamStatusKey != null) {
            for (Key key : streamStatusKey) {
                processor = new GenericProxyProcessor(key.name(), proxyHandler);
                owner.bindItem(processor, key.name(), null, false);
            }
        }

        if (streamStatusReportKey != null) {
            for (Key key : streamStatusReportKey) {
                processor = new GenericProxyProcessor(key.name(), proxyHandler);
                owner.bindItem(processor, key.name(), null, false);
            }
        }

        if (globalIgmpModeKey != null) {
            processor = new GenericProxyProcessor(globalIgmpModeKey.name(), proxyHandler);
            owner.bindItem(processor, globalIgmpModeKey.name(), null, false);
        }

        processor = new GenericProxyProcessor(streamBandwidthModeKey.name(), proxyHandler);
        owner.bindItem(processor, streamBandwidthModeKey.name(), null, false);


        processor = new GenericProxyProcessor(redundancyModeKey.name(), proxyHandler);
        owner.bindItem(processor, redundancyModeKey.name(), null, false);

    }


    /**
     * Checks the IGMP mode name first, then bandwidth and redundancy, then searches the address,
     * status and report arrays, where the matching array index is the stream index. Any exception
     * in a branch is logged as a warning, and the value is dropped.
     */
    private final class ProxyHandler implements ProxyProcessorListener {

        public void newVal(String keyName, Object newValue) {

            try {

                if (globalIgmpModeKey != null && keyName.equals(globalIgmpModeKey.name())) {
                    // Disables every IGMP cell when the mode string equals igmpV2Value and enables
                    // them otherwise.
                    boolean isIgmpV2 = ((String) newValue).equals(igmpV2Value);
                    //in IGMP Mode v2 the igmpIpAddresses are disabled so a user cannot insert values.
                    for (int rowIndex = 0; rowIndex < numberOfStreams; rowIndex++) {
                        rowFieldsMap.get(rowIndex).get(StreamConfig.IGMP_IP_ADDRESS).setEnabled(!isIgmpV2);
                    }
                } else if (keyName.equals(streamBandwidthModeKey.name())) {
                    if (!(newValue instanceof Boolean)) {
                        log.error("[ProxyHandler.newValue] wrong type for new value, expected boolean");
                        return;
                    }
                    // Lane size, port numbers and provisioning depend on this flag, so the title
                    // and all labels are rebuilt.
                    is6HdBandwidth = (Boolean) newValue;
                    updateTabName();
                    updateIdFields();

                } else if (keyName.equals(redundancyModeKey.name())) {
                    if (!(newValue instanceof Boolean)) {
                        log.error("[ProxyHandler.newValue] wrong type for new value, expected boolean");
                        return;
                    }

                    // Switching redundancy changes which stream each row shows, so borders, title
                    // and labels are redone. Addresses and status are then re-read from the proxy
                    // for the new row mapping.
                    isRedundancyActive = (Boolean) newValue;
                    updateRowPanelBorders();
                    updateTabName();
                    updateIdFields();
                    updateStreamAddressesFromProxy();
                    updateStreamIdFieldStatusFromProxy();

                } else {

                    // Each of these arrays must be non-null here, since an unmatched name falls
                    // through to the next array.
                    for (int idx = 0; idx < streamAddressGroupKey.length; idx++) {
                        if (keyName.equals(streamAddressGroupKey[idx].name())) {
                            updateStreamAddressConfig(idx, newValue);
                            return;
                        }
                    }

                    for (int idx = 0; idx < streamStatusKey.length; idx++) {
                        if (keyName.equals(streamStatusKey[idx].name())) {
                            updateStreamIdFieldColor(idx, newValue);
                            return;
                        }
                    }

                    for (int idx = 0; idx < streamStatusReportKey.length; idx++) {
                        if (keyName.equals(streamStatusReportKey[idx].name())) {
                            updateStreamIdFieldTooltip(idx, newValue);
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                log.warn("newVal - Failed: " + keyName + " = " + newValue, e);
            }

        }

        /**
         * Info updates are ignored.
         */
        public void newInfo(String key, Object val) {
        }

    }


    /**
     * Updates the panel borders of rows with odd index (the ones containing the redundant stream)
     * if redundancy is active
     * and disables the border completely, if redundancy is not active
     */
    private void updateRowPanelBorders() {
        // A 2-pixel line under each redundant row closes each main/redundant pair; width 0 removes
        // the line when redundancy is off.
        Color color = MetalLookAndFeel.getControlTextColor();
        Border border = BorderFactory.createMatteBorder(0, 0, isRedundancyActive ? 2 : 0, 0, color);

        rowPanelsMap.forEach((idx, panel) -> {
            if (panel != null) {
                panel.setBorder(border);
            }
        });
    }

    /**
     * Updates all row addresses from the proxy data.
     */
    private void updateStreamAddressesFromProxy() {

        // Reads the group's main streams and, with redundancy on, their partners. Group 1, 24 rows
        // and offset 48 read streams 12 to 23 and 60 to 71 when on, and 24 to 47 when off.
        try {

            int startMainStreamIndex = getFirstStreamIndex(streamGroupNumber);
            int mainNumberOfStreams = isRedundancyActive ? numberOfStreams / 2 : numberOfStreams;
            int startRedundancyStreamIndex = startMainStreamIndex + redundantStreamOffset;
            int redundantNumberOfStreams = isRedundancyActive ? numberOfStreams / 2 : 0;

            if (streamAddressGroupKey != null) {

                for (int idx = startMainStreamIndex; idx < startMainStreamIndex + mainNumberOfStreams; idx++) {
                    // Parameters the proxy doesn't return are skipped, leaving those rows as they
                    // are.
                    Object param = owner.getProxy().getParameter(streamAddressGroupKey[idx].name());
                    if (param != null) {
                        updateStreamAddressConfig(idx, ((MTParameter) param).getValue());
                    }
                }

                if (isRedundancyActive) {
                    for (int idx = startRedundancyStreamIndex; idx < startRedundancyStreamIndex + redundantNumberOfStreams; idx++) {
                        Object param = owner.getProxy().getParameter(streamAddressGroupKey[idx].name());
                        if (param != null) {
                            updateStreamAddressConfig(idx, ((MTParameter) param).getValue());
                        }
                    }

                }
            }


        } catch (RemoteException e) {
            log.error("[updateStreamAddressesFromProxy]", e);
        } catch (Exception e) {
            log.error("[updateStreamAddressesFromProxy]", e);
        }

    }

    /**
     * Only map values are used, and each of the three entries is optional. IP addresses come as
     * lists of numbers and the port as an Integer, looked up by this stream's key names.
     */
    private void updateStreamAddressConfig(int streamIndex, Object newValue) {
        int rowIndex = getRowForStreamIndex(streamIndex, isRedundancyActive);
        if (isRowIndexInvalid(rowIndex)) return;
        if (newValue instanceof Map<?, ?>) {
            Map<String, ?> data = (Map<String, ?>) newValue;

            // Check if IGMP IP address has value //
            if (igmpIpAdressKey != null && data.containsKey(igmpIpAdressKey[streamIndex].name())) {
                updateIpAddress(rowIndex, StreamConfig.IGMP_IP_ADDRESS, (List<Number>) data.get(igmpIpAdressKey[streamIndex].name()));
            }

            // Check if Stream IP address has value //
            if (streamIpAddressKey != null && data.containsKey(streamIpAddressKey[streamIndex].name())) {
                updateIpAddress(rowIndex, StreamConfig.STREAM_IP_ADDRESS, (List<Number>) data.get(streamIpAddressKey[streamIndex].name()));
            }

            // Check if Stream Port number has value //
            if (streamIpPortKey != null && data.containsKey(streamIpPortKey[streamIndex].name())) {
                updatePort(rowIndex, StreamConfig.STREAM_PORT_ADDRESS, (Integer) data.get(streamIpPortKey[streamIndex].name()));
            }

        }

    }

    private boolean isRowIndexInvalid(int index) {
        return (index == -1);
    }

    private void updateIpAddress(int rowIdx, StreamConfig configType, List<Number> value) {

        String ipString = value.stream().map(intValue -> Integer.toString((Integer) intValue)).collect(Collectors.joining("."));

        TextFieldCell cell = rowFieldsMap.get(rowIdx).get(configType);
        if (cell != null) {
            // Sets the value that setStream later compares the edited value against.
            cell.setUpdateValue(ipString);
        }
    }

    /**
     * Ports outside PORT_RANGE_MIN..PORT_RANGE_MAX are ignored, and the cell keeps its previous
     * value.
     */
    private void updatePort(int rowIdx, StreamConfig configType, Integer port) {

        if (portAddresIsValid(port)) {
            TextFieldCell cell = rowFieldsMap.get(rowIdx).get(configType);
            if (cell != null) {
                cell.setUpdateValue(String.valueOf(port));
            }

        }
    }

    private boolean portAddresIsValid(Integer port) {
        return (port >= RxTxStreamConfigConstants.PORT_RANGE_MIN && port <= RxTxStreamConfigConstants.PORT_RANGE_MAX);

    }

    /**
     * Audio tabs also show the row's plain stream number in the audio id column, so it is built as
     * the VIDEO id; the first column then shows the audio range.
     */
    private void updateIdFields() {
        audioIdFieldsMap.forEach((rowIndex, field) -> {
            field.setText(getStreamId(rowIndex, StreamType.VIDEO));
        });

        streamIdFieldsMap.forEach((rowIndex, field) -> {
            field.setText(getStreamId(rowIndex, type));
        });

        portIdFieldsMap.forEach((rowIndex, field) -> {
            field.setText(getPortId(rowIndex));
        });

        laneIdFieldsMap.forEach((rowIndex, field) -> {
            field.setText(getLaneId(rowIndex));
        });

        provisioningFieldsMap.forEach((key, field) -> {
            field.setText(getProvisioning());
        });
    }

    /**
     * The tab must already sit inside a JTabbedPane. The title spans the first to last stream id,
     * so audio ids 1 to 12 give a range of 1 to 192.
     */
    private void updateTabName() {
        String formatter = igmpIpAdressKey != null ? RxTxStreamConfigConstants.RX_TAB_NAME_FORMAT : RxTxStreamConfigConstants.TX_TAB_NAME_FORMAT;
        int firstStreamId = getFirstStreamId(streamGroupNumber);
        int lastStreamId = getLastStreamId(streamGroupNumber);

        String tabTitle = String.format(formatter, firstStreamId, lastStreamId);
        JTabbedPane tabbedPane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
        tabbedPane.setTitleAt(tabbedPane.indexOfComponent(this), tabTitle);
    }

    /**
     * For audio, the first id becomes the start of its block of 16.
     */
    private int getFirstStreamId(int groupNumber) {
        int id = getFirstStreamIndex(groupNumber) + RxTxStreamConfigConstants.INDEX_OFFSET;
        return type.equals(StreamType.AUDIO) ? ((id - 1) * 16) + 1 : id;

    }

    /**
     * For audio, the last id becomes the end of its block of 16.
     */
    private int getLastStreamId(int groupNumber) {
        int id = getLastStreamIndex(groupNumber) + RxTxStreamConfigConstants.INDEX_OFFSET;
        return type.equals(StreamType.AUDIO) ? (id * 16) : id;
    }


    /**
     * A row counts as changed when any cell's edited value differs from its update value. Each
     * changed row restarts the shared timer with its initial delay raised by
     * applyButtonTimerDelay. It then sends a single "SET" map with the row's values under its
     * stream's key names, written through the stream's address group key.
     */
    private void setStream(int rowIndex, Map<StreamConfig, TextFieldCell> streamMap) {

        final boolean isChanged = !streamMap.values().stream()
                .allMatch(textfield -> textfield.getCurrentValue().equals(textfield.getUpdateValue()));


        if (isChanged && streamAddressGroupKey != null) {

            try {
                setEnabledButtons(false);
                if (!applyButtonTimer.isRunning()) {
                    applyButtonTimer.start();
                } else {
                    applyButtonTimer.setInitialDelay(applyButtonTimer.getInitialDelay() + applyButtonTimerDelay);
                    applyButtonTimer.restart();
                }

                int streamIndex = getStreamIndexForRow(rowIndex, isRedundancyActive);

                Map<String, Object> data = new HashMap<>();

                TextFieldCell textCell;

                textCell = streamMap.get(StreamConfig.IGMP_IP_ADDRESS);
                if (textCell != null) {
                    data.put(igmpIpAdressKey[streamIndex].name(), getIpAddressAsList(textCell.getCurrentValue()));
                }

                textCell = streamMap.get(StreamConfig.STREAM_IP_ADDRESS);
                if (textCell != null) {
                    data.put(streamIpAddressKey[streamIndex].name(), getIpAddressAsList(textCell.getCurrentValue()));

                }

                textCell = streamMap.get(StreamConfig.STREAM_PORT_ADDRESS);
                if (textCell != null) {
                    // A port text that isn't a number throws here; the exception is logged and
                    // that row is not sent.
                    data.put(streamIpPortKey[streamIndex].name(), Integer.parseInt(textCell.getCurrentValue()));
                }

                Key groupKey =  streamAddressGroupKey[streamIndex];
                // Each cell's own timer starts before the request goes out.
                streamMap.values().forEach( textField -> textField.startTimer());

                owner.getProxy().setParameter(groupKey.name(), "SET", data);

            } catch (Exception e) {
                log.error("[doApply-setStream]", e);
            }

        } else {
            // Unchanged rows, and every row of a tab without group keys, have their cells
            // cancelled.
            streamMap.values().forEach(textField -> textField.cancel());
        }
    }

    private List<Number> getIpAddressAsList(String ipAsString) {
        String[] tokens = ipAsString.split("\\.");
        return Arrays.stream(tokens).map(Integer::parseInt).collect(Collectors.toList());
    }

    private boolean isDuplicateAddress() {
        boolean foundDuplicate = false;
        // Rows whose address still shows the placeholder hold no address yet and don't count.
        Set<String> addresses = new HashSet<>();
        for (Map<StreamConfig, TextFieldCell> streamMap : rowFieldsMap.values()) {
            TextFieldCell ipCell = streamMap.get(StreamConfig.STREAM_IP_ADDRESS);
            TextFieldCell portCell = streamMap.get(StreamConfig.STREAM_PORT_ADDRESS);
            if (ipCell != null && portCell != null && !"---".equals(ipCell.getCurrentValue())
                    && !addresses.add(ipCell.getCurrentValue() + ":" + portCell.getCurrentValue())) {
                foundDuplicate = true;
            }
        }

        return foundDuplicate;
    }

    /**
     * Uses the same main and redundant stream ranges as updateStreamAddressesFromProxy. Nothing is
     * read unless both status key arrays exist.
     */
    private void updateStreamIdFieldStatusFromProxy() {

        try {

            int startMainStreamIndex = getFirstStreamIndex(streamGroupNumber);
            int mainNumberOfStreams = isRedundancyActive ? numberOfStreams / 2 : numberOfStreams;
            int startRedundancyStreamIndex = startMainStreamIndex + redundantStreamOffset;
            int redundantNumberOfStreams = isRedundancyActive ? numberOfStreams / 2 : 0;

            if (streamStatusKey != null && streamStatusReportKey != null) {

                for (int idx = startMainStreamIndex; idx < startMainStreamIndex + mainNumberOfStreams; idx++) {
                    //Update ColorStatus
                    Object param = owner.getProxy().getParameter(streamStatusKey[idx].name());
                    if (param != null) {
                        updateStreamIdFieldColor(idx, ((MTParameter) param).getValue());
                    }

                    //Update Tooltip
                    param = owner.getProxy().getParameter(streamStatusReportKey[idx].name());
                    if (param != null) {
                        updateStreamIdFieldTooltip(idx, ((MTParameter) param).getValue());
                    }

                }

                if (isRedundancyActive) {
                    for (int idx = startRedundancyStreamIndex; idx < startRedundancyStreamIndex + redundantNumberOfStreams; idx++) {
                        //Update ColorStatus
                        Object param = owner.getProxy().getParameter(streamStatusKey[idx].name());
                        if (param != null) {
                            updateStreamIdFieldColor(idx, ((MTParameter) param).getValue());
                        }

                        //Update Tooltip
                        param = owner.getProxy().getParameter(streamStatusReportKey[idx].name());
                        if (param != null) {
                            updateStreamIdFieldTooltip(idx, ((MTParameter) param).getValue());
                        }

                    }
                }
            }


        } catch (RemoteException e) {
            log.error("[updateStreamIdFieldStatusFromProxy]", e);
        } catch (Exception e) {
            log.error("[updateStreamIdFieldStatusFromProxy]", e);
        }

    }

    /**
     * Non-string values are logged and ignored. Streams outside this tab map to row -1 and change
     * nothing.
     */
    private void updateStreamIdFieldColor(int streamIndex, Object newValue) {

        if (!(newValue instanceof String)) {
            log.error("[updateStreamIdFieldColor] illegal argument:" + newValue.getClass());
            return;
        }

        Color color = getColorForStatus((String) newValue);
        int rowIndex = getRowForStreamIndex(streamIndex, isRedundancyActive);
        if (!isRowIndexInvalid(rowIndex)) {
            streamIdFieldsMap.get(rowIndex).setBackground(color);

        }

    }

    private void updateStreamIdFieldTooltip(int streamIndex, Object newValue) {

        if (!(newValue instanceof String)) {
            log.error("[updateStreamIdFieldTooltip] illegal argument:" + newValue.getClass());
            return;
        }

        String tooltipText = (String) newValue;
        int rowIndex = getRowForStreamIndex(streamIndex, isRedundancyActive);

        if (!isRowIndexInvalid(rowIndex)) {
            streamIdFieldsMap.get(rowIndex).setToolTipText(tooltipText);

        }

    }

    /**
     * Any status other than the three known ones shows the disabled colour.
     */
    private Color getColorForStatus(String status) {
        Color color;
        switch (status) {
            case "ALARM_DISABLED":
                color = DISABLED_COLOR;
                break;
            case "ALARM_ON":
                color = ERROR_COLOR;
                break;
            case "ALARM_OFF":
                color = OK_COLOR;
                break;
            default:
                color = DISABLED_COLOR;
        }
        return color;
    }

    // ================================= PROGRESS BAR

    private void initDialogProgress() {
        // Modal dialog owned by a new hidden frame; it can't be closed by the user and is closed
        // only by hideDialogProgress.
        dialogProgress = new JDialog(new JFrame(), "Operation in progress. Please wait...", true);
        dialogProgress.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialogProgress.setLocationRelativeTo(this);
        dialogProgress.setSize(new Dimension(275, 55));
        dialogProgress.setMaximumSize(new Dimension(275, 55));

        progressBar = new JProgressBar(PROGRESS_MIN, PROGRESS_MAX);
        dialogProgress.add(BorderLayout.CENTER, progressBar);
        progressBar.setIndeterminate(false);
        dialogProgress.setVisible(false);

    }

    /**
     * A modal dialog blocks the caller in setVisible until hidden. Swing keeps dispatching events
     * meanwhile, so the timer can still fire and close it.
     */
    private void showDialogProgress() {
        if (dialogProgress != null) {
            progressBar.setIndeterminate(true);
            dialogProgress.setVisible(true);
        }
    }

    /**
     * Fills the bar, then hides and disposes the dialog; it is shown again on the next multi-row
     * Apply.
     */
    private void hideDialogProgress() {

        if (dialogProgress != null) {

            progressBar.setIndeterminate(false);
            progressBar.setValue(PROGRESS_MAX);
            dialogProgress.setVisible(false);
            dialogProgress.dispose();

        }
    }


}

/*
 * Stand-in for the card, its card service and the monitoring host's connection to it, in one class. The card
 * service and the host can't be had here: this holds the card's parameter values by key name, hands features
 * their StateHandler, and is the panels' owner and proxy.
 */
package host;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.State;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.panel.MTGenericPanelInterface;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class StandInCard implements MTGenericPanelInterface, MTProxy {

	private static final Logger log = Logger.getLogger(StandInCard.class);

	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, List<GenericProxyProcessor>> processors = new HashMap<>();
	/** The observer that owns each unit of work, by unit id. */
	private final Map<String, StateObserver> owners = new HashMap<>();
	/** The observer that watches each unit of work; the unit holds the keys it watches. */
	private final Map<UnitOfWork, StateObserver> watchers = new LinkedHashMap<>();
	private final List<Component> components = new ArrayList<>();

	/**
	 * @return the StateHandler that the card service hands the observer
	 */
	public StateHandler handlerFor(StateObserver observer) {
		return new StateHandler() {
			@Override
			public void requestOwnership(Set<UnitOfWork> unitsOfWork, PushStrategyType pushStrategy) {
				unitsOfWork.forEach(unit -> owners.put(unit.getId(), observer));
			}

			@Override
			public void addInterests(Set<UnitOfWork> unitsOfWork) {
				unitsOfWork.forEach(unit -> watchers.put(unit, observer));
			}

			@Override
			public void set(RuntimeMessage message) {
				StandInCard.this.set(message);
			}
		};
	}

	/**
	 * Stores every value of the message and hands each to the processors bound to its key, then tells each
	 * watched unit that one of those keys belongs to its new state.
	 */
	public void set(RuntimeMessage message) {
		Map<UnitOfWork, StateObserver> changed = new LinkedHashMap<>();
		message.getParameters().forEach((key, value) -> {
			log.info("stored " + key + " = " + value);
			values.put(key, value);
			processors.getOrDefault(key, Collections.emptyList()).forEach(processor -> handOn(processor, value));
			watchers.forEach((unit, observer) -> {
				if (unit.getInterests().contains(key)) {
					changed.put(unit, observer);
				}
			});
		});
		changed.forEach((unit, observer) -> {
			Map<String, Object> state = new HashMap<>();
			unit.getInterests().stream().filter(values::containsKey).forEach(key -> state.put(key, values.get(key)));
			observer.updated(new StateChangeEvent(unit.getId(), new State(state)));
		});
	}

	/**
	 * Values reach a processor later, on the Swing event thread, as they do from the host.
	 */
	private void handOn(GenericProxyProcessor processor, Object value) {
		SwingUtilities.invokeLater(() -> processor.newVal(value));
	}

	@Override
	public void bindItem(Object item, String key, String info, boolean editable) {
		if (item instanceof GenericProxyProcessor) {
			GenericProxyProcessor processor = (GenericProxyProcessor) item;
			processors.computeIfAbsent(key, k -> new ArrayList<>()).add(processor);
			if (values.containsKey(key)) {
				handOn(processor, values.get(key));
			}
		}
	}

	@Override
	public List<Component> getComponentsList() {
		return components;
	}

	@Override
	public MTProxy getProxy() {
		return this;
	}

	@Override
	public MTParameter getParameter(String key) {
		return values.containsKey(key) ? new MTParameter(values.get(key)) : null;
	}

	/**
	 * A key that a feature owns is requested from that feature; any other is set on the card.
	 */
	@Override
	public void setParameter(String key, String command, Object value) {
		StateObserver owner = owners.get(key);
		if (owner != null) {
			owner.requested(new StateChangeEvent(key, new State(Collections.singletonMap(key, value))));
		} else {
			set(new RuntimeMessage(Collections.singletonMap(key, value)));
		}
	}
}

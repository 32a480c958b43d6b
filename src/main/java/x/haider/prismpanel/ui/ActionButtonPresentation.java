/*
 * Tags Sodium flat buttons as undo, apply or done so drawing code can look up a widget's role;
 * unregistered widgets map to null.
 */
package x.haider.prismpanel.ui;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;

public final class ActionButtonPresentation {
	public enum Role { UNDO, APPLY, DONE }

	/**
	 * Weak keys let discarded screens' buttons be collected; the map is synchronized for
	 * concurrent access.
	 */
	private static final Map<FlatButtonWidget, Role> ROLES = Collections.synchronizedMap(new WeakHashMap<>());

	private ActionButtonPresentation() {
	}

	public static void register(FlatButtonWidget undo, FlatButtonWidget apply, FlatButtonWidget done) {
		ROLES.put(undo, Role.UNDO);
		ROLES.put(apply, Role.APPLY);
		ROLES.put(done, Role.DONE);
	}

	public static Role role(FlatButtonWidget widget) {
		return ROLES.get(widget);
	}
}

/*
 * Records which buttons are the action and dismiss buttons of the donation modal, so other code
 * can ask role for a button's part.
 */
package x.haider.prismpanel.ui;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;

/** Identifies the button pair owned by the optional-donation modal. */
public final class DonationButtonPresentation {
  public enum Role {
    ACTION,
    DISMISS
  }

  /**
   * Weak-keyed sets, so a registered button does not stay in memory just because it was
   * registered.
   */
  private static final Set<FlatButtonWidget> ACTIONS =
      Collections.newSetFromMap(new WeakHashMap<>());
  private static final Set<FlatButtonWidget> DISMISSALS =
      Collections.newSetFromMap(new WeakHashMap<>());

  private DonationButtonPresentation() {}

  public static void register(FlatButtonWidget action, FlatButtonWidget dismiss) {
    ACTIONS.add(action);
    DISMISSALS.add(dismiss);
  }

  public static Role role(FlatButtonWidget widget) {
    if (ACTIONS.contains(widget)) return Role.ACTION;
    if (DISMISSALS.contains(widget)) return Role.DISMISS;
    // Any button that was never registered has no role, and the result is null.
    return null;
  }
}

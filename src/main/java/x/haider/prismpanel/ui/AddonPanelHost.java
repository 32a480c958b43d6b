package x.haider.prismpanel.ui;

/** Extension contract that lets generic mixins reach the Sodium-owned controller. */
public interface AddonPanelHost {
  /**
   * Returns the controller owned by the implementing screen.
   */
  AddonPanelController prismpanel$addonPanel();
}

/*
 * Lets a sidebar navigation entry be told to play its activation animation.
 */
package x.haider.prismpanel.ui;

public interface SidebarNavigationEntry {
    void prismpanel$animateActivation();
}

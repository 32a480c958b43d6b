package x.haider.prismpanel.layout;

/** Raises the sidebar's top to the container's top while keeping its bottom edge. */
public record SidebarVerticalLayout(int y, int height) {
    public static SidebarVerticalLayout raised(int containerY, int originalY, int originalHeight) {
        return new SidebarVerticalLayout(containerY, originalY + originalHeight - containerY);
    }
}

/*
 * Keeps one State in memory and loads it lazily from prismpanel-ui.json in the config directory on
 * the first call to current. Each save method replaces the in-memory State and then writes it as
 * pretty-printed JSON. All public methods synchronize on the class. If the prismpanel.smokeTest
 * system property is true, load returns the closed state and save changes only the in-memory
 * value.
 */
package x.haider.prismpanel.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import x.haider.prismpanel.PrismPanelClient;

/** Remembers which side panel was open, stored in its own JSON file. */
public final class PanelStateStore {
  public enum Panel {
    NONE,
    ADDON,
    SYSTEM
  }

  /**
   * The save methods fill addonId only for ADDON and systemSection only for SYSTEM, and leave the
   * other field null.
   */
  public record State(Panel panel, String addonId, SystemInfoPanel.Section systemSection) {
    private static State closed() {
      return new State(Panel.NONE, null, null);
    }
  }

  private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
  private static State state;

  private PanelStateStore() {}

  public static synchronized State current() {
    if (state == null) state = load();
    return state;
  }

  public static synchronized void saveAddon(String configId) {
    // A null or blank id is ignored and the previous state is kept, matching the check load uses.
    if (configId == null || configId.isBlank()) return;
    save(new State(Panel.ADDON, configId, null));
  }

  /**
   * A null section is accepted, which records only that the system panel is open.
   */
  public static synchronized void saveSystem(SystemInfoPanel.Section section) {
    save(new State(Panel.SYSTEM, null, section));
  }

  public static synchronized void saveClosed() {
    save(State.closed());
  }

  private static boolean enabled() {
    return !Boolean.getBoolean("prismpanel.smokeTest");
  }

  private static Path path() {
    return PrismPanelClient.configDir().resolve("prismpanel-ui.json");
  }

  private static State load() {
    if (!enabled()) return State.closed();
    Path file = path();
    // A missing file means nothing is open.
    if (!Files.isRegularFile(file)) return State.closed();
    try {
      State loaded = JSON.fromJson(Files.readString(file), State.class);
      // Gson returns null for empty content. That case, or a missing panel field, falls back to
      // the closed state.
      if (loaded == null || loaded.panel() == null) return State.closed();
      // An ADDON entry without a usable id cannot be restored, so it is treated as closed.
      if (loaded.panel() == Panel.ADDON && (loaded.addonId() == null || loaded.addonId().isBlank()))
        return State.closed();
      return loaded;
    } catch (Exception error) {
      PrismPanelClient.LOGGER.warn("Could not read PrismPanel UI state; using defaults", error);
      return State.closed();
    }
  }

  // Writes to a temporary file first so a crash never leaves a half-written state file.
  private static void save(State next) {
    // The in-memory state changes first, before the enabled check and the file write, so current
    // reflects the change even when writing fails or is disabled.
    state = next;
    if (!enabled()) return;
    Path file = path();
    // The temporary file sits beside the target with a .tmp suffix, so both are on the same file
    // system for the move.
    Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
    try {
      Files.createDirectories(file.getParent());
      Files.writeString(temporary, JSON.toJson(next));
      try {
        Files.move(
            temporary,
            file,
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE);
      } catch (AtomicMoveNotSupportedException ignored) {
        // Falls back to a plain replace when the file system cannot move atomically.
        Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
      }
    } catch (Exception error) {
      // Write failures are only logged; callers carry on with the in-memory state.
      PrismPanelClient.LOGGER.warn("Could not save PrismPanel UI state", error);
    }
  }
}

/*
 * Tests how PanelStateStore remembers the open panel, with the store's file kept in a JUnit temp
 * directory. Before each test the smoke-test system property is cleared, and by reflection the
 * client's static config directory is pointed at the temp dir and the store's cached state is
 * emptied. After each test all three are put back. One test checks that blank or null add-on ids
 * leave both the remembered state and the file unchanged. The other writes unusable contents and
 * checks that each one loads as the closed state.
 */
package x.haider.prismpanel.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.ui.PanelStateStore.Panel;
import x.haider.prismpanel.ui.PanelStateStore.State;

class PanelStateStoreTest {
    /**
     * The state current() must give when nothing usable is stored: no panel, no add-on id, no
     * section. With an empty temp dir, current() returns this.
     */
    private static final State CLOSED = new State(Panel.NONE, null, null);

    @TempDir
    Path dir;
    private Object previousDir;
    private Object previousState;
    private String previousSmokeTest;

    @BeforeEach
    void useTemporaryConfig() throws Exception {
        // clearProperty returns the old value, or null if the property was unset, so restore()
        // sets it again only when it had a value.
        previousSmokeTest = System.clearProperty("prismpanel.smokeTest");
        previousDir = swap(PrismPanelClient.class, "configDir", dir);
        // A null cache makes the next current() load from the file in the temp dir rather than
        // reuse a state from an earlier test.
        previousState = swap(PanelStateStore.class, "state", null);
    }

    @AfterEach
    void restore() throws Exception {
        swap(PanelStateStore.class, "state", previousState);
        swap(PrismPanelClient.class, "configDir", previousDir);
        if (previousSmokeTest != null) System.setProperty("prismpanel.smokeTest", previousSmokeTest);
    }

    /**
     * The one place that touches private statics, by reflection: PanelStateStore's cache and the client's config
     * dir. PrismPanelClient.initialize would set the dir too, but a first call would take the start's log line
     * from the client that other tests boot in this JVM. Both are restored after each test.
     */
    private static Object swap(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Both fields are static, so the receiver passed to get and set is null.
        Object previous = field.get(null);
        field.set(null, value);
        return previous;
    }

    @Test
    void blankAddonIdChangesNothingAndWritesNothing() throws Exception {
        PanelStateStore.saveAddon("  ");
        PanelStateStore.saveAddon(null);
        // Zero entries in the temp dir shows that neither the blank nor the null call wrote any
        // file.
        try (Stream<Path> files = Files.list(dir)) {
            assertEquals(0, files.count());
        }
        assertEquals(CLOSED, PanelStateStore.current());

        // A real save comes first, so the file exists and the state is SYSTEM/GPU. A blank id must
        // then keep that state and the same file contents, and leave no .tmp file beside it.
        PanelStateStore.saveSystem(SystemInfoPanel.Section.GPU);
        Path file = dir.resolve("prismpanel-ui.json");
        String saved = Files.readString(file);
        PanelStateStore.saveAddon("");
        assertEquals(new State(Panel.SYSTEM, null, SystemInfoPanel.Section.GPU), PanelStateStore.current());
        assertEquals(saved, Files.readString(file));
        assertFalse(Files.exists(dir.resolve("prismpanel-ui.json.tmp")));
    }

    @Test
    void unusableStoredStatesLoadAsClosed() throws Exception {
        Path file = dir.resolve("prismpanel-ui.json");
        // The cases are a blank add-on id, a missing add-on id, a panel name the store rejects,
        // and an empty file.
        for (String stored : new String[] {
                "{\"panel\":\"ADDON\",\"addonId\":\"  \"}",
                "{\"panel\":\"ADDON\"}",
                "{\"panel\":\"DOCK\",\"addonId\":\"example\"}",
                ""}) {
            Files.writeString(file, stored);
            // Clearing the cache each time makes current() read the file just written. The stored
            // text is the assertion message, so a failure names its case.
            swap(PanelStateStore.class, "state", null);
            assertEquals(CLOSED, PanelStateStore.current(), stored);
        }
    }
}

package x.haider.prismpanel.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** No GL context (nor LWJGL's native library) exists here, so every GL11 call fails: the fallback path. */
class HardwareSnapshotTest {
	@Test
	void fallsBackWithoutAGlContextAndCachesTheInventory() throws Exception {
		// The same future comes back on every call, so this test sees the inventory of the run's
		// first request.
		var future = HardwareSnapshot.request();
		assertSame(future, HardwareSnapshot.request(), "one inventory per run, not one per call");

		HardwareSnapshot snapshot = future.get(20, TimeUnit.SECONDS);
		// With every GL11 call failing, the renderer fields are empty strings.
		assertEquals("", snapshot.gpu());
		assertEquals("", snapshot.gpuVendor());
		assertEquals("", snapshot.graphicsApi());
		// Without a renderer name no card can be the active one.
		assertEquals(0L, snapshot.vram());
		// The heap limit is the JVM's own maximum, not a reading from the hardware.
		assertEquals(Runtime.getRuntime().maxMemory(), snapshot.heapLimit());
		assertEquals(System.getProperty("os.name"), snapshot.os());
		assertEquals(System.getProperty("os.arch"), snapshot.architecture());
		assertEquals(System.getProperty("java.version"), snapshot.javaVersion());

		// OSHI fills in this machine's processor and memory.
		assertTrue(snapshot.cores() > 0, "cores " + snapshot.cores());
		assertTrue(snapshot.threads() >= snapshot.cores(), "threads " + snapshot.threads());
		assertTrue(snapshot.ram() > 0, "ram " + snapshot.ram());
	}
}

/*
 * Gathers a one-time hardware and runtime inventory and hands it out as a single shared future.
 * The first request reads the OpenGL renderer, vendor and version strings plus JVM and OS facts on
 * the calling thread to build a fallback snapshot. A daemon thread then queries OSHI for CPU,
 * memory and matching-GPU VRAM and fills in the rest. Every later request returns the same future,
 * which resolves to the fallback if collection fails or takes longer than eight seconds.
 */
package x.haider.prismpanel.system;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.lwjgl.opengl.GL11;

import oshi.SystemInfo;
import oshi.hardware.GraphicsCard;

public record HardwareSnapshot(String gpu, String gpuVendor, String graphicsApi, long vram,
		String cpu, int cores, int threads, long maxFrequency, long ram, long heapLimit,
		String os, String architecture, String javaVersion) {
	/**
	 * Set once under the class lock by request() and never cleared, so the inventory is taken at
	 * most once per JVM.
	 */
	private static CompletableFuture<HardwareSnapshot> cached;

	public static synchronized CompletableFuture<HardwareSnapshot> request() {
		if (cached != null) {
			return cached;
		}

		String gpu = safe(() -> GL11.glGetString(GL11.GL_RENDERER), "");
		String vendor = safe(() -> GL11.glGetString(GL11.GL_VENDOR), "");
		String api = safe(() -> GL11.glGetString(GL11.GL_VERSION), "");
		HardwareSnapshot fallback = new HardwareSnapshot(gpu, vendor, api, 0L, "", 0,
				Runtime.getRuntime().availableProcessors(), 0L, 0L, Runtime.getRuntime().maxMemory(),
				safe(() -> System.getProperty("os.name"), ""),
				safe(() -> System.getProperty("os.arch"), ""),
				safe(() -> System.getProperty("java.version"), ""));

		// The executor lambda starts a fresh daemon thread for the task, so the inventory never
		// blocks the caller or JVM shutdown; a timeout or any thrown error both yield the
		// fallback.
		cached = CompletableFuture.supplyAsync(() -> collect(fallback), runnable -> {
			Thread worker = new Thread(runnable, "PrismPanel-hardware-inventory");
			worker.setDaemon(true);
			worker.start();
		}).completeOnTimeout(fallback, 8, TimeUnit.SECONDS).exceptionally(error -> fallback);
		return cached;
	}

	/**
	 * Each OSHI query is guarded on its own, so one failing sensor keeps its fallback value while
	 * the others still fill in; a null processor leaves cores, frequency and CPU name empty and
	 * threads at the JVM's processor count.
	 */
	private static HardwareSnapshot collect(HardwareSnapshot fallback) {
		return safe(() -> {
			var hardware = new SystemInfo().getHardware();
			var processor = safe(hardware::getProcessor, null);
			String cpu = processor == null ? "" : safe(() -> processor.getProcessorIdentifier().getName(), "");
			int cores = processor == null ? 0 : safe(processor::getPhysicalProcessorCount, 0);
			int threads = processor == null ? fallback.threads : safe(processor::getLogicalProcessorCount, fallback.threads);
			long frequency = processor == null ? 0L : safe(processor::getMaxFreq, 0L);
			long memory = safe(() -> hardware.getMemory().getTotal(), 0L);
			// VRAM is only reported when exactly one card matches the active renderer
			long vram = safe(() -> {
				// Matching compares normalized names: a renderer "Card X/PCIe/SSE2" matches a card
				// named "Card  X" because the renderer starts with "card x/".
				String renderer = normalize(fallback.gpu);
				List<GraphicsCard> matches = hardware.getGraphicsCards().stream()
						.filter(card -> {
							String name = normalize(card.getName());
							return !name.isBlank() && !renderer.isBlank()
									&& (renderer.equals(name) || renderer.startsWith(name + "/"));
						})
						.toList();
				// Zero or several matches give 0 rather than a guess, and a negative reported size
				// is clamped to 0.
				return matches.size() == 1 ? Math.max(0L, matches.getFirst().getVRam()) : 0L;
			}, 0L);
			return new HardwareSnapshot(fallback.gpu, fallback.gpuVendor, fallback.graphicsApi, vram,
					cpu, cores, threads, frequency, memory, fallback.heapLimit, fallback.os,
					fallback.architecture, fallback.javaVersion);
		}, fallback);
	}

	/**
	 * Null becomes "", and "  Card   X " becomes "card x" after stripping, lower-casing and
	 * collapsing whitespace runs.
	 */
	static String normalize(String name) {
		return name == null ? "" : name.strip().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	/**
	 * A null result counts as failure; LinkageError is caught too, so missing native libraries
	 * degrade to the fallback instead of failing.
	 */
	private static <T> T safe(Supplier<T> supplier, T fallback) {
		try {
			T value = supplier.get();
			return value == null ? fallback : value;
		} catch (RuntimeException | LinkageError ignored) {
			return fallback;
		}
	}
}

/*
 * Samples live CPU, memory, heap, fan and optionally NVIDIA GPU readings every two seconds on a
 * shared background thread. Each monitor schedules its own poll, which rebuilds an immutable
 * Sample and publishes it through a volatile field for the UI to read via latest(). When the GPU
 * page is selected, CPU temperature and fans are skipped and nvidia-smi is run instead. close()
 * stops polling and kills any running nvidia-smi process.
 */
package x.haider.prismpanel.system;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.HardwareAbstractionLayer;

public final class LiveHardwareMonitor implements AutoCloseable {
	/**
	 * Unavailable readings are NaN, -1 or "", and time comes from System.nanoTime().
	 */
	public record Sample(long time, double cpuLoad, double cpuTemperature, double cpuGhz,
			String systemFans, long ramUsed, long ramTotal, long heapUsed, long heapLimit,
			GpuMetrics gpu) {
	}
	/**
	 * One thread serves every monitor, so polls never overlap and the non-volatile fields are only
	 * touched from this thread.
	 */
	private static final ScheduledThreadPoolExecutor WORKER = new ScheduledThreadPoolExecutor(1, task -> {
		Thread thread = new Thread(task, "PrismPanel-live-hardware");
		thread.setDaemon(true);
		return thread;
	});
	static {
		// Cancelled polls are dropped from the queue at once instead of waiting for their next run
		// time.
		WORKER.setRemoveOnCancelPolicy(true);
	}

	private final String renderer;
	private final ScheduledFuture<?> task;
	private volatile Sample latest;
	private volatile boolean closed;
	private volatile boolean gpuSelected;
	private volatile Process process;
	private HardwareAbstractionLayer hardware;
	private long[] previousTicks;
	private String nvidiaSmi;
	private boolean executableChecked;

	/**
	 * The first poll runs immediately; latest() stays null until it finishes.
	 */
	public LiveHardwareMonitor(String renderer, boolean gpuSelected) {
		this.renderer = renderer;
		this.gpuSelected = gpuSelected;
		this.task = WORKER.scheduleWithFixedDelay(this::poll, 0, 2, TimeUnit.SECONDS);
	}

	public Sample latest() {
		return latest;
	}

	public void selectGpu(boolean value) {
		this.gpuSelected = value;
	}

	private void poll() {
		if (closed) return;
		try {
			if (hardware == null) hardware = new SystemInfo().getHardware();
			CentralProcessor cpu = hardware.getProcessor();
			// System load needs two tick snapshots, so the first sample reports NaN.
			double load = previousTicks == null ? Double.NaN : read(() -> cpu.getSystemCpuLoadBetweenTicks(previousTicks) * 100.0, Double.NaN);
			previousTicks = read(cpu::getSystemCpuLoadTicks, null);
			long total = read(() -> hardware.getMemory().getTotal(), -1L);
			long available = read(() -> hardware.getMemory().getAvailable(), -1L);
			// Used memory is known only when both figures are and available does not exceed total.
			long used = total >= 0 && available >= 0 && available <= total ? total - available : -1L;
			// Read once so a whole sample follows one page choice even if selectGpu runs mid-poll.
			boolean gpuPage = gpuSelected;
			double temp = gpuPage ? Double.NaN : read(() -> hardware.getSensors().getCpuTemperature(), Double.NaN);
			// NaN fails both comparisons, so only readings strictly between 0 and 200 °C survive.
			if (!(temp > 0) || !(temp < 200)) temp = Double.NaN;
			// Per-core Hz readings are averaged over positive values, e.g. 3.2e9 and 3.6e9 give
			// 3.4 GHz.
			double ghz = read(() -> Arrays.stream(cpu.getCurrentFreq()).filter(value -> value > 0).average().orElse(Double.NaN) / 1_000_000_000.0, Double.NaN);
			String fans = gpuPage ? "" : read(() -> {
				int[] speeds = hardware.getSensors().getFanSpeeds();
				return Arrays.stream(speeds).filter(value -> value > 0).limit(6)
						.mapToObj(Integer::toString).collect(Collectors.joining(" / "));
			}, "");
			GpuMetrics gpu = gpuPage && !closed ? queryGpu() : GpuMetrics.UNKNOWN;
			// Rechecked so a poll finishing after close() publishes nothing.
			if (closed) return;
			Runtime runtime = Runtime.getRuntime();
			latest = new Sample(System.nanoTime(), load >= 0 && load <= 100 ? load : Double.NaN,
					temp, ghz, fans, used, total, runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory(), gpu);
		} catch (RuntimeException | LinkageError ignored) {
		}
	}

	/**
	 * The executable lookup runs once and its result, null included, is kept. The process is
	 * stored in the volatile field so close() can kill it. It gets 1.2 seconds, a zero exit code
	 * is required, and at most 16 KiB of output is parsed. The finally block kills it if still
	 * alive.
	 */
	private GpuMetrics queryGpu() {
		if (!renderer.toLowerCase(Locale.ROOT).contains("nvidia")) return GpuMetrics.UNKNOWN;
		if (!executableChecked) {
			nvidiaSmi = findNvidiaSmi();
			executableChecked = true;
		}
		if (nvidiaSmi == null || closed) return GpuMetrics.UNKNOWN;
		Process current = null;
		try {
			current = new ProcessBuilder(nvidiaSmi,
					"--query-gpu=name,utilization.gpu,memory.used,memory.total,temperature.gpu,fan.speed,power.draw",
					"--format=csv,noheader,nounits")
					.redirectError(ProcessBuilder.Redirect.DISCARD)
					.start();
			process = current;
			if (closed || !current.waitFor(1200, TimeUnit.MILLISECONDS) || current.exitValue() != 0) {
				return GpuMetrics.UNKNOWN;
			}
			byte[] output = current.getInputStream().readNBytes(16 * 1024);
			return GpuMetrics.parse(new String(output, StandardCharsets.UTF_8), renderer);
		} catch (InterruptedException error) {
			Thread.currentThread().interrupt();
			return GpuMetrics.UNKNOWN;
		} catch (Exception ignored) {
			return GpuMetrics.UNKNOWN;
		} finally {
			if (current != null) {
				if (current.isAlive()) current.destroyForcibly();
				try { current.getInputStream().close(); } catch (Exception ignored) {}
			}
			process = null;
		}
	}

	/**
	 * Only fixed install locations are checked; PATH is not searched.
	 */
	private static String findNvidiaSmi() {
		if (System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win")) {
			String root = System.getenv("SystemRoot");
			String programs = System.getenv("ProgramW6432");
			for (String candidate : new String[] {
					root == null ? "" : root + "/System32/nvidia-smi.exe",
					programs == null ? "" : programs + "/NVIDIA Corporation/NVSMI/nvidia-smi.exe"
			}) {
				if (!candidate.isBlank() && Files.isRegularFile(Path.of(candidate))) return candidate;
			}
		} else {
			for (String candidate : new String[] { "/usr/bin/nvidia-smi", "/usr/local/bin/nvidia-smi" }) if (Files.isExecutable(Path.of(candidate))) return candidate;
		}
		return null;
	}
	
	private static <T> T read(Supplier<T> query, T fallback) {
		try {
			T value = query.get();
			return value == null ? fallback : value;
		} catch (RuntimeException | LinkageError ignored) {
			return fallback;
		}
	}

	@Override
	public void close() {
		closed = true;
		// The shared worker is not shut down because other monitors use it.
		task.cancel(true);
		Process running = process;
		if (running != null && running.isAlive()) {
			running.destroyForcibly();
		}
	}
}

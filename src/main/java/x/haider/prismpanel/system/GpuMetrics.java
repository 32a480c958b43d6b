package x.haider.prismpanel.system;

import java.util.List;

/**
 * One nvidia-smi reading of the active card. Unknown values are NaN, or -1 for the memory sizes in bytes.
 */
public record GpuMetrics(double load, double temperature, long used, long total, double watts, double fanTarget) {
	public static final GpuMetrics UNKNOWN = new GpuMetrics(Double.NaN, Double.NaN, -1L, -1L, Double.NaN, Double.NaN);

	private static final long MIB = 1024L * 1024L;

	/**
	 * Reads {@code name,utilization.gpu,memory.used,memory.total,temperature.gpu,fan.speed,power.draw}
	 * in csv,noheader,nounits form, keeping the card that the renderer names.
	 */
	public static GpuMetrics parse(String output, String renderer) {
		String active = HardwareSnapshot.normalize(renderer);
		if (output == null || active.isBlank()) return UNKNOWN;
		// Like the VRAM lookup, a card counts only when exactly one matches the active renderer
		List<String[]> matches = output.lines()
				.map(line -> line.split(",", -1))
				.filter(fields -> fields.length == 7)
				.filter(fields -> {
					String name = HardwareSnapshot.normalize(fields[0]);
					return !name.isBlank() && (active.equals(name) || active.startsWith(name + "/"));
				})
				.toList();
		if (matches.size() != 1) return UNKNOWN;
		String[] fields = matches.getFirst();
		return new GpuMetrics(number(fields[1]), number(fields[4]), mebibytes(fields[2]), mebibytes(fields[3]),
				number(fields[6]), number(fields[5]));
	}

	private static double number(String field) {
		try {
			return Double.parseDouble(field.strip());
		} catch (NumberFormatException notReported) {
			return Double.NaN;
		}
	}

	private static long mebibytes(String field) {
		double value = number(field);
		return Double.isFinite(value) && value >= 0 ? Math.round(value * MIB) : -1L;
	}
}

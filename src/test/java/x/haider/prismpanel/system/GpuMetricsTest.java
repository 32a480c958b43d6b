/*
 * Tests GpuMetrics.parse, which takes comma-separated card readings (one card per line) plus a
 * renderer string, and returns the readings of the single card whose name matches the renderer. A
 * valid line holds a name and seven values. The tests cover a match on the renderer's part before
 * "/", differences in case and spacing, and unreported fields becoming NaN or -1. They also cover
 * the shared UNKNOWN result for no match, two matches, malformed lines and null or blank input.
 */
package x.haider.prismpanel.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GpuMetricsTest {
	private static final String TWO_CARDS = """
			NVIDIA GeForce RTX 3060, 7, 512, 12288, 41, 30, 18.25
			NVIDIA GeForce RTX 4080, 63, 6144, 16376, 68, 55, 231.40
			""";

	@Test
	void readsTheCardThatTheRendererNames() {
		GpuMetrics gpu = GpuMetrics.parse(TWO_CARDS, "NVIDIA GeForce RTX 4080/PCIe/SSE2");

		// Memory arrives in MiB and is compared in bytes, so 6144 becomes 6144 x 1024 x 1024.
		assertEquals(new GpuMetrics(63, 68, 6144L * 1024 * 1024, 16376L * 1024 * 1024, 231.40, 55), gpu);
		// Case and a doubled space do not stop this name from matching the first card.
		assertEquals(7, GpuMetrics.parse(TWO_CARDS, "nvidia geforce  rtx 3060").load());
	}

	@Test
	void ignoresCardsThatOnlyShareAPrefixWithTheRenderer() {
		String output = "NVIDIA GeForce RTX 4080, 63, 6144, 16376, 68, 55, 231.40\n";

		// The card name is only a prefix of the renderer's "4080 SUPER", so it does not match.
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(output, "NVIDIA GeForce RTX 4080 SUPER/PCIe/SSE2"));
	}

	@Test
	void leavesUnreportedFieldsUnknown() {
		// Bracketed markers stand in the line where a value is not reported.
		String output = "NVIDIA GeForce GTX 1650, [N/A], 800, 4096, 52, [Not Supported], [N/A]\n";

		GpuMetrics gpu = GpuMetrics.parse(output, "NVIDIA GeForce GTX 1650/PCIe/SSE2");

		assertTrue(Double.isNaN(gpu.load()));
		assertTrue(Double.isNaN(gpu.fanTarget()));
		assertTrue(Double.isNaN(gpu.watts()));
		assertEquals(52, gpu.temperature());
		assertEquals(800L * 1024 * 1024, gpu.used());

		// With no memory readings, used and total become -1 while the other fields still parse.
		String memoryUnknown = "NVIDIA GeForce GTX 1650, 3, [N/A], [N/A], 52, 0, 9.5\n";
		GpuMetrics partial = GpuMetrics.parse(memoryUnknown, "NVIDIA GeForce GTX 1650/PCIe/SSE2");
		assertEquals(-1L, partial.used());
		assertEquals(-1L, partial.total());
	}

	@Test
	void isUnknownWhenNoSingleCardMatches() {
		// Both lines now name the same card, so the match is ambiguous.
		String twins = TWO_CARDS.replace("3060", "4080");

		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(TWO_CARDS, "AMD Radeon RX 7800 XT"));
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(twins, "NVIDIA GeForce RTX 4080/PCIe/SSE2"));
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse("", "NVIDIA GeForce RTX 4080/PCIe/SSE2"));
	}

	@Test
	void skipsMalformedLinesAndRejectsMissingInput() {
		String renderer = "NVIDIA GeForce RTX 4080/PCIe/SSE2";
		String good = "NVIDIA GeForce RTX 4080, 63, 6144, 16376, 68, 55, 231.40";
		String malformed = """
				NVIDIA GeForce RTX 4080, 63, 6144, 16376, 68, 55
				NVIDIA GeForce RTX 4080, 63, 6144, 16376, 68, 55, 231.40, 1
				NVIDIA GeForce RTX 4080
				""";

		// Lines of 6 or 8 fields, or none, are not readings: they neither match alone nor make a twin.
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(malformed, renderer));
		// Appending one well-formed line gives exactly one reading, so it is chosen despite the
		// malformed lines before it.
		assertEquals(63, GpuMetrics.parse(malformed + good, renderer).load());
		// A card without a name never matches, even a renderer that starts with "/".
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(" , 1, 2, 3, 4, 5, 6", "/PCIe/SSE2"));
		// A blank renderer matches no card.
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(good, "  "));
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(good, null));
		assertSame(GpuMetrics.UNKNOWN, GpuMetrics.parse(null, renderer));
		// Negative or non-finite memory is unknown, not a size.
		GpuMetrics odd = GpuMetrics.parse("NVIDIA GeForce RTX 4080, 1, -5, NaN, 2, 3, 4", renderer);
		assertEquals(-1L, odd.used());
		assertEquals(-1L, odd.total());
	}
}

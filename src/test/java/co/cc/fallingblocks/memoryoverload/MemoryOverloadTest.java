/*
 * Tests the memory-report plug-in against the stub server. One test checks that reports keep
 * coming while it is enabled and stop once it is disabled. The other checks that the bundled
 * config.yml is copied out byte for byte. Each test instance collects every log message so that
 * reports can be counted.
 */
package co.cc.fallingblocks.memoryoverload;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.logging.*;
import org.junit.*;

public class MemoryOverloadTest {
	private final Path config = Paths.get("plugins/MemoryOverload/config.yml");
	/**
	 * Vector because the scheduler's thread logs reports while the test thread reads the list.
	 */
	private final List<String> log = new Vector<>();
	private final MemoryOverload plugin = new MemoryOverload();

	{
		plugin.getLogger().addHandler(new StreamHandler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}
		});
	}

	@After
	public void clean() throws Exception {
		Files.delete(config);
	}

	@Test
	public void reportsUntilDisabled() throws Exception {
		Files.createDirectories(config.getParent());
		Files.write(config, List.of("AsyncStartDelay: 0", "AsyncRepeatDelay: 2"));
		plugin.onEnable();
		Thread.sleep(400);
		plugin.onDisable();
		assertEquals(0, plugin.taskID);
		Thread.sleep(100);
		String end = "End Of Current Memory Usage Report";
		int reports = Collections.frequency(log, end);
		assertTrue(reports >= 2);
		assertTrue(log.contains("MaxRAM: " + Runtime.getRuntime().maxMemory() / 1048576));
		// The two-tick period is 100 ms in the stub, so a task still running would add reports
		// within these 300 ms.
		Thread.sleep(300);
		assertEquals(reports, Collections.frequency(log, end));
	}

	@Test
	public void savesDefaultConfig() throws Exception {
		plugin.onEnable();
		plugin.onDisable();
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
	}
}

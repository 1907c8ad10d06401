// Stand-in for the Bukkit server, its scheduler and config, and the plug-in base class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;

public abstract class JavaPlugin {
	private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private static final List<Future<?>> tasks = new ArrayList<>();
	private static final Properties description = load(() -> JavaPlugin.class.getResourceAsStream("/plugin.yml"));
	private final Path config = Paths.get("plugins", description.getProperty("name"), "config.yml");

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getConstructor().newInstance();
		plugin.onEnable();
		Scanner console = new Scanner(System.in);
		while (console.hasNextLine() && !console.nextLine().equals("stop"));
		plugin.onDisable();
		executor.shutdown();
	}

	public void onEnable() {}

	public void onDisable() {}

	public Logger getLogger() {
		return Logger.getLogger(description.getProperty("name"));
	}

	public JavaPlugin getServer() {
		return this;
	}

	public JavaPlugin getScheduler() {
		return this;
	}

	// A tick is 50 ms; a period under one, as from a missing key, runs every tick.
	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(executor.scheduleAtFixedRate(task, delay * 50, Math.max(period, 1) * 50, TimeUnit.MILLISECONDS));
		return tasks.size();
	}

	public void cancelTask(int id) {
		// An unknown id throws here; Bukkit ignores it.
		tasks.get(id - 1).cancel(false);
	}

	public void saveDefaultConfig() {
		try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
			Files.createDirectories(config.getParent());
			if (Files.notExists(config))
				Files.copy(defaults, config);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public JavaPlugin getConfig() {
		return this;
	}

	public int getInt(String key) {
		// Rereads the file on each call and gives 0 for a missing key, unlike Bukkit, which caches
		// the loaded config and falls back to the bundled config.yml defaults.
		return Integer.parseInt(load(() -> Files.newInputStream(config)).getProperty(key, "0"));
	}

	private static Properties load(Callable<InputStream> source) {
		try (InputStream in = source.call()) {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

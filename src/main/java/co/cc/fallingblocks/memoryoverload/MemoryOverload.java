package co.cc.fallingblocks.memoryoverload;

import org.bukkit.plugin.java.JavaPlugin;

public class MemoryOverload extends JavaPlugin {
	
	int taskID = 0; //Make the task ID availble to other Methods
	Runtime runtime = Runtime.getRuntime(); //Grab the runtime (JVM) from java
	
	@Override
	public void onEnable() {
		getLogger().info("MemoryOverload Enabled!"); //When the plugin is enabled, log a message
		saveDefaultConfig(); //Save a default config if not in place
		// Both delays are in server ticks, 20 per second, and a missing key reads as 0.
		int AsyncRepeatDelay = this.getConfig().getInt("AsyncRepeatDelay"); //Define the time between reports
		int AsyncStartDelay = this.getConfig().getInt("AsyncStartDelay"); //Define the time till the first report
		getLogger().info("Making new AsyncRepeatingTask"); //Alert console the task is being created
		getLogger().info("Starting Logging after 3 seconds."); //Alert console the start delay time
		// The task runs off the main server thread, so it only reads JVM figures and logs them.
		taskID = this.getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() { //Start a new AsyncRepeatingTask
		    @Override
		    public void run() { //Create a runnable to run every "AsyncRepeatDelay" ticks
		    	getLogger().info("--------------------"); //Log a seperator
		    	getLogger().info("Starting Current Memory Usage Report"); //Log message
		    	// Dividing by 1048576 (1024 × 1024) gives whole mebibytes and drops the remainder,
		    	// so 3,145,727 bytes logs as 2.
		    	getLogger().info("FreeRAM: " + Math.round((runtime.freeMemory())/1048576)); //Log message with value from JVM
		    	getLogger().info("MaxRAM: " + Math.round((runtime.maxMemory())/1048576)); //Log message with value from JVM
		    	// Used is total minus free, each already cut to whole mebibytes, so 512 total and
		    	// 200 free log 312.
		    	getLogger().info("UsedRAM: " + ((Math.round((runtime.totalMemory())/1048576)) - (Math.round((runtime.freeMemory())/1048576))));  //Log message with value from JVM
		    	getLogger().info("TotalRAM: " + Math.round((runtime.totalMemory())/1048576)); //Log message with value from JVM
		    	getLogger().info("End Of Current Memory Usage Report"); //Log message
		    	getLogger().info("--------------------"); //Log a seperator
		    }
		}, AsyncStartDelay, AsyncRepeatDelay);
	}
	@Override
	public void onDisable() {
		getLogger().info("Disabling MemoryOverload"); //Log message
		getLogger().info("Cancelling AsyncRepeatingTask..."); //Log message
		this.getServer().getScheduler().cancelTask(taskID); //Kill the AsyncRepeatingTask when the plugin is disabled
		getLogger().info("Resetting Variable 'taskID'"); //Log message
		taskID = 0; //Reset the stored task ID (Clean Up)
		getLogger().info("MemoryOverload Disabled!"); //Log message
	}
}

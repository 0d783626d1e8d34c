/*
 * Example of a monitored process, run by processexample.sh: registers under its name (the first
 * argument) with the process monitor on ProcessMonitor/port through ProcessRegister, whose thread
 * then heartbeats every second until the monitor answers FAIL (stopped), which ends the process.
 */
import com.melmevex.omc.platform.configfile.ConfigFileFactory;
import com.melmevex.omc.platform.processmonitor.ProcessRegister;

public class ProcessExample {
	public static void main(String[] args) throws Exception {
		// ProcessMonitor/port must be an integer, or parseInt throws before anything is
		// registered.
		int port = Integer.parseInt(ConfigFileFactory.getConfigFile().getValue("ProcessMonitor", "port"));
		// args[0] is required, and it is the name the monitor knows this process by.
		new ProcessRegister(port).register(args[0]);
		System.out.println(args[0] + " registered with the process monitor on port " + port);
	}
}

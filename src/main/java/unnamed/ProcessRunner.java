package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/** Runs a process and tells its listeners when it ends */
public class ProcessRunner {

	/**
	 * Starts cmd in dir, with the environment env (null: this one's), and
	 * passes its output to this process's output.
	 */
	public final void exec(String[] cmd, String[] env, File dir,
			final ProcessListeners listeners, boolean waitFor) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(cmd).directory(dir)
				.redirectErrorStream(true);
		if (env != null) {
			Map environment = builder.environment();
			// A non-null env replaces the whole environment. Each entry is split at its first '='
			// and must contain one, or substring throws.
			environment.clear();
			for (int i = 0; i < env.length; i++) {
				int split = env[i].indexOf('=');
				environment.put(env[i].substring(0, split), env[i].substring(split + 1));
			}
		}
		final Process process = builder.start();
		Thread output = new Thread("[ProcessRunner-" + cmd[0] + "]") {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							process.getInputStream()));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						System.out.println(line);
					}
					// waitFor runs after the output ends, and the listeners get the exit code
					// once.
					listeners.processCompleted(process.waitFor());
				} catch (Exception ex) {
					System.err.println(Util.getLogPrefix() + "[ProcessRunner] "
							+ ex.getMessage());
				}
			}
		};
		// As a daemon, this thread does not keep the JVM running.
		output.setDaemon(true);
		output.start();
		// With waitFor set, exec returns only after the output ends and the listeners were called.
		// An interrupt ends the wait early.
		if (waitFor) {
			try {
				output.join();
			} catch (InterruptedException ex) {
			}
		}
	}
}

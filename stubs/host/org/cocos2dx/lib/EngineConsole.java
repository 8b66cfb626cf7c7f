/*
 * The start: launches AppActivity under Robolectric with the engine stand-in in place of the
 * game's native library, then reads the game's calls from standard input, one a line, and prints
 * what reaches the engine and what the app shows. End of input, or a call that kills the app's
 * process ("process ended"), ends the run. The device has no Google account unless one is named:
 * -Dgoogle.account=name@gmail.com.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class EngineConsole {

	@Test
	public void run() throws Exception {
		Device.setOutput(System.out);
		Device.start();
		String account = System.getProperty("google.account", "");
		if (account.length() > 0)
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			try {
				Device.call(line);
			} catch (Exception e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				System.out.println("error: " + cause);
			}
			// Under Robolectric, killProcess only records the pid and does not end the JVM, so the
			// loop checks it itself.
			if (ShadowProcess.wasKilled(Process.myPid())) {
				System.out.println("process ended");
				break;
			}
		}
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(EngineConsole.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

/*
 * Stand-in for the Cocos2d-x engine and the game's Lua scripts, which live in a native library
 * that is not part of this project. It keeps every call the Java side makes into the engine, in
 * order, and prints each one as it arrives when the start has set an output.
 */
package org.cocos2dx.lib;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxEngine {
	private static final List<String> sReceived = new ArrayList<String>();
	private static final List<Object[]> sArguments = new ArrayList<Object[]>();
	private static PrintStream sOut = null;

	public static void setOutput(PrintStream out) {
		sOut = out;
	}

	// A call into the engine, written as name(arg, arg).
	public static synchronized void receive(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				call.append(", ");
			call.append(args[i] instanceof byte[] ? ((byte[]) args[i]).length + " bytes" : String.valueOf(args[i]));
		}
		String line = call.append(')').toString();
		sReceived.add(line);
		sArguments.add(args);
		if (sOut != null)
			sOut.println(line);
	}

	public static synchronized List<String> received() {
		return new ArrayList<String>(sReceived);
	}

	// The arguments of each call of that name, as written, in order.
	public static synchronized List<String> received(String name) {
		List<String> calls = new ArrayList<String>();
		for (String call : sReceived) {
			if (call.startsWith(name + "("))
				calls.add(call.substring(name.length() + 1, call.length() - 1));
		}
		return calls;
	}

	// The arguments of the last call of that name (byte arrays whole), or null.
	public static synchronized Object[] arguments(String name) {
		for (int i = sReceived.size() - 1; i >= 0; i--) {
			if (sReceived.get(i).startsWith(name + "("))
				return sArguments.get(i);
		}
		return null;
	}

	public static synchronized void clear() {
		sReceived.clear();
		sArguments.clear();
	}
}

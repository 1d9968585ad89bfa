/*
 * Application-wide message log: each message is printed and appended, with its time, to
 * LOG_FILENAME.
 */
package common.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class StaticLog {
	/**
	 * Public and mutable; each later write uses the name it holds at that moment.
	 */
	public static String LOG_FILENAME = "messages.log";

	/**
	 * The class lock serializes writers; the file is reopened for appending per message and a
	 * write failure goes to stderr, not the caller.
	 */
	public static synchronized void append(String msg) {
		System.out.println(msg);
		try (PrintWriter out = new PrintWriter(new FileWriter(LOG_FILENAME, true))) {
			out.println(new Date() + ": " + msg);
		} catch (IOException e) {
			System.err.println("Unable to write " + LOG_FILENAME + ": " + e.getMessage());
		}
	}

	/**
	 * The trace goes only to the file, or to stderr when the file cannot be opened.
	 */
	public static synchronized void appendStackTrace(Throwable e) {
		try (PrintWriter out = new PrintWriter(new FileWriter(LOG_FILENAME, true))) {
			e.printStackTrace(out);
		} catch (IOException err) {
			e.printStackTrace();
		}
	}
}

package common.log;

/** Takes messages meant for the user. */
public interface Logger {
	public void addLog(String msg);
}

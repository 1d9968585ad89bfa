package common.editing;

/** One recorded edit that can be taken back. */
public interface EditUndoStep {
	/** Puts the edited data back the way it was before the edit. */
	public void restoreStep();
}

package gui.swingUtil;

/** Ties a listener to the catcher it reports to and the name of the data it edits. */
public abstract class DataDocumentLink {
	protected EventCatcher document;
	protected String dataName;

	public DataDocumentLink(EventCatcher document, String dataName) {
		this.document = document;
		this.dataName = dataName;
	}
}

/*
 * Immutable byte counts of one send; the constructor takes the compressed size first, then the raw
 * size.
 */
package common.net;

/** Byte counts of one ConnectionStatus.sendPackets call. */
public class SendSizeInfo {
	public final int sizeAfterCompression;
	public final int sizeBeforeCompression;

	public SendSizeInfo(int sizeAfterCompression, int sizeBeforeCompression) {
		this.sizeAfterCompression = sizeAfterCompression;
		this.sizeBeforeCompression = sizeBeforeCompression;
	}
}

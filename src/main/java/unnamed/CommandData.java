/*
 * Holds a byte payload plus two flags, whether a command was created and whether a write is
 * needed, read and set through plain accessors.
 */
package unnamed;

public class CommandData {
	
	
	/**
	 * The array is stored and returned by reference, not copied.
	 */
	private byte[] data;
	
	private boolean commandCreated;
	
	private boolean writeNeeded;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	public boolean isCommandCreated() {
		return commandCreated;
	}

	public void setCommandCreated(boolean commandCreated) {
		this.commandCreated = commandCreated;
	}

	public boolean isWriteNeeded() {
		return writeNeeded;
	}

	public void setWriteNeeded(boolean writeNeeded) {
		this.writeNeeded = writeNeeded;
	}
}

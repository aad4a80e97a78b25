package unnamed;

/**
 * 本类为一个命令包类，主要用来创建命令包，并且处理一些命令包的操作。
 */
public class CommandPacket {
	/**
	 * Built once in the constructor and never replaced.
	 */
	private Packet packet = null;

	/**
	 * 生成一个CommandPacket命令包。
	 * 
	 * 
	 * @param cmdCode
	 *            主命令代码。
	 * @param cmdSubCode
	 *            子命令代码。
	 * @param delay
	 *            延迟的时间。
	 */
	public CommandPacket(int cmdCode, int cmdSubCode, int delay) {
		// Constructors without cmdID use 0x21 as the command ID.
		build(0x21, cmdCode, cmdSubCode, delay, new byte[0]);
	}

	/**
	 * Build a CommandPacket object.
	 * 
	 * @param cmdID
	 *            Command ID
	 * @param cmdCode
	 *            Main command code
	 * @param cmdSubCode
	 *            Subcommand code
	 * @param delay
	 *            Delay time
	 */
	public CommandPacket(int cmdID, int cmdCode, int cmdSubCode, int delay) {
		build(cmdID, cmdCode, cmdSubCode, delay, new byte[0]);
	}

	public CommandPacket(int cmdID, int cmdCode, int cmdSubCode, int delay,
			byte[] paras) {
		build(cmdID, cmdCode, cmdSubCode, delay, paras);
	}

	/**
	 * 生成一个CommandPacket命令包。
	 * 
	 * 
	 * @param delay
	 *            延迟的时间。
	 */
	public CommandPacket(int cmdCode, int cmdSubCode, int delay, byte[] paras) {
		build(0x21, cmdCode, cmdSubCode, delay, paras);
	}

	private void build(int cmdID, int cmdCode, int cmdSubCode, int delay,
			byte[] paras) {
		// The packet is sized for the parameters before any fields are set; finish() is called
		// last, after all fields are in place.
		packet = new Packet(paras.length);
		packet.setCommandId((byte) cmdID);
		packet.setCommandCode((byte) cmdCode);
		packet.setSubCode((byte) cmdSubCode);
		packet.setDelay((byte) delay);
		packet.setParams(paras);
		packet.finish();
	}

	/**
	 * 获取该命令包指定位置的一个字节。
	 * 
	 * @param offset
	 *            指定的位置。
	 * 
	 * @return 指定位置的一个字节数据。
	 */
	public byte getByte(int offset) {
		return packet.getByte(offset);
	}

	public byte[] getBytes() {
		return packet.getBytes();
	}
}

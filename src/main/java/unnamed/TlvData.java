/*
 * One TLV element as TlvParser2 fills it: tag as lowercase hex without leading zeros, value
 * length, and value bytes.
 */
package unnamed;

public class TlvData{
	String tag;
	int length;
	byte[] value;
	
	public String getTag(){
		return tag;
	}

	public void setTag(String tag){
		this.tag = tag;
	}

	public int getLength(){
		return length;
	}

	public void setLength(int length){
		this.length = length;
	}

	public byte[] getValue(){
		return value;
	}

	public void setValue(byte[] value){
		this.value = value;
	}
}

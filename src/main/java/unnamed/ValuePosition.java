/*
 * Mutable holder pairing an int value with an int position, both set in the constructor and
 * replaceable through setters.
 */
package unnamed;

public class ValuePosition{
	private  int value;

	private  int position;

	public ValuePosition(int value,int position){
		this.value=value;
		this.position=position;
	}

	public int getValue(){
		return value;
	}

	public void setValue(int value){
		this.value=value;
	}

	public int getPosition(){
		return position;
	}

	public void setPosition(int position){
		this.position=position;
	}

}

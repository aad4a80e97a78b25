/*
 * A mutable pair of a tag string and a value string, both null until their setters run.
 */
package unnamed;

/**
 * Tag-Value Object
 */
public class TagValue {

	protected String tag;
	protected String value;

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return this.value;
	}
}

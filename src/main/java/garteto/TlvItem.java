package garteto;

/** One BER-TLV element; tag and value are upper-case hex. */
public final class TlvItem {
    public final String tag;
    public final String value;

    public TlvItem(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }
}

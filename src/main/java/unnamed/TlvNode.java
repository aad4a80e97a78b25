/*
 * Holds one node of a decoded TLV tree: its tag, raw and decoded text, start and end indexes,
 * child nodes, and an optional hex dump attached after construction. Constructors fix everything
 * except the hex dump, and the two shorter ones leave the tag null. getDisplayData shortens
 * decoded text only for nodes with children. equals, hashCode and toString take in every field,
 * children included.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A TLV node; a collection of a {@link Tag}, decoded and raw data.
 */
public class TlvNode {

    /**
     * The only mutable field, set by setHexDump and null until then; it still counts in equals and
     * hashCode.
     */
    private List<ConditionCheck> hexDumpRows;
    private final Tag tag;
    private final String rawData;
    private final String decodedData;
    private final int startIndex;
    private final int endIndex;
    private final List<TlvNode> children;

    /**
     * Leaf form, with no tag and an immutable empty children list.
     */
    public TlvNode(String rawData, String decodedData, int startIndex, int endIndex) {
        this(null, rawData, decodedData, startIndex, endIndex, Collections.emptyList());
    }

    public TlvNode(String rawData, String decodedData, int startIndex, int endIndex, List<TlvNode> children) {
        this(null, rawData, decodedData, startIndex, endIndex, children);
    }

    public TlvNode(final Tag tag, final String rawData, final String decodedData, final int startIndex, final int endIndex, List<TlvNode> children) {
        super();
        this.tag = tag;
        this.rawData = rawData;
        this.decodedData = decodedData;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.children = children;
    }

    private String abbreviate(String decodedData) {
        // A string of 60 or more characters becomes its first 56, then "...", then its last 4,
        // which is 63 characters in all; a 59-character string is returned unchanged. decodedData
        // must be non-null.
        return decodedData.length() >= 60 ? decodedData.substring(0, 56) + "..." + StringUtils.right(decodedData, 4) : decodedData;
    }

    public String getRawData() {
        return rawData;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getDisplayData() {
        return hasChildren() ? abbreviate(decodedData) : decodedData;
    }

    /**
     * The decoded data may be very long (for string values). Consider using {@code #getDisplayData} for more display-friendly data.
     *
     * @return The decoded data.
     */
    public String getDecodedData() {
        return decodedData;
    }

    /**
     * @return Child nodes for this TLV.
     * @see TlvNode#hasChildren()
     */
    public List<TlvNode> getChildren() {
        return children;
    }

    /**
     * @return 'true' if this node has children, otherwise 'false'.
     * @see #getChildren()
     */
    public boolean hasChildren() {
        // A null list, which the full constructor accepts, counts as no children.
        return children != null && !children.isEmpty();
    }

    public Tag getTag() {
        return tag;
    }

    public List<ConditionCheck> getHexDump() {
        return hexDumpRows;
    }

    public void setHexDump(final List<ConditionCheck> hexDump) {
        this.hexDumpRows = hexDump;
    }

    @Override
    public int hashCode() {
        // Reflection covers every field, so two nodes are equal only if their hex dumps and whole
        // child subtrees match.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public String toString() {
        // Children print recursively, each on its own line with no indentation, so descendants
        // follow in depth-first order.
        String s = String.format("raw=[%s] decoded=[%s] indexes=[%d,%d]", rawData, decodedData, startIndex, endIndex);
        if (hasChildren()) {
            for (TlvNode d : children) {
                s += "\n" + d;
            }
        }
        return s;
    }

}

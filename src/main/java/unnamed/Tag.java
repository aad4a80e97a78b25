package unnamed;

/** A TLV node's tag; the node only carries it (nothing here reads its parts). */
public class Tag {
}

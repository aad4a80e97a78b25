package unnamed;

/** One row of a TLV node's hex dump; the node only holds the list of them. */
public class ConditionCheck {
}

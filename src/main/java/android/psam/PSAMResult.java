package android.psam;

/**
 * Result of a PSAM operation of the ROM's PsamManager.
 */
public class PSAMResult {
}

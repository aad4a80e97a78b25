package unnamed;

import com.pnsol.sdk.miura.emv.decoders.DecodeSession;

import java.util.List;

/**
 * Enables custom decoding of hex data value within TLV data.
 *
 */
public interface TlvDecoder {

    int getCount();


    /**
     * Decode the given raw TLV {@code data} starting at {@code index}.
     *
     * @param data    hex data to be parsed.
     * @param index   start index to apply to all parsed tags and data.
     * @param session an active {@link DecodeSession}.
     * @return The decoded nodes.
     */

    List<TlvNode> decodeNodes(String data, int index, DecodeSession session);


    /**
     * This takes only the hex value, without the start index or session that decodeNodes receives.
     */
    String formatValue( String hexData);
}

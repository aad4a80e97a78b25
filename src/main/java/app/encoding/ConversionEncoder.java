package app.encoding;

import com.cashfree.pg.analytics.base.IConversion;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

// generic encoder interface
public interface ConversionEncoder
{
    // Encode object passed as argument
    byte[] encodeData(IConversion obj) throws UnsupportedEncodingException;

    // Expose request properties
    HashMap<String, String> getRequestProperties();
}

/*
 * Runs card transactions against a terminal. Builder methods pack caller values, plus state read
 * from qposService, into length-prefixed byte arrays; some are closed by an 8-byte Packet.calcMac.
 * The builders send these arrays through pos.a and wait on pos.e for a ResponseParser. The
 * response handlers pass each packet to qposService or posAdapter and follow extra responses for
 * command codes 66, 82 and 65. They then branch on the first two data bytes into the chip-card
 * case, a bad-swipe retry loop or one of several track parsers chosen by encryMode. The parsers
 * walk the data with a running index and pass a Hashtable of strings to qposService.a(trade, map).
 * encryMode, nfcFlag and c2Flag are instance fields that carry over between calls.
 */
package unnamed;

import com.gardazo.xnpos.DspFingerPrint;
import com.gardazo.xnpos.QPOSService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class CardTradeHandler {
    /**
     * Set only by the QPOSService constructor; the other constructor leaves it null.
     * handleTradeResponse and buildTradeCommandExt test it for null before use. Every other
     * builder and parser calls it directly, so those paths need an instance built with the
     * QPOSService constructor.
     */
    private QPOSService qposService = null;
    /**
     * Set only by the second constructor and used by handleTradeResponse in place of qposService
     * whenever qposService is null. No other method reads it, so it never receives the parsed card
     * data or MAC errors.
     */
    private com.gardazo.xnpos.aq posAdapter = null;
    private final byte[] buffer = new byte[8];
    /**
     * Holds the second data byte of the latest card response, as stored by parseTradeResult or
     * handleTradeResponse. parseCardInfo and notifyCardInfo read it later to pass to
     * ByteUtil.parseEncryptData, so it must be assigned before those parsers run on the same
     * response.
     */
    private int encryMode = 0;
    /**
     * Set to 1 by notifyCardInfo when the byte at the current index is the C0 tag. Nothing in this
     * class sets it back to 0, so once set it stays 1 for every later response handled by the same
     * instance.
     */
    private int nfcFlag = 0;
    /**
     * Set to 1 by notifyCardInfo when a C2 tag is found, and, like nfcFlag, never cleared here.
     * nfcLog goes into the result map only while both flags are 1.
     */
    private int c2Flag = 0;

    /**
     * Leaves posAdapter null, so handleTradeResponse always takes its qposService branches for
     * this instance.
     */
    public CardTradeHandler(QPOSService qpos) {
        this.qposService = qpos;
    }

    /**
     * Leaves qposService null. Of the entry points, only startTrade guards every qposService call
     * on this path, through buildTradeCommandExt and handleTradeResponse, while the response
     * handling still reaches the parsers only when qposService is set.
     */
    public CardTradeHandler(com.gardazo.xnpos.aq pos) {
        this.posAdapter = pos;
    }

    /**
     * Sends the extended trade command, which ends in a MAC and carries trade type, currency and
     * custom display text, then interprets the reply with handleTradeResponse. It returns false
     * when a chip card is reported or the bad-swipe loop is stopped, and true in every other
     * finished case, including timeouts and errors.
     */
    public boolean startTrade(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout,
                              String amountIcon, String subTime, String random,
                              String extra, int keyIndex, QPOSService.CardTradeMode cardTradeMode, String tradeType,
                              String currencyCode, String customDisplayString) {
        ResponseParser packet = buildTradeCommandExt(pos, tradeAmount, timeout,
                amountIcon, subTime, random, extra, keyIndex, cardTradeMode, tradeType,
                currencyCode, customDisplayString);
        return handleTradeResponse(pos, packet);
    }

    /**
     * Same flow as startTrade, but the card mode comes from DspFingerPrint.DspCardTradeMode. The
     * builder also leaves out the format, batch, decimal point, log and PAN fields and calls
     * qposService without null checks.
     */
    public boolean startDspTrade(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout,
                                 String amountIcon, String subTime, String random,
                                 String extra, int keyIndex, DspFingerPrint.DspCardTradeMode cardTradeMode, String tradeType,
                                 String currencyCode, String customDisplayString) {
        ResponseParser packet = buildDspTradeCommand(pos, tradeAmount, timeout,
                amountIcon, subTime, random, extra, keyIndex, cardTradeMode, tradeType,
                currencyCode, customDisplayString);
        return handleTradeResponse(pos, packet);
    }

    /**
     * Uses the plain buildTradeCommand, which adds no MAC and calls no aQ. It returns a result
     * table from parseTradeResult instead of a boolean, so a caller reads the outcome from the
     * keys "code", "result" and "DoTradeResult" and, for one branch, "content".
     */
    public Hashtable<String, Object> startTradeForResult(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout,
                                                         String amountIcon, String subTime, String random,
                                                         String extra, int keyIndex, QPOSService.CardTradeMode cardTradeMode) {
        ResponseParser packet = buildTradeCommand(pos, tradeAmount, timeout,
                amountIcon, subTime, random, extra, keyIndex, cardTradeMode);
        return parseTradeResult(pos, packet);
    }

    /**
     * "code" becomes true only for a chip card or when the table comes from buildSwipeResult.
     * "result" is true when handling finished here and false when the chip-card flow or the
     * stopped retry loop leaves work to the caller. When encryMode is outside 1, 17, 23 and 32,
     * the returned table is the one from buildSwipeResult, not map.
     */
    private Hashtable<String, Object> parseTradeResult(com.gardazo.xnpos.bl pos, ResponseParser packet) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("code", false);
        // A false return from qposService.a(packet, map) ends handling at once with "result" true,
        // the same exit used after every later response that is received.
        boolean parseResult = qposService.a(packet, map);
        if (!parseResult) {
            map.put("result", true);
            return map;
        }
        // The 66 check comes before the 65 check, and each replaces packet. A 66 reply followed by
        // a 65 reply is therefore followed through both, but the 65 check never repeats.
        if (packet.commandCode() == 66) {
            packet = qposService.c(pos);
            parseResult = qposService.a(packet, map);
            if (!parseResult) {
                map.put("result", true);
                return map;
            }
        }
        if (packet.commandCode() == 65) {
            packet = qposService.c(pos);
            parseResult = qposService.a(packet, map);
            if (!parseResult) {
                map.put("result", true);
                return map;
            }
        }
        // A nonzero result byte skips all card parsing and goes to the TIMEOUT report in the final
        // else.
        if (packet.result() == 0) {
            ByteUtil.toHexString(packet.slice(0, packet.dataLength()));
            Logger2.debug("poll card result:" + map);
            // A first data byte of 1 means the chip-card case. The map carries ICC with "code"
            // true and "result" false, and no track data is parsed.
            if (packet.slice(0, 1)[0] == 1) {
                map.put("DoTradeResult", QPOSService.DoTradeResult.ICC);
                map.put("code", true);
                map.put("result", false);
                return map;
            }
            // Each pass examines the current packet. A second data byte of 2 leads to the
            // bad-swipe retry at the bottom of the body, and any other value returns from inside
            // the body. The loop repeats only while qposService.C() returns true after a retry
            // response has been received and accepted.
            do {
                // This test runs again on every re-read packet, so a retried swipe that still
                // reports 2 goes back to the retry instead of being parsed.
                if (packet.slice(1, 1)[0] != 2) {
                    if (packet.result() == 0) {
                        if (packet.slice(0, 1)[0] == 1) {
                            map.put("DoTradeResult", QPOSService.DoTradeResult.ICC);
                            map.put("code", true);
                            map.put("result", false);
                            return map;
                        } else if (packet.slice(1, 1)[0] == 3) {
                            parseCardInfo(QPOSService.DoTradeResult.NONE, packet);
                            map.put("result", true);
                            return map;
                        } else {
                            Logger2.debug("uc.getBytes(1, 1)[0] error = " + ByteUtil.toHexString(packet.slice(1, 1)));
                            if (packet == null || packet.dataLength() == 0) {
                                return new Hashtable<>();
                            }
                            // Stored in the shared field before the switch so that the parsers
                            // reached from here, and later calls, see the mode of this response.
                            encryMode = packet.slice(1, 1)[0];
                            Logger2.debug(">>>encryMode: " + encryMode);
                            // Modes 17, 23 and 1 share the MAC-checked layout and mode 32 has its
                            // own layout. For example, a response whose second byte is 0x20 (32)
                            // goes to parseEncryptedCardResult with MCR, while a second byte of
                            // 0x02 never reaches here because it means a bad swipe.
                            switch (encryMode) {
                                case 17:
                                case 23:
                                case 1:
                                    parseMacCardResult(QPOSService.DoTradeResult.MCR, packet);
                                    break;
                                case 32:
                                    parseEncryptedCardResult(QPOSService.DoTradeResult.MCR, packet);
                                    break;
                                default:
                                    map.put("result", true);
                                    // The table from buildSwipeResult already holds "result",
                                    // "code", "DoTradeResult" and "content", and it replaces map
                                    // as the return value, so the put above does not reach the
                                    // caller.
                                    return buildSwipeResult(QPOSService.DoTradeResult.MCR, packet);
                            }
                            map.put("result", true);
                            return map;
                        }
                    }
                    // Reached when a re-read packet inside the loop has a nonzero result byte. It
                    // is reported as TIMEOUT whatever the byte was.
                    Logger2.debug("uc.result() error = " + ByteUtil.toHexString(new byte[]{packet.result()}));
                    qposService.a(QPOSService.Error.TIMEOUT);
                    map.put("result", true);
                    return map;
                }
                // bad swipe: report it and ask the device to read the card again
                parseCardInfo(QPOSService.DoTradeResult.BAD_SWIPE, packet);
                // The same value 30 is given to this packet and as the wait passed to pos.e, so
                // the retry waits with that value no matter what timeout the original trade used.
                CommandPacket packet3 = new CommandPacket(34, 0, 0, 30);
                pos.a(packet3);
                packet = pos.e(30);
                // The retry reply goes through the same qposService.a check as the first reply; a
                // rejected retry ends handling with "result" true.
                parseResult = qposService.a(packet, map);
                if (!parseResult) {
                    map.put("result", true);
                    return map;
                }
            } while (qposService.C());
            // Reached only when qposService.C() stops the retry loop; "result" false and "code"
            // still false tell the caller no card data was produced.
            map.put("result", false);
            return map;
        } else {
            // A nonzero result byte on the first accepted packet is also reported as TIMEOUT, and
            // no card data is parsed.
            Logger2.debug("uc.result() error = " + ByteUtil.toHexString(new byte[]{packet.result()}));
            qposService.a(QPOSService.Error.TIMEOUT);
            map.put("result", true);
            return map;
        }
    }

    /**
     * Builds the check-card packet that ends in a trade-type byte and a MAC, then runs the same
     * response handling as startTrade.
     */
    public boolean startCheckCard(int tradeMode, String randomString, String tradeAmount, String extraString,
                                  int timeout, String tradeType, com.gardazo.xnpos.bl pos) {
        ResponseParser packet = buildCheckCardPacket(tradeMode, randomString, tradeAmount, extraString, timeout, tradeType, pos);
        return handleTradeResponse(pos, packet);
    }

    /**
     * Same as startCheckCard, but the packet has no trade-type byte, so its MAC covers one byte
     * fewer.
     */
    public boolean startCheckCardNoType(int tradeMode, String randomString, String tradeAmount, String extraString,
                                        int timeout, com.gardazo.xnpos.bl pos) {
        ResponseParser packet = buildCheckCardPacketNoType(tradeMode, randomString, tradeAmount, extraString, timeout, pos);
        return handleTradeResponse(pos, packet);
    }

    /**
     * Shared by every boolean entry point. Each step uses qposService when it is set and
     * posAdapter otherwise. It returns false only after reporting a chip card, or when
     * qposService.C() stops the bad-swipe loop; every other path returns true, including rejected
     * packets, errors and parsed card data.
     */
    protected boolean handleTradeResponse(com.gardazo.xnpos.bl pos, ResponseParser uc) {
        boolean parseResult;
        // Whichever object accepts the first packet also accepts every later packet, because the
        // null test on qposService is repeated with the same outcome at each step.
        if (qposService != null) {
            parseResult = qposService.a(uc);
        } else {
            parseResult = posAdapter.a(uc);
        }
        if (!parseResult) {
            return true;
        }
        // Up to three follow-up responses are read in the fixed order 66, 82, 65. Each check looks
        // at the packet the previous step left in uc, so the order decides which chains of replies
        // are followed.
        if (uc.commandCode() == 66) {
            if (qposService != null) {
                uc = qposService.c(pos);
                parseResult = qposService.a(uc);
            } else {
                uc = posAdapter.a(pos);
                parseResult = posAdapter.a(uc);
            }
            if (!parseResult) {
                return true;
            }
        }
        if (uc.commandCode() == 82) {
            if (qposService != null) {
                uc = qposService.c(pos);
                parseResult = qposService.a(uc);
            } else {
                uc = posAdapter.a(pos);
                parseResult = posAdapter.a(uc);
            }
            if (!parseResult) {
                return true;
            }
        }
        if (uc.commandCode() == 65) {
            if (qposService != null) {
                uc = qposService.c(pos);
                parseResult = qposService.a(uc);
            } else {
                uc = posAdapter.a(pos);
                parseResult = posAdapter.a(uc);
            }
            if (!parseResult) {
                return true;
            }
        }
        // Result byte 0 means card data or a status follows; any other value falls to the TIMEOUT
        // report at the bottom.
        if (uc.result() == 0) {
            QPOSService.DoTradeResult doTra = QPOSService.DoTradeResult.MCR;
            // An empty data part with command code 32 ends handling silently. Any other empty
            // reply is reported as DEVICE_ERROR, but only through qposService; with posAdapter
            // nothing is reported.
            if (uc.dataLength() == 0) {
                if (uc.commandCode() == 32) {
                    return true;
                } else {
                    ByteUtil.parseEncryptData(0, new byte[0]);
                    if (qposService != null) {
                        qposService.a(QPOSService.TransactionResult.DEVICE_ERROR);
                    }
                    return true;
                }
            } else {
                ByteUtil.toHexString(uc.slice(0, uc.dataLength()));
                // First byte 1 reports a chip card. With qposService, a second byte of 4 or 5
                // first leads to qposService.c(1) or c(2), and other second bytes call neither.
                if (uc.slice(0, 1)[0] == 1) {
                    if (qposService != null) {
                        if (uc.slice(1, 1)[0] == 4) {
                            qposService.c(1);
                        } else if (uc.slice(1, 1)[0] == 5) {
                            qposService.c(2);
                        }
                        qposService.a(QPOSService.DoTradeResult.ICC, null);
                    } else {
                        posAdapter.a(QPOSService.DoTradeResult.ICC, null);
                    }
                    // False tells the caller the chip-card flow continues elsewhere; no track data
                    // has been read.
                    return false;
                }
                // The first byte selects the trade kind passed to the parsers: 3, 4 and 5 give
                // NFC_ONLINE, NFC_OFFLINE and NFC_DECLINED, and any other value keeps MCR. For
                // example, data starting 04 20 becomes NFC_OFFLINE and, with encryMode 32, is
                // parsed by parseEncryptedCardResult.
                if (uc.slice(0, 1)[0] == 3) {
                    doTra = QPOSService.DoTradeResult.NFC_ONLINE;
                } else if (uc.slice(0, 1)[0] == 4) {
                    doTra = QPOSService.DoTradeResult.NFC_OFFLINE;
                } else if (uc.slice(0, 1)[0] == 5) {
                    doTra = QPOSService.DoTradeResult.NFC_DECLINED;
                }
                // bad swipe: report it and ask the device to read the card again
                while (uc.slice(1, 1)[0] == 2 && uc.slice(0, 1)[0] < 3) {
                    parseCardInfo(QPOSService.DoTradeResult.BAD_SWIPE, uc);
                    CommandPacket cp2 = new CommandPacket(34, 0, 0, 30);
                    pos.a(cp2);
                    uc = pos.e(30);
                    if (qposService != null) {
                        parseResult = qposService.a(uc);
                    } else {
                        parseResult = posAdapter.a(uc);
                    }
                    if (!parseResult) {
                        return true;
                    }
                    // Only qposService can stop the loop here. With posAdapter, retries continue
                    // for as long as the device keeps reporting a bad swipe and the adapter
                    // accepts each reply.
                    if (qposService != null && !qposService.C()) {
                        return false;
                    }
                }
                // Checked again because uc may now be a retry reply, whose result, chip-card flag
                // and first-byte trade kind can differ from the first reply.
                if (uc.result() == 0) {
                    if (uc.slice(0, 1)[0] == 1) {
                        if (qposService != null) {
                            if (uc.slice(1, 1)[0] == 4) {
                                qposService.c(1);
                            } else if (uc.slice(1, 1)[0] == 5) {
                                qposService.c(2);
                            }
                            qposService.a(QPOSService.DoTradeResult.ICC, null);
                        } else {
                            posAdapter.a(QPOSService.DoTradeResult.ICC, null);
                        }
                        return false;
                    } else if (uc.slice(0, 1)[0] == 3) {
                        doTra = QPOSService.DoTradeResult.NFC_ONLINE;
                    } else if (uc.slice(0, 1)[0] == 4) {
                        doTra = QPOSService.DoTradeResult.NFC_OFFLINE;
                    } else if (uc.slice(0, 1)[0] == 5) {
                        doTra = QPOSService.DoTradeResult.NFC_DECLINED;
                    }
                    // Second byte 3 takes precedence over encryMode and sends the packet to
                    // parseCardInfo with NONE, even when the first byte chose an NFC kind.
                    if (uc.slice(1, 1)[0] == 3) {
                        parseCardInfo(QPOSService.DoTradeResult.NONE, uc);
                        return true;
                    }
                    // Stored before dispatch because parseCardInfo, reached from the default
                    // branch, reads the field again for ByteUtil.parseEncryptData.
                    encryMode = uc.slice(1, 1)[0];
                    switch (encryMode) {
                        case 17:
                        case 23:
                        case 1:
                            parseMacCardResult(doTra, uc);
                            break;
                        case 32:
                            parseEncryptedCardResult(doTra, uc);
                            break;
                        // Unlike parseTradeResult, unknown modes here go to parseCardInfo with the
                        // chosen trade kind, not to buildSwipeResult.
                        default:
                            parseCardInfo(doTra, uc);
                            break;
                    }
                    return true;
                }
                // A nonzero result byte after the retry loop is reported as TIMEOUT, through
                // posAdapter with its own enum when qposService is null.
                Logger2.debug("uc.result() error = " + ByteUtil.toHexString(new byte[]{uc.result()}));
                if (qposService != null) {
                    qposService.a(QPOSService.Error.TIMEOUT);
                } else {
                    if (posAdapter != null) {
                        posAdapter.a(com.gardazo.xnpos.aq.e.TIMEOUT);
                    }
                }
                return true;
            }
        } else {
            // Reached for a nonzero result byte on the accepted reply, before any card data is
            // examined; the method then returns true below.
            Logger2.debug("uc.result() error = " + ByteUtil.toHexString(new byte[]{uc.result()}));
            if (qposService != null) {
                qposService.a(QPOSService.Error.TIMEOUT);
            } else {
                if (posAdapter != null) {
                    posAdapter.a(com.gardazo.xnpos.aq.e.TIMEOUT);
                }
            }
        }
        return true;
    }

    /**
     * Reads the layout used for mode 32. Two header bytes are skipped, then come a length byte and
     * the track block, fixed 10-byte posId, 8-byte psamId and 8-byte macblock fields, a
     * length-prefixed pinblock, five length-prefixed text fields, and optional track lengths.
     * Every value is passed on as a string, with binary fields in hex.
     */
    private void parseEncryptedCardResult(QPOSService.DoTradeResult trade, ResponseParser uc) {
        Logger2.debug("doCheckCardResult_hh");
        Hashtable<String, String> decodeData = new Hashtable<>();
        int countLen = uc.dataLength();
        int index = 2;
        int datalen = ByteUtil.toInt(new byte[]{uc.getByte(index)});
        index++;
        // Only datalen minus 4 bytes form trackblock, but index still advances by the full
        // datalen. For example, datalen 20 at index 2 gives trackblock from bytes 3 to 18, the
        // random number from 19 to 22, and posId starting at byte 23.
        String trackblock = ByteUtil.toHexString(uc.slice(index, datalen - 4));
        index += datalen;
        // the last 4 bytes of the track block are the track random number
        String trackRandomNumber = ByteUtil.toHexString(uc.slice(index - 4, 4));
        int posIdLen = 10;
        String posId = ByteUtil.toHexString(uc.slice(index, posIdLen));
        index += posIdLen;
        int psamIdLen = 8;
        String psamId = ByteUtil.toHexString(uc.slice(index, psamIdLen));
        index += psamIdLen;
        int macblockLen = 8;
        String macblock = ByteUtil.toHexString(uc.slice(index, macblockLen));
        index += macblockLen;

        int pinblockLen = ByteUtil.toInt(new byte[]{uc.getByte(index)});
        index++;
        String pinblock = ByteUtil.toHexString(uc.slice(index, pinblockLen));
        index += pinblockLen;

        // From here, lengths are taken straight from getByte as signed bytes, so each must be at
        // most 127; a larger length byte becomes negative.
        int formatIDLen = uc.getByte(index);
        index++;
        // new String with no charset uses the platform default charset, so non-ASCII text in these
        // fields depends on it.
        String formatID = new String(uc.slice(index, formatIDLen));
        index += formatIDLen;

        int maskedPANLen = uc.getByte(index);
        index++;
        String maskedPAN = new String(uc.slice(index, maskedPANLen));
        index += maskedPANLen;

        int expiryDateLen = uc.getByte(index);
        index++;
        String expiryDate = new String(uc.slice(index, expiryDateLen));
        index += expiryDateLen;

        int serviceCodeLen = uc.getByte(index);
        index++;
        String serviceCode = new String(uc.slice(index, serviceCodeLen));
        index += serviceCodeLen;

        int cardholderNameLen = uc.getByte(index);
        index++;
        String cardholderName = new String(uc.slice(index, cardholderNameLen));
        index += cardholderNameLen;

        String track1Length = "";
        String track2Length = "";
        String track3Length = "";
        // Track lengths are read only when bytes remain after cardholderName; otherwise the three
        // keys hold empty strings. The third length byte is read without advancing index, which is
        // harmless because nothing is read after it.
        if (index < countLen) {
            int t1Len = uc.getByte(index);
            index++;
            int t2Len = uc.getByte(index);
            index++;
            int t3Len = uc.getByte(index);
            track1Length = String.valueOf(t1Len);
            track2Length = String.valueOf(t2Len);
            track3Length = String.valueOf(t3Len);
        }
        decodeData.put("formatID", formatID);
        decodeData.put("maskedPAN", maskedPAN);
        decodeData.put("expiryDate", expiryDate);
        decodeData.put("cardholderName", cardholderName);
        decodeData.put("serviceCode", serviceCode);
        decodeData.put("trackblock", trackblock);
        decodeData.put("psamId", psamId);
        decodeData.put("posId", posId);
        decodeData.put("pinblock", pinblock);
        decodeData.put("macblock", macblock);
        decodeData.put("track1Length", track1Length);
        decodeData.put("track2Length", track2Length);
        decodeData.put("track3Length", track3Length);
        decodeData.put("trackRandomNumber", trackRandomNumber);
        // The whole result reaches the caller only through this call; the method has no return
        // value.
        qposService.a(trade, decodeData);
    }

    /**
     * Handles modes 1, 17 and 23. The trailing 8 bytes must match the MAC computed over the rest
     * before anything is parsed. The fixed fields then come in the order pinblock 12, psamId 8,
     * posId 10, macblock 8, which differs from the posId-first order in parseEncryptedCardResult.
     */
    private void parseMacCardResult(QPOSService.DoTradeResult trade, ResponseParser uc) {
        Hashtable<String, String> maps = new Hashtable<>();
        int index = 0;
        int countLen = uc.dataLength();
        // the last 8 bytes are the MAC over the rest of the response
        byte[] srcdata = uc.slice(index, uc.dataLength() - 8);
        // Every data byte except the last 8 goes into the MAC. A reply shorter than 8 bytes would
        // give a negative slice length here.
        byte[] macresult = Packet.calcMac(srcdata, srcdata.length);
        byte[] mac = uc.slice(uc.dataLength() - 8, 8);
        Logger2.debug("my mac:" + ByteUtil.toHexString(mac));
        // The comparison covers as many bytes as calcMac returns. The first differing byte reports
        // MAC_ERROR and returns, so the callback with card data is never made for that reply.
        for (int i = 0; i < macresult.length; i++) {
            if (mac[i] != macresult[i]) {
                qposService.a(QPOSService.Error.MAC_ERROR);
                return;
            }
        }
        index = 2;
        int datalen = ByteUtil.toInt(new byte[]{uc.getByte(index)});
        index++;
        // The slice starts one byte back, so trackblock includes its own length byte. For example,
        // datalen 0x10 at index 2 yields 17 bytes, bytes 2 to 18, whose hex starts with "10", and
        // the next field starts at byte 19.
        String trackblock = ByteUtil.toHexString(uc.slice(index - 1, datalen + 1));
        index += datalen;
        int pinblockLen = 12;
        String pinblock = ByteUtil.toHexString(uc.slice(index, pinblockLen));
        index += pinblockLen;
        int psamIdLen = 8;
        String psamId = ByteUtil.toHexString(uc.slice(index, psamIdLen));
        index += psamIdLen;
        int posIdLen = 10;
        String posId = ByteUtil.toHexString(uc.slice(index, posIdLen));
        index += posIdLen;
        int macblockLen = 8;
        String macblock = ByteUtil.toHexString(uc.slice(index, macblockLen));
        index += macblockLen;

        int formatIDLen = uc.getByte(index);
        index++;
        String formatID = new String(uc.slice(index, formatIDLen));
        index += formatIDLen;

        int maskedPANLen = uc.getByte(index);
        index++;
        String maskedPAN = new String(uc.slice(index, maskedPANLen));
        index += maskedPANLen;

        int expiryDateLen = uc.getByte(index);
        index++;
        String expiryDate = new String(uc.slice(index, expiryDateLen));
        index += expiryDateLen;

        int serviceCodeLen = uc.getByte(index);
        index++;
        String serviceCode = new String(uc.slice(index, serviceCodeLen));
        index += serviceCodeLen;

        int cardHolderNameLen = uc.getByte(index);
        index++;
        String cardholderName = new String(uc.slice(index, cardHolderNameLen));
        index += cardHolderNameLen;

        String activateCode = "";
        Logger2.debug("countLen: " + countLen + ", index: " + index);
        // Using countLen minus 8 keeps the trailing MAC bytes from being read as an activation
        // code; with no room left, activateCode stays empty.
        if (index < countLen - 8) {
            int cactivateCodeLen = uc.getByte(index);
            index++;
            activateCode = ByteUtil.toHexString(uc.slice(index, cactivateCodeLen));
        }
        maps.put("formatID", formatID);
        maps.put("maskedPAN", maskedPAN);
        maps.put("expiryDate", expiryDate);
        maps.put("cardholderName", cardholderName);
        maps.put("serviceCode", serviceCode);
        maps.put("trackblock", trackblock);
        maps.put("psamId", psamId);
        maps.put("posId", posId);
        maps.put("pinblock", pinblock);
        maps.put("macblock", macblock);
        maps.put("activateCode", activateCode);

        qposService.a(trade, maps);
    }

    /**
     * Parses the same layout as parseCardInfo, but builds a table for parseTradeResult to return
     * instead of calling qposService. The outer table sets "result" and "code" true, keeps the
     * trade kind, and holds the parsed fields under "content".
     */
    private Hashtable<String, Object> buildSwipeResult(QPOSService.DoTradeResult trade, ResponseParser uc) {
        Hashtable<String, Object> result = new Hashtable<>();
        result.put("code", false);

        Hashtable<String, String> maps = new Hashtable<>();
        int countLen = uc.dataLength();
        int index = 2;
        // All lengths in this method come straight from getByte, so they are signed and must stay
        // at or below 127.
        int encryTrack1Len = uc.getByte(index);
        index += 1;
        String encTrack1 = ByteUtil.toHexString(uc.slice(index, encryTrack1Len));
        index += encryTrack1Len;
        int encryTrack2Len = uc.getByte(index);
        index += 1;
        String encTrack2 = ByteUtil.toHexString(uc.slice(index, encryTrack2Len));
        index += encryTrack2Len;
        int encryTrack3Len = uc.getByte(index);
        index += 1;
        String encTrack3 = ByteUtil.toHexString(uc.slice(index, encryTrack3Len));
        index += encryTrack3Len;

        int formatIDLen = uc.getByte(index);
        index += 1;
        String formatID = new String(uc.slice(index, formatIDLen));
        index += formatIDLen;

        int maskedPANLen = uc.getByte(index);
        index += 1;
        String maskedPAN = new String(uc.slice(index, maskedPANLen));
        index += maskedPANLen;

        int expiryDateLen = uc.getByte(index);
        index += 1;
        String expiryDate = new String(uc.slice(index, expiryDateLen));
        index += expiryDateLen;

        int serviceCodeLen = uc.getByte(index);
        index += 1;
        String serviceCode = new String(uc.slice(index, serviceCodeLen));
        index += serviceCodeLen;

        int cardholderNameLen = uc.getByte(index);
        index += 1;
        String cardholderName = new String(uc.slice(index, cardholderNameLen));
        index += cardholderNameLen;

        int pinBlockLen = uc.getByte(index);
        index += 1;
        String pinBlock = ByteUtil.toHexString(uc.slice(index, pinBlockLen));
        index += pinBlockLen;

        int trackksnLen = uc.getByte(index);
        index += 1;
        String trackksn = ByteUtil.toHexString(uc.slice(index, trackksnLen));
        index += trackksnLen;

        int pinKsnLen = uc.getByte(index);
        index += 1;
        String pinKsn = ByteUtil.toHexString(uc.slice(index, pinKsnLen));
        index += pinKsnLen;

        // The optional fields must appear in this fixed order: track random, PIN random, psamNo,
        // the three track lengths, then encPAN. Each is read only while bytes remain, so a later
        // one cannot be present without all the earlier ones, and missing ones stay empty strings.
        String trackRandomNumber = "";
        String pinRandomNumber = "";
        if (index < countLen) {
            int trackRandomNumberLen = uc.getByte(index);
            index += 1;
            trackRandomNumber = ByteUtil.toHexString(uc.slice(index, trackRandomNumberLen));
            index += trackRandomNumberLen;
        }
        if (index < countLen) {
            int pinRandomNumberLen = uc.getByte(index);
            index += 1;
            pinRandomNumber = ByteUtil.toHexString(uc.slice(index, pinRandomNumberLen));
            index += pinRandomNumberLen;
        }
        String psamNo = "";
        if (index < countLen) {
            int psamNoLen = uc.getByte(index);
            index += 1;
            psamNo = new String(uc.slice(index, psamNoLen));
            index += psamNoLen;
        }

        String track1Length = "";
        String track2Length = "";
        String track3Length = "";
        if (index < countLen) {
            int t1Len = uc.getByte(index);
            index += 1;
            int t2Len = uc.getByte(index);
            index += 1;
            int t3Len = uc.getByte(index);
            index += 1;
            track1Length = String.valueOf(t1Len);
            track2Length = String.valueOf(t2Len);
            track3Length = String.valueOf(t3Len);
        }

        String encPAN = "";
        if (index < countLen) {
            int encPANLen = uc.getByte(index);
            index += 1;
            encPAN = ByteUtil.toHexString(uc.slice(index, encPANLen));
        }
        String newPinBlock = "";
        // The C908 search runs over the hex text of the whole reply. It takes the 16 hex
        // characters, or 8 bytes, after the last match; for example, hex ending in
        // C9081122334455667788 gives 1122334455667788. If fewer than 16 characters follow the
        // match, substring throws StringIndexOutOfBoundsException.
        String newPin = ByteUtil.toHexString(uc.slice(0, uc.dataLength()));
        if (newPin != null && newPin.contains("C908")) {
            int newIndex = newPin.lastIndexOf("C908");
            newPinBlock = newPin.substring(newIndex + 4, newIndex + 20);
        }

        // Only tracks 2 and 3 are joined into encTracks; track 1 is reported only as encTrack1,
        // and partialTrack is always empty.
        String encTracks = encTrack2 + encTrack3;
        String partialTrack = "";
        maps.put("formatID", formatID);
        maps.put("maskedPAN", maskedPAN);
        maps.put("expiryDate", expiryDate);
        maps.put("cardholderName", cardholderName);
        maps.put("serviceCode", serviceCode);
        maps.put("track1Length", track1Length);
        maps.put("track2Length", track2Length);
        maps.put("track3Length", track3Length);
        maps.put("encTracks", encTracks.trim());
        maps.put("encTrack1", encTrack1);
        maps.put("encTrack2", encTrack2);
        maps.put("encTrack3", encTrack3);
        maps.put("partialTrack", partialTrack);
        maps.put("pinBlock", pinBlock);
        maps.put("pinKsn", pinKsn);
        maps.put("trackksn", trackksn);
        maps.put("trackRandomNumber", trackRandomNumber);
        maps.put("pinRandomNumber", pinRandomNumber);
        maps.put("psamNo", psamNo);
        maps.put("encPAN", encPAN);
        maps.put("newPin", newPinBlock);

        Logger2.debug("SWIPE_CARD_OK:" + ByteUtil.toHexString(uc.slice(0, uc.dataLength())));
        result.put("result", true);
        result.put("code", true);
        result.put("DoTradeResult", trade);
        result.put("content", maps);
        return result;
    }

    /**
     * Default parser for card replies, from handleTradeResponse, the bad-swipe paths and
     * parseTradeResult. It reads from byte 2 the same fields as buildSwipeResult, adds a posID
     * taken from any trailing bytes through ByteUtil.parseEncryptData with the current encryMode,
     * and sends the map to qposService.
     */
    private void parseCardInfo(QPOSService.DoTradeResult trade, ResponseParser uc) {
        Logger2.info("doCheckCardResult=====" + trade);
        Hashtable<String, String> maps = new Hashtable<>();
        int countLen = uc.dataLength();
        int index = 2;
        int encryTrack1Len;
        // A negative first length byte is made positive with Math.abs. For example, 0x90, read as
        // -112, becomes a track 1 length of 112.
        if (uc.getByte(index) < 0) {
            encryTrack1Len = Math.abs(uc.getByte(index));
        } else {
            encryTrack1Len = uc.getByte(index);
        }
        index += 1;
        String encTrack1 = ByteUtil.toHexString(uc.slice(index, encryTrack1Len));
        index += encryTrack1Len;
        int encryTrack2Len = uc.getByte(index);
        index += 1;
        String encTrack2 = ByteUtil.toHexString(uc.slice(index, encryTrack2Len));
        index += encryTrack2Len;
        int encryTrack3Len = uc.getByte(index);
        index += 1;
        String encTrack3 = ByteUtil.toHexString(uc.slice(index, encryTrack3Len));
        index += encryTrack3Len;

        int formatIDLen = uc.getByte(index);
        index += 1;
        String formatID = new String(uc.slice(index, formatIDLen));
        index += formatIDLen;

        int maskedPANLen = uc.getByte(index);
        index += 1;
        String maskedPAN = new String(uc.slice(index, maskedPANLen));
        index += maskedPANLen;

        int expiryDateLen = uc.getByte(index);
        index += 1;
        String expiryDate = new String(uc.slice(index, expiryDateLen));
        index += expiryDateLen;

        int serviceCodeLen = uc.getByte(index);
        index += 1;
        String serviceCode = new String(uc.slice(index, serviceCodeLen));
        index += serviceCodeLen;

        int cardholderNameLen = uc.getByte(index);
        index += 1;
        String cardholderName = new String(uc.slice(index, cardholderNameLen));
        index += cardholderNameLen;

        int pinBlockLen = uc.getByte(index);
        index += 1;
        String pinBlock = ByteUtil.toHexString(uc.slice(index, pinBlockLen));
        index += pinBlockLen;

        int trackksnLen = uc.getByte(index);
        index += 1;
        String trackksn = ByteUtil.toHexString(uc.slice(index, trackksnLen));
        index += trackksnLen;

        int pinKsnLen = uc.getByte(index);
        index += 1;
        String pinKsn = ByteUtil.toHexString(uc.slice(index, pinKsnLen));
        index += pinKsnLen;

        String trackRandomNumber = "";
        String pinRandomNumber = "";
        if (index < countLen) {
            int trackRandomNumberLen = uc.getByte(index);
            index += 1;
            trackRandomNumber = ByteUtil.toHexString(uc.slice(index, trackRandomNumberLen));
            index += trackRandomNumberLen;
        }
        if (index < countLen) {
            int pinRandomNumberLen = uc.getByte(index);
            index += 1;
            pinRandomNumber = ByteUtil.toHexString(uc.slice(index, pinRandomNumberLen));
            index += pinRandomNumberLen;
        }
        String psamNo = "";
        if (index < countLen) {
            int psamNoLen = uc.getByte(index);
            index += 1;
            psamNo = new String(uc.slice(index, psamNoLen));
            index += psamNoLen;
        }

        String track1Length = "";
        String track2Length = "";
        String track3Length = "";
        // Unlike buildSwipeResult, the three track lengths go through ByteUtil.toInt instead of
        // plain widening of the byte.
        if (index < countLen) {
            int t1Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            int t2Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            int t3Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            track1Length = String.valueOf(t1Len);
            track2Length = String.valueOf(t2Len);
            track3Length = String.valueOf(t3Len);
        }
        String encPAN = "";
        if (index < countLen) {
            int encPANLen = uc.getByte(index);
            index += 1;
            encPAN = ByteUtil.toHexString(uc.slice(index, encPANLen));
            index += encPANLen;
        }

        // Whatever follows encPAN is handed to ByteUtil.parseEncryptData together with the current
        // encryMode, and only its "posID" entry is kept.
        if (index < countLen) {
            Hashtable<String, String> resHash = ByteUtil.parseEncryptData(encryMode, uc.slice(index, countLen - index));
            index += countLen - index;
            maps.put("posID", resHash.get("posID"));
        }

        String newPin = "";
        String ucHex = ByteUtil.toHexString(uc.slice(0, uc.dataLength()));
        if (ucHex.contains("C908")) {
            // The hex position is halved to get a byte index. The tag byte is read and skipped,
            // the next byte is the length, and that many bytes form newPin. For example, C908 at
            // hex position 40 gives byte 20, length 8 at byte 21, and newPin from bytes 22 to 29.
            index = ucHex.lastIndexOf("C908") / 2;
            String pinTag = ByteUtil.toHexString(uc.slice(index, 1));
            index += 1;
            Logger2.info("pinTag==" + pinTag);
            int pinLen = uc.getByte(index);
            index += 1;
            newPin = ByteUtil.toHexString(uc.slice(index, pinLen));
        }

        String encTracks = encTrack2 + encTrack3;
        String partialTrack = "";
        maps.put("formatID", formatID);
        maps.put("maskedPAN", maskedPAN);
        maps.put("expiryDate", expiryDate);
        maps.put("cardholderName", cardholderName);
        maps.put("newPin", newPin);
        maps.put("serviceCode", serviceCode);
        maps.put("track1Length", track1Length);
        maps.put("track2Length", track2Length);
        maps.put("track3Length", track3Length);
        maps.put("encTracks", encTracks.trim());
        maps.put("encTrack1", encTrack1);
        maps.put("encTrack2", encTrack2);
        maps.put("encTrack3", encTrack3);
        maps.put("partialTrack", partialTrack);
        maps.put("pinBlock", pinBlock);
        maps.put("pinKsn", pinKsn);
        maps.put("trackksn", trackksn);
        maps.put("trackRandomNumber", trackRandomNumber);
        maps.put("pinRandomNumber", pinRandomNumber);
        maps.put("psamNo", psamNo);
        maps.put("encPAN", encPAN);

        // With a null qposService the parsed map is dropped, so nothing reaches a posAdapter
        // caller.
        if (qposService != null) {
            qposService.a(trade, maps);
        }
    }

    /**
     * Same field sequence as parseCardInfo but starting at byte 3. It adds optional C0 and C2
     * tagged blocks, a batch ID returned as "orderId", and an unlimited newPin. It writes nfcFlag
     * and c2Flag and reads encryMode, so both depend on earlier calls on the same instance.
     */
    protected void notifyCardInfo(QPOSService.DoTradeResult trade, ResponseParser uc) {
        Hashtable<String, String> maps = new Hashtable<>();
        int countLen = uc.dataLength();
        Logger2.debug("countLen" + countLen);
        int index = 3;
        // Lengths in this method are signed bytes from getByte, except the three track lengths,
        // which go through ByteUtil.toInt.
        int datalen = uc.getByte(index);
        index += 1;
        String encTrack1 = ByteUtil.toHexString(uc.slice(index, datalen));
        index += datalen;

        int encryTrack2Len = uc.getByte(index);
        index += 1;
        String encTrack2 = ByteUtil.toHexString(uc.slice(index, encryTrack2Len));
        index += encryTrack2Len;

        int encryTrack3Len = uc.getByte(index);
        index += 1;
        String encTrack3 = ByteUtil.toHexString(uc.slice(index, encryTrack3Len));
        index += encryTrack3Len;

        int formatIDLen = uc.getByte(index);
        index += 1;
        String formatID = new String(uc.slice(index, formatIDLen));
        index += formatIDLen;

        int maskedPANLen = uc.getByte(index);
        index += 1;
        String maskedPAN = new String(uc.slice(index, maskedPANLen));
        index += maskedPANLen;

        int expiryDateLen = uc.getByte(index);
        index += 1;
        String expiryDate = new String(uc.slice(index, expiryDateLen));
        index += expiryDateLen;

        int serviceCodeLen = uc.getByte(index);
        index += 1;
        String serviceCode = new String(uc.slice(index, serviceCodeLen));
        index += serviceCodeLen;

        int cardholderNameLen = uc.getByte(index);
        index += 1;
        String cardholderName = new String(uc.slice(index, cardholderNameLen));
        index += cardholderNameLen;

        int pinBlockLen = uc.getByte(index);
        index += 1;
        String pinBlock = ByteUtil.toHexString(uc.slice(index, pinBlockLen));
        index += pinBlockLen;

        int trackksnLen = uc.getByte(index);
        index += 1;
        String trackksn = ByteUtil.toHexString(uc.slice(index, trackksnLen));
        index += trackksnLen;

        int pinKsnLen = uc.getByte(index);
        index += 1;
        String pinKsn = ByteUtil.toHexString(uc.slice(index, pinKsnLen));
        index += pinKsnLen;

        String trackRandomNumber = "";
        String pinRandomNumber = "";
        if (index < countLen) {
            int trackRandomNumberLen = uc.getByte(index);
            index += 1;
            trackRandomNumber = ByteUtil.toHexString(uc.slice(index, trackRandomNumberLen));
            index += trackRandomNumberLen;
        }
        if (index < countLen) {
            int pinRandomNumberLen = uc.getByte(index);
            index += 1;
            pinRandomNumber = ByteUtil.toHexString(uc.slice(index, pinRandomNumberLen));
            index += pinRandomNumberLen;
        }
        String psamNo = "";
        if (index < countLen) {
            int psamNoLen = uc.getByte(index);
            index += 1;
            psamNo = new String(uc.slice(index, psamNoLen));
            index += psamNoLen;
        }

        String track1Length = "";
        String track2Length = "";
        String track3Length = "";
        if (index < countLen) {
            int t1Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            int t2Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            int t3Len = ByteUtil.toInt(new byte[]{uc.getByte(index)});
            index += 1;
            track1Length = String.valueOf(t1Len);
            track2Length = String.valueOf(t2Len);
            track3Length = String.valueOf(t3Len);
        }

        String encPAN = "";
        if (index < countLen) {
            int encPANLen = uc.getByte(index);
            index += 1;
            encPAN = ByteUtil.toHexString(uc.slice(index, encPANLen));
            index += encPANLen;
        }
        String ucStr = ByteUtil.toHexString(uc.slice(0, uc.dataLength()));
        String nfclog = "";
        // optional C0 tag: NFC log
        if (index < countLen && ucStr.substring(index * 2, index * 2 + 2).equals("C0")) {
            nfclog = ucStr.substring(index * 2, ucStr.length());
            int c0len = Integer.parseInt(ucStr.substring(index * 2 + 2, index * 2 + 4), 16);
            index = (index * 2 + 4 + c0len * 2) / 2;
            nfcFlag = 1;
        }
        // optional C2 tag with a one or two byte length
        if (index < countLen && ucStr.substring(index * 2, index * 2 + 2).equals("C2")) {
            // A first length byte of 81 means one more length byte follows, and 82 means two. For
            // example, 82 0100 gives 256 bytes, so index moves by 4 + 256. Any other first length
            // byte leaves index where it is, but c2Flag is still set.
            String c2len = ucStr.substring(index * 2 + 2, index * 2 + 4);
            int c2Len;
            if (c2len.equals("81")) {
                c2Len = Integer.parseInt(ucStr.substring(index * 2 + 4, index * 2 + 6), 16);
                index = (index * 2 + 6 + c2Len * 2) / 2;
            } else if (c2len.equals("82")) {
                c2Len = Integer.parseInt(ucStr.substring(index * 2 + 4, index * 2 + 8), 16);
                index = (index * 2 + 8 + c2Len * 2) / 2;
            }
            Logger2.debug("c0ken2" + c2len);
            c2Flag = 1;
        }

        // The batch ID is one length byte plus data, read only when bytes remain after the tags;
        // it is turned back into text by ByteUtil.hexToString and reported as "orderId".
        String bachId = "";
        if (index < countLen) {
            int batchLen = uc.getByte(index);
            index += 1;
            Logger2.debug("+++++ba:" + batchLen);
            bachId = ByteUtil.toHexString(uc.slice(index, batchLen));
            index += batchLen;
        }

        // index is not advanced after this slice, which matters only if more fields are later read
        // after it.
        if (index < countLen) {
            Hashtable<String, String> resHash = ByteUtil.parseEncryptData(encryMode, uc.slice(index, countLen - index));
            maps.put("posID", resHash.get("posID"));
        }

        String newPin = "";
        String ucresult = ByteUtil.toHexString(uc.slice(0, uc.dataLength()));
        // Unlike parseCardInfo and buildSwipeResult, newPin here is every hex character after the
        // last C908, with no length limit.
        if (ucresult != null && ucresult.contains("C908")) {
            int pstart = ucresult.lastIndexOf("C908");
            newPin = ucresult.substring(pstart + 4);
        }

        bachId = ByteUtil.hexToString(bachId);
        String encTracks = encTrack2 + encTrack3;
        String partialTrack = "";
        Logger2.debug("batchid=====" + bachId);
        maps.put("orderId", bachId);
        maps.put("formatID", formatID);
        maps.put("maskedPAN", maskedPAN);
        maps.put("expiryDate", expiryDate);
        maps.put("cardholderName", cardholderName);
        maps.put("newPin", newPin);
        maps.put("serviceCode", serviceCode);
        maps.put("track1Length", track1Length);
        maps.put("track2Length", track2Length);
        maps.put("track3Length", track3Length);
        maps.put("encTracks", encTracks.trim());
        maps.put("encTrack1", encTrack1);
        maps.put("encTrack2", encTrack2);
        maps.put("encTrack3", encTrack3);
        maps.put("partialTrack", partialTrack);
        maps.put("pinBlock", pinBlock);
        maps.put("pinKsn", pinKsn);
        maps.put("trackksn", trackksn);
        maps.put("trackRandomNumber", trackRandomNumber);
        maps.put("pinRandomNumber", pinRandomNumber);
        maps.put("psamNo", psamNo);
        maps.put("encPAN", encPAN);
        // Both flags must be 1; because neither is cleared in this class, an earlier reply that
        // set them makes nfcLog appear for later replies too, holding whatever nfclog this reply
        // found, possibly empty.
        if (nfcFlag == 1 && c2Flag == 1) {
            maps.put("nfcLog", nfclog);
        }
        Logger2.debug("SWIPE_CARD_OK:" + ByteUtil.toHexString(uc.slice(0, uc.dataLength())));

        qposService.a(trade, maps);
    }

    /**
     * Packet layout: mode byte, then length and random text, length and amount text, length and
     * extra text, and length and format bytes from qposService.t(). A trade-type byte and an
     * 8-byte MAC follow. For example, type 1, random "1234", amount "100", empty extra and no
     * format gives 1+4+3+0+8+3+1+1 = 21 bytes, with the trade type at byte 12 and the MAC at bytes
     * 13 to 20.
     */
    private ResponseParser buildCheckCardPacket(int type, String random, String amountString, String extraString,
                                                int timeout, String tradeType, com.gardazo.xnpos.bl pos) {
        Logger2.debug(">>>random: " + random);
        byte[] mode = new byte[]{(byte) type};
        // random and extraString are converted with getBytes and must not be null; a null or empty
        // amount is sent as a zero length with no bytes.
        byte[] r = random.getBytes();
        byte[] amountByte = new byte[0];
        byte[] format = new byte[0];
        if (null != amountString && !"".equals(amountString)) {
            amountByte = amountString.getBytes();
        }
        byte[] extraByte = extraString.getBytes();
        int index = 0;
        int len = mode.length + r.length + amountByte.length + extraByte.length;
        Logger2.debug("r leng: " + r.length);
        int formatLen = 0;
        String formatStr = qposService.t();
        if (formatStr != null && !"".equals(formatStr)) {
            format = ByteUtil.hexToBytes(formatStr.trim());
            formatLen = format.length;
        }

        // The 3 + 1 + 1 count the four length bytes and the trade-type byte, and 8 reserves room
        // for the MAC, so index ends exactly at len minus 8 before the MAC is copied.
        len = len + 8 + 3 + 1 + 1 + formatLen;
        byte[] cbuf = new byte[len];

        System.arraycopy(mode, 0, cbuf, index, mode.length);
        index += mode.length;
        cbuf[index] = (byte) r.length;
        index += 1;
        System.arraycopy(r, 0, cbuf, index, r.length);
        index += r.length;
        cbuf[index] = (byte) amountByte.length;
        index += 1;
        System.arraycopy(amountByte, 0, cbuf, index, amountByte.length);
        index += amountByte.length;
        cbuf[index] = (byte) extraByte.length;
        index += 1;
        System.arraycopy(extraByte, 0, cbuf, index, extraByte.length);
        index += extraByte.length;
        cbuf[index] = (byte) formatLen;
        index += 1;
        System.arraycopy(format, 0, cbuf, index, format.length);
        index += format.length;
        if (tradeType == null || "".equals(tradeType)) {
            tradeType = "01";
        }
        // Only the first byte that hexToBytes gives from tradeType is sent, and an empty or null
        // value becomes "01" first.
        cbuf[index] = ByteUtil.hexToBytes(tradeType)[0];
        index += 1;
        Logger2.debug("x 之前");
        // The MAC covers every byte written so far; because index equals cbuf.length minus 8 at
        // this point, it lands in the last 8 bytes.
        byte[] xor = Packet.calcMac(cbuf, cbuf.length - 8);
        Logger2.debug("x 之后");
        System.arraycopy(xor, 0, cbuf, index, 8); //mac
        CommandPacket ap = new CommandPacket(16, 16, timeout, cbuf);
        // qposService.aQ() is called after the packet is sent and before the wait on pos.e, an
        // order shared with the other MAC-closed builders.
        pos.a(ap);
        qposService.aQ();
        return pos.e(timeout);
    }

    /**
     * Same layout as buildCheckCardPacket but without the trade-type byte. The example values
     * there give 20 bytes, with the MAC at bytes 12 to 19.
     */
    private ResponseParser buildCheckCardPacketNoType(int type, String random, String amountString, String extraString,
                                                      int timeout, com.gardazo.xnpos.bl pos) {
        Logger2.debug(">>>random: " + random);
        byte[] mode = new byte[]{(byte) type};
        byte[] r = random.getBytes();
        byte[] amountByte = new byte[0];
        byte[] format = new byte[0];
        if (null != amountString && !"".equals(amountString)) {
            amountByte = amountString.getBytes();
        }
        byte[] extraByte = extraString.getBytes();
        int index = 0;
        int len = mode.length + r.length + amountByte.length + extraByte.length;
        Logger2.debug("r leng: " + r.length);
        int formatLen = 0;
        String formatStr = qposService.t();
        if (formatStr != null && !"".equals(formatStr)) {
            format = ByteUtil.hexToBytes(formatStr.trim());
            formatLen = format.length;
        }

        // Here 3 + 1 counts only the four length bytes, so len stays in step with the bytes
        // written before the MAC.
        len = len + 8 + 3 + 1 + formatLen;
        byte[] cbuf = new byte[len];

        System.arraycopy(mode, 0, cbuf, index, mode.length);
        index += mode.length;
        cbuf[index] = (byte) r.length;
        index += 1;
        System.arraycopy(r, 0, cbuf, index, r.length);
        index += r.length;
        cbuf[index] = (byte) amountByte.length;
        index += 1;
        System.arraycopy(amountByte, 0, cbuf, index, amountByte.length);
        index += amountByte.length;
        cbuf[index] = (byte) extraByte.length;
        index += 1;
        System.arraycopy(extraByte, 0, cbuf, index, extraByte.length);
        index += extraByte.length;
        cbuf[index] = (byte) formatLen;
        index += 1;
        System.arraycopy(format, 0, cbuf, index, format.length);
        index += format.length;

        Logger2.debug("x 之前");
        byte[] xor = Packet.calcMac(cbuf, cbuf.length - 8);
        Logger2.debug("x 之后");
        System.arraycopy(xor, 0, cbuf, index, 8); //mac
        CommandPacket ap = new CommandPacket(16, 16, timeout, cbuf);
        pos.a(ap);
        qposService.aQ();
        return pos.e(timeout);
    }

    // Builds and sends the card trade command and returns the device response.
    private ResponseParser buildTradeCommand(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout, String amountIcon,
                                             String subTime, String random, String extra, int keyIndex,
                                             QPOSService.CardTradeMode cardTradeMode) {
        // Layout: amount length and text, mode byte, icon length and bytes, the DoTradeMode byte,
        // then subTime, random and extra each with a length byte, keyIndex, two flag bytes, and
        // format length and bytes. The size also counts 2 bytes that nothing writes, so they stay
        // zero at the end. No MAC is added and aQ is not called.
        byte[] amountIconArr = new byte[0];
        byte[] amountArr = new byte[0];
        byte[] subTimeArr = new byte[0];
        byte[] randomArr = new byte[0];
        byte[] extraArr = new byte[0];
        byte[] formatArr = new byte[0];
        int amountIconLen = 0;
        if (null != amountIcon && !"".equals(amountIcon)) {
            // amountIcon, subTime, random and the format come in as hex text and go through
            // hexToBytes, while amount and extra are sent as the bytes of the text itself.
            amountIconArr = ByteUtil.hexToBytes(amountIcon.trim());
            amountIconLen = amountIconArr.length;
        }
        int amountLen = 0;
        if (null != tradeAmount && !"".equals(tradeAmount)) {
            amountArr = tradeAmount.trim().getBytes();
            amountLen = amountArr.length;
        }
        int subTimeLen = 0;
        if (null != subTime && !"".equals(subTime)) {
            subTimeArr = ByteUtil.hexToBytes(subTime.trim());
            subTimeLen = subTimeArr.length;
        }
        int randomLen = 0;
        if (null != random && !"".equals(random)) {
            randomArr = ByteUtil.hexToBytes(random.trim());
            randomLen = randomArr.length;
        }
        int formatIDLen = 0;
        String formatIdStr = qposService.t();
        if (formatIdStr != null && !"".equals(formatIdStr)) {
            formatArr = ByteUtil.hexToBytes(formatIdStr.trim());
            formatIDLen = formatArr.length;
        }
        int extraLen = 0;
        if (null != extra && !"".equals(extra)) {
            extraArr = extra.trim().getBytes();
            extraLen = extraArr.length;
        }

        byte[] trade = new byte[amountLen + 1 + 1 + 1 + amountIconLen + 1 + 1 + subTimeLen + 1 + randomLen + 1
                + extraLen + 1 + 1 + 1 + 2 + 1 + formatIDLen];
        int index = 0;
        trade[index] = (byte) amountLen;
        index++;
        System.arraycopy(amountArr, 0, trade, index, amountLen);
        index += amountLen;
        // This builder maps only five modes; any other CardTradeMode, such as SWIPE_INSERT_CARD,
        // is sent as 0x03, like SWIPE_TAP_INSERT_CARD.
        if (cardTradeMode == QPOSService.CardTradeMode.ONLY_INSERT_CARD) {
            trade[index] = 0x01;
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.ONLY_SWIPE_CARD) {
            trade[index] = 0x02;//only swipe card 只刷卡
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD) {
            trade[index] = 0x03;
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.UNALLOWED_LOW_TRADE) {
            trade[index] = 0x04;//not allow lower electric quantity to use 禁止低电量交易
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.ONLY_TAP_CARD_QF) {
            trade[index] = 0x0e;
            index++;
        } else {
            trade[index] = 0x03;//SWIPE_TAP_INSERT_CARD
            index++;
        }
        trade[index] = (byte) amountIconLen;
        index++;
        System.arraycopy(amountIconArr, 0, trade, index, amountIconLen);
        index += amountIconLen;

        // The byte after the icon is 1, 3 or 0 depending on which DoTradeMode qposService.W()
        // returns; it occupies one position in all three cases.
        if (qposService.W() == QPOSService.DoTradeMode.CHECK_CARD_NO_IPNUT_PIN) {
            trade[index] = 0x01;
        } else if (qposService.W() == QPOSService.DoTradeMode.IS_DEBIT_OR_CREDIT) {
            trade[index] = 0x03;
        } else {
            trade[index] = 0x00;
        }
        index++;

        trade[index] = (byte) subTimeLen;
        index++;
        System.arraycopy(subTimeArr, 0, trade, index, subTimeLen);
        index += subTimeLen;
        trade[index] = (byte) randomLen;
        index++;
        System.arraycopy(randomArr, 0, trade, index, randomLen);
        index += randomLen;
        trade[index] = (byte) extraLen;
        index++;
        System.arraycopy(extraArr, 0, trade, index, extraLen);
        index += extraLen;
        // keyIndex is cast to a byte, so only its low 8 bits are sent.
        trade[index] = (byte) keyIndex;
        index++;
        // The two flag bytes come from qposService.w() and x(), and each read is followed by
        // qposService.c(false) or d(true). The extended and DSP builders keep the same sequence.
        if (qposService.w()) {
            trade[index] = 0x01;
        } else {
            trade[index] = 0x00;
        }
        qposService.c(false);
        index++;
        if (qposService.x()) {
            trade[index] = 0x01;
        } else {
            trade[index] = 0x00;
        }
        qposService.d(true);
        index++;
        trade[index] = (byte) formatIDLen;
        index++;
        // The last copy does not advance index, which is not read afterwards.
        System.arraycopy(formatArr, 0, trade, index, formatArr.length);

        CommandPacket ap = new CommandPacket(22, 32, timeout, trade);
        pos.a(ap);
        ResponseParser uc = pos.e(timeout);
        return uc;
    }

    // Builds and sends the card trade command with trade type, currency, custom display and a trailing MAC.
    private ResponseParser buildTradeCommandExt(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout, String amountIcon,
                                                String subTime, String random, String extra, int keyIndex,
                                                QPOSService.CardTradeMode cardTradeMode, String tradeType,
                                                String currencyCode, String customDisplayString) {
        byte[] amountIconArr = new byte[0];
        byte[] amountArr = new byte[0];
        byte[] subTimeArr = new byte[0];
        byte[] randomArr = new byte[0];
        byte[] extraArr = new byte[0];
        byte[] cdsArr = new byte[0];
        byte[] formatArr = new byte[0];
        byte[] batchIdArr = new byte[0];
        byte[] decPointArr = new byte[0];
        byte[] isSaveLogArr = new byte[0];
        byte[] isReturnPanArr = new byte[0];
        int amountIconLen = 0;
        if (null != amountIcon && !"".equals(amountIcon)) {
            amountIconArr = ByteUtil.hexToBytes(amountIcon.trim());
            amountIconLen = amountIconArr.length;
        }
        int amountLen = 0;
        if (null != tradeAmount && !"".equals(tradeAmount)) {
            amountArr = tradeAmount.trim().getBytes();
            amountLen = amountArr.length;
        }
        // A missing subTime is filled with the current local time as yyyyMMddHHmmss, and that
        // 14-digit string then goes through the same hexToBytes path as a caller value.
        if (subTime == null || "".equals(subTime)) {
            subTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        }
        int subTimeLen = 0;
        if (null != subTime && !"".equals(subTime)) {
            subTimeArr = ByteUtil.hexToBytes(subTime.trim());
            subTimeLen = subTimeArr.length;
        }
        int randomLen = 0;
        if (null != random && !"".equals(random)) {
            randomArr = ByteUtil.hexToBytes(random.trim());
            randomLen = randomArr.length;
        }
        int extraLen = 0;
        if (null != extra && !"".equals(extra)) {
            extraArr = extra.trim().getBytes();
            extraLen = extraArr.length;
        }
        int cuDispayLen = 0;
        String cds = customDisplayString;
        if (cds != null && !"".equals(cds)) {
            cdsArr = ByteUtil.hexToBytes(cds.trim());
            cuDispayLen = cdsArr.length;
        }

        int formatIDLen = 0;
        String formatIdStr = "";
        // Every qposService read in this method is guarded, so with a null qposService the format,
        // batch, decimal point and PAN fields are sent empty, and the mode and flag bytes are 0.
        if (null != qposService) {
            formatIdStr = qposService.t();
        }
        if (formatIdStr != null && !"".equals(formatIdStr)) {
            formatArr = ByteUtil.hexToBytes(formatIdStr.trim());
            formatIDLen = formatArr.length;
        }
        int bachIdLen = 0;
        String batchId = "";
        if (qposService != null) {
            batchId = qposService.e();
        }
        if (batchId != null && !"".equals(batchId)) {
            batchIdArr = ByteUtil.hexToBytes(batchId.trim());
            bachIdLen = batchIdArr.length;
        }
        int decPointLen = 0;
        String pointId = "";
        if (qposService != null) {
            pointId = qposService.y();
        }
        if (pointId != null && !"".equals(pointId)) {
            decPointArr = ByteUtil.hexToBytes(pointId.trim());
            decPointLen = decPointArr.length;
        }
        int isSaveLogLen = 0;

        boolean isSavelog = false;
        if (qposService != null) {
            isSavelog = qposService.ad();
        }
        String saveLogFlag;
        // The flag is inverted from qposService.ad(): false sends 01 and true sends 00. Because
        // saveLogFlag is never empty, this field is always one length byte plus one value byte.
        if (!isSavelog) {
            saveLogFlag = "01";
        } else {
            saveLogFlag = "00";
        }

        if (!"".equals(saveLogFlag)) {
            isSaveLogArr = ByteUtil.hexToBytes(saveLogFlag.trim());
            isSaveLogLen = isSaveLogArr.length;
        }

        // flag telling the device whether to return the plain PAN
        int panLen = 0;
        String panStr = "";
        if (qposService != null) {
            panStr = qposService.ae();
        }
        if (panStr != null && !"".equals(panStr)) {
            isReturnPanArr = ByteUtil.hexToBytes(panStr.trim());
            panLen = isReturnPanArr.length;
        }

        // Field order after keyIndex: two flags, trade type, two currency bytes, then
        // length-prefixed custom display, format, batch ID, decimal point, save-log flag and PAN
        // flag, with the MAC at the end. Any new field must be counted in this size and written in
        // the same order below.
        int paraslen = amountLen + 1 + 1 + 1 + amountIconLen + 1 + 1 + subTimeLen + 1 + randomLen + 1 + extraLen + 1 + 1
                + 1 + 1 + 2 + 1 + cuDispayLen + 8 + 1 + formatIDLen + 1 + bachIdLen + 1 + decPointLen + 1 + isSaveLogLen
                + 1 + panLen;
        byte[] trade = new byte[paraslen];
        int index = 0;
        trade[index] = (byte) amountLen;
        index++;
        System.arraycopy(amountArr, 0, trade, index, amountLen);
        index += amountLen;
        // This builder maps four more modes than buildTradeCommand, SWIPE_INSERT_CARD,
        // SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE, ONLY_TAP_CARD and
        // SWIPE_TAP_INSERT_CARD_NOTUP; anything unlisted still falls back to 0x03.
        if (cardTradeMode == QPOSService.CardTradeMode.ONLY_INSERT_CARD) {
            trade[index] = 0x01;
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.ONLY_SWIPE_CARD) {
            trade[index] = 0x02;//只刷卡
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD) {
            trade[index] = 0x03;
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.UNALLOWED_LOW_TRADE) {
            trade[index] = 0x04;//禁止低电量交易
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.SWIPE_INSERT_CARD) {
            trade[index] = 0x05;//刷卡,插卡
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE) {
            trade[index] = 0x06;//刷卡,挥卡,插卡,禁止低电量交易
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.ONLY_TAP_CARD) {
            trade[index] = 0x07;//只支持挥卡交易
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.ONLY_TAP_CARD_QF) {
            trade[index] = 0x0E;
            index++;
        } else if (cardTradeMode == QPOSService.CardTradeMode.SWIPE_TAP_INSERT_CARD_NOTUP) {
            trade[index] = 0x08;
            index++;
        } else {
            trade[index] = 0x03;//支持刷卡、挥卡、插卡，默认
            index++;
        }

        trade[index] = (byte) amountIconLen;
        index++;
        System.arraycopy(amountIconArr, 0, trade, index, amountIconLen);
        index += amountIconLen;

        if (qposService != null) {
            if (qposService.W() == QPOSService.DoTradeMode.CHECK_CARD_NO_IPNUT_PIN) {
                trade[index] = 0x01;
                index++;
            } else if (qposService.W() == QPOSService.DoTradeMode.IS_DEBIT_OR_CREDIT) {
                trade[index] = 0x03;
                index++;
            } else {
                trade[index] = 0x00;
                index++;
            }
        } else {
            trade[index] = 0x00;
            index++;
        }
        trade[index] = (byte) subTimeLen;
        index++;
        System.arraycopy(subTimeArr, 0, trade, index, subTimeLen);
        index += subTimeLen;
        trade[index] = (byte) randomLen;
        index++;
        System.arraycopy(randomArr, 0, trade, index, randomLen);
        index += randomLen;
        trade[index] = (byte) extraLen;
        index++;
        System.arraycopy(extraArr, 0, trade, index, extraLen);
        index += extraLen;
        trade[index] = (byte) keyIndex;
        index++;
        if (qposService != null) {
            if (qposService.w()) {
                trade[index] = 0x01;
                index++;
            } else {
                trade[index] = 0x00;
                index++;
            }
            qposService.c(false);
        } else {
            trade[index] = 0x00;
            index++;
        }
        if (qposService != null) {
            if (qposService.x()) {
                trade[index] = 0x01;
                index++;
            } else {
                trade[index] = 0x00;
                index++;
            }
            qposService.d(true);
        } else {
            trade[index] = 0x00;
            index++;
        }
        if (tradeType == null || "".equals(tradeType)) {
            tradeType = "01";
        }
        trade[index] = ByteUtil.hexToBytes(tradeType)[0];
        index++;

        // A missing currency becomes "0156", and a three-character code gets a leading zero. For
        // example, "123" becomes "0123" and is sent as bytes 0x01 and 0x23; a longer code
        // contributes only its first two bytes.
        if (currencyCode == null || "".equals(currencyCode)) {
            currencyCode = "0156";
        }
        if (currencyCode.length() == 3) {
            currencyCode = "0" + currencyCode;
        }
        trade[index] = ByteUtil.hexToBytes(currencyCode)[0];
        index++;
        trade[index] = ByteUtil.hexToBytes(currencyCode)[1];
        index++;

        trade[index] = (byte) cuDispayLen;
        index++;
        System.arraycopy(cdsArr, 0, trade, index, cuDispayLen);
        index += cuDispayLen;

        trade[index] = (byte) formatIDLen;
        index++;
        System.arraycopy(formatArr, 0, trade, index, formatArr.length);
        index += formatIDLen;

        trade[index] = (byte) bachIdLen;
        index++;
        System.arraycopy(batchIdArr, 0, trade, index, batchIdArr.length);
        index += bachIdLen;

        trade[index] = (byte) decPointLen;
        index++;
        System.arraycopy(decPointArr, 0, trade, index, decPointArr.length);
        index += decPointLen;

        trade[index] = (byte) isSaveLogLen;
        index++;
        System.arraycopy(isSaveLogArr, 0, trade, index, isSaveLogArr.length);
        index += isSaveLogLen;

        trade[index] = (byte) panLen;
        index++;
        System.arraycopy(isReturnPanArr, 0, trade, index, isReturnPanArr.length);
        index += panLen;

        // The MAC covers everything before the last 8 bytes and is copied at the current index, so
        // that index has to equal trade.length minus 8 here.
        byte[] mac = Packet.calcMac(trade, trade.length - 8);
        System.arraycopy(mac, 0, trade, index, 8); //mac
        CommandPacket ap = new CommandPacket(22, 32, timeout, trade);
        pos.a(ap);
        // aQ is called only when qposService exists, between sending and waiting, the same order
        // as in the check-card builders.
        if (qposService != null) {
            qposService.aQ();
        }
        ResponseParser uc = pos.e(timeout);

        return uc;
    }

    /**
     * Same order as buildTradeCommandExt up to the custom display field, then the 8-byte MAC;
     * there are no format, batch, decimal point, log or PAN fields. The size is the variable
     * fields plus 12 single bytes, 2 currency bytes and 8 MAC bytes, so a 3-byte amount and a
     * 7-byte subTime with everything else empty give 32 bytes.
     */
    private ResponseParser buildDspTradeCommand(com.gardazo.xnpos.bl pos, String tradeAmount, int timeout, String amountIcon,
                                                String subTime, String random, String extra, int keyIndex,
                                                DspFingerPrint.DspCardTradeMode cardTradeMode, String tradeType,
                                                String currencyCode, String customDisplayString) {
        byte[] amountIconArr = new byte[0];
        byte[] amountArr = new byte[0];
        byte[] subTimeArr = new byte[0];
        byte[] randomArr = new byte[0];
        byte[] extraArr = new byte[0];
        byte[] cdsArr = new byte[0];
        int amountIconLen = 0;
        if (null != amountIcon && !"".equals(amountIcon)) {
            amountIconArr = ByteUtil.hexToBytes(amountIcon.trim());
            amountIconLen = amountIconArr.length;
        }
        int amountLen = 0;
        if (null != tradeAmount && !"".equals(tradeAmount)) {
            amountArr = tradeAmount.trim().getBytes();
            amountLen = amountArr.length;
        }
        if (subTime == null || "".equals(subTime)) {
            subTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        }
        int subTimeLen = 0;
        if (null != subTime && !"".equals(subTime)) {
            subTimeArr = ByteUtil.hexToBytes(subTime.trim());
            subTimeLen = subTimeArr.length;
        }
        int randomLen = 0;
        if (null != random && !"".equals(random)) {
            randomArr = ByteUtil.hexToBytes(random.trim());
            randomLen = randomArr.length;
        }
        int extraLen = 0;
        if (null != extra && !"".equals(extra)) {
            extraArr = extra.trim().getBytes();
            extraLen = extraArr.length;
        }
        int cuDispayLen = 0;
        String cds = customDisplayString;
        if (cds != null && !"".equals(cds)) {
            cdsArr = ByteUtil.hexToBytes(cds.trim());
            cuDispayLen = cdsArr.length;
        }

        byte[] trade = new byte[amountLen + 1 + 1 + 1 + amountIconLen + 1 + 1 + subTimeLen + 1 + randomLen + 1
                + extraLen + 1 + 1 + 1 + 1 + 2 + 1 + cuDispayLen + 8];
        int index = 0;
        trade[index] = (byte) amountLen;
        index++;
        System.arraycopy(amountArr, 0, trade, index, amountLen);
        index += amountLen;
        // The DSP mode enum has no QF or NOTUP entries, so only seven values map, and the rest
        // send 0x03.
        if (cardTradeMode == DspFingerPrint.DspCardTradeMode.ONLY_INSERT_CARD) {
            trade[index] = 0x01;
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.ONLY_SWIPE_CARD) {
            trade[index] = 0x02;//只刷卡
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.SWIPE_TAP_INSERT_CARD) {
            trade[index] = 0x03;
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.UNALLOWED_LOW_TRADE) {
            trade[index] = 0x04;//禁止低电量交易
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.SWIPE_INSERT_CARD) {
            trade[index] = 0x05;//刷卡,插卡
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE) {
            trade[index] = 0x06;//刷卡,挥卡,插卡,禁止低电量交易
            index++;
        } else if (cardTradeMode == DspFingerPrint.DspCardTradeMode.ONLY_TAP_CARD) {
            trade[index] = 0x07;//只支持挥卡交易
            index++;
        } else {
            trade[index] = 0x03;//默认SWIPE_TAP_INSERT_CARD/支持刷卡、挥卡、插卡
            index++;
        }
        trade[index] = (byte) amountIconLen;
        index++;
        System.arraycopy(amountIconArr, 0, trade, index, amountIconLen);
        index += amountIconLen;

        // qposService is used here without null checks, so this path requires the QPOSService
        // constructor.
        if (qposService.W() == QPOSService.DoTradeMode.CHECK_CARD_NO_IPNUT_PIN) {
            trade[index] = 0x01;
            index++;
        } else if (qposService.W() == QPOSService.DoTradeMode.IS_DEBIT_OR_CREDIT) {
            trade[index] = 0x03;
            index++;
        } else {
            trade[index] = 0x00;
            index++;
        }
        trade[index] = (byte) subTimeLen;
        index++;
        System.arraycopy(subTimeArr, 0, trade, index, subTimeLen);
        index += subTimeLen;
        trade[index] = (byte) randomLen;
        index++;
        System.arraycopy(randomArr, 0, trade, index, randomLen);
        index += randomLen;
        trade[index] = (byte) extraLen;
        index++;
        System.arraycopy(extraArr, 0, trade, index, extraLen);
        index += extraLen;
        trade[index] = (byte) keyIndex;
        index++;
        if (qposService.w()) {
            trade[index] = 0x01;
            index++;
        } else {
            trade[index] = 0x00;
            index++;
        }
        // c(false) and d(true) follow the reads of w() and x() in the same sequence as the other
        // trade builders.
        qposService.c(false);

        if (qposService.x()) {
            trade[index] = 0x01;
            index++;
        } else {
            trade[index] = 0x00;
            index++;
        }
        qposService.d(true);

        if (tradeType == null || "".equals(tradeType)) {
            tradeType = "01";
        }
        trade[index] = ByteUtil.hexToBytes(tradeType)[0];
        index++;

        // Same currency rule as buildTradeCommandExt: "0156" when missing, and a leading zero for
        // three characters.
        if (currencyCode == null || "".equals(currencyCode)) {
            currencyCode = "0156";
        }
        if (currencyCode.length() == 3) {
            currencyCode = "0" + currencyCode;
        }
        trade[index] = ByteUtil.hexToBytes(currencyCode)[0];
        index++;
        trade[index] = ByteUtil.hexToBytes(currencyCode)[1];
        index++;

        trade[index] = (byte) cuDispayLen;
        index++;
        System.arraycopy(cdsArr, 0, trade, index, cuDispayLen);
        index += cuDispayLen;

        byte[] mac = Packet.calcMac(trade, trade.length - 8);
        System.arraycopy(mac, 0, trade, index, 8); //mac

        CommandPacket ap = new CommandPacket(22, 32, timeout, trade);
        pos.a(ap);
        qposService.aQ();
        ResponseParser uc = pos.e(timeout);
        return uc;
    }

    /**
     * Sends the PIN command and keeps reading responses for as long as the command code is 65,
     * unlike the single follow-up in the trade handlers. It then reads one skipped byte, a KSN
     * with its length and a PIN block with its length, and passes both as hex under "pinKsn" and
     * "pinBlock" to qposService.c(map).
     */
    public void startPinEntry(com.gardazo.xnpos.bl pos, String pinTransactionData, String pinLen) {
        ResponseParser uc = buildPinCommand(pos, pinTransactionData, pinLen);
        // A false result on the first reply, or on any 65 follow-up, returns without calling
        // qposService.c(map), so the caller gets no PIN data.
        boolean parseResult = qposService.a(uc);
        if (!parseResult) {
            return;
        }
        while (uc.commandCode() == 65) {
            uc = qposService.c(pos);
            parseResult = qposService.a(uc);
            if (!parseResult) {
                return;
            }
        }

        Hashtable<String, String> map = new Hashtable<String, String>();
        int offset = 0;
        // the leading byte is skipped
        uc.getByte(offset++);
        // Both lengths are signed bytes from getByte. For example, data 00 0A followed by 10
        // bytes, then 08 followed by 8 bytes, gives a 20-character pinKsn and a 16-character
        // pinBlock.
        int ksndatalen = uc.getByte(offset++);
        String ksn = ByteUtil.toHexString(uc.slice(offset, ksndatalen));
        offset += ksndatalen;
        int pinblocklen = uc.getByte(offset++);
        String pinblock = ByteUtil.toHexString(uc.slice(offset, pinblocklen));
        map.put("pinKsn", ksn);
        map.put("pinBlock", pinblock);
        qposService.c(map);
    }

    /**
     * Builds the message as hex text: pinLen as given, then the hex of ByteUtil.intToBytes(plen),
     * then the data text in hex, then "00". The whole string is converted back to bytes and sent
     * with a fixed 60 for both the packet and the wait. pinLen must be whole hex byte pairs, or
     * every later field shifts by half a byte.
     */
    private ResponseParser buildPinCommand(com.gardazo.xnpos.bl pos, String pinTransactionData, String pinLen) {
        int plen = 0;
        String str = "";
        if (pinTransactionData != null && !"".equals(pinTransactionData)) {
            // plen is the number of characters, while the appended bytes come from getBytes; the
            // two agree only when each character encodes as one byte.
            plen = pinTransactionData.length();
            str = ByteUtil.toHexString(pinTransactionData.getBytes());
        }
        byte[] pData = ByteUtil.intToBytes(plen);
        str = pinLen + ByteUtil.toHexString(pData) + str + "00";
        byte[] msg = ByteUtil.hexToBytes(str);

        CommandPacket ap = new CommandPacket(16, 112, 60, msg);
        pos.a(ap);
        ResponseParser uc = pos.e(60);
        return uc;
    }
}

package deviceservice;

import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.AtrData;
import com.brirara.apiservice.aidl.data.EthernetStatus;
import com.brirara.apiservice.aidl.icreader.CommandApdu;
import com.brirara.apiservice.aidl.util.ByteUtils;
import com.brirara.apiservice.aidl.icreader.IcLevels;
import com.brirara.apiservice.aidl.icreader.IcReaderConstants;
import com.brirara.apiservice.aidl.icreader.IcStates;
import com.brirara.apiservice.aidl.icreader.ResponseApdu;
import com.brirara.apiservice.aidl.icreader.UPSamReader;
import com.brirara.apiservice.aidl.mifare.IMifareKeyManager;
import com.brirara.apiservice.aidl.mifare.KeyInfo;
import com.brirara.apiservice.aidl.onguard.CardTrackData;
import com.brirara.apiservice.aidl.onguard.CardTrackDataWithKsn;
import com.brirara.apiservice.aidl.onguard.CipherMode;
import com.brirara.apiservice.aidl.onguard.CipherParams;
import com.brirara.apiservice.aidl.onguard.CryptoAlgorithm;
import com.brirara.apiservice.aidl.onguard.CryptogramResult;
import com.brirara.apiservice.aidl.onguard.EncryptionKeyInfo;
import com.brirara.apiservice.aidl.onguard.EncryptionKeySpec;
import com.brirara.apiservice.aidl.onguard.ErrorCounts;
import com.brirara.apiservice.aidl.onguard.JobInfo;
import com.brirara.apiservice.aidl.onguard.KeyLocation;
import com.brirara.apiservice.aidl.onguard.OnGuardErrors;
import com.brirara.apiservice.aidl.onguard.OnGuardInterface;
import com.brirara.apiservice.aidl.onguard.PaddingMode;
import com.brirara.apiservice.aidl.onguard.TaggedValue;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-ins for the terminal device service's card modules: the PSAM slot with a PSAM card in
 * it, the OnGuard card-data encryption over the terminal's key store, and the Mifare key manager.
 */
public class CardServices {

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** A PSAM slot holding a card that answers SELECT by name and GET CHALLENGE. */
    public static class PsamReader extends UPSamReader.Stub {
        private final SecureRandom random = new SecureRandom();
        private byte[] atr;
        private byte[] application;
        private int voltage = IcLevels.DEFAULT;
        private int state = IcStates.STATE_OFF;

        /** Puts a card with this ATR and one application (its AID) into the slot. */
        public synchronized void insertCard(byte[] atr, byte[] aid) {
            this.atr = atr;
            this.application = aid;
            this.state = IcStates.STATE_INIT;
        }

        @Override
        public synchronized int setVoltage(int voltage, int mode) {
            if (voltage < IcLevels.LEVEL_ONE || voltage > IcLevels.LEVEL_7) {
                return IcReaderConstants.ERROR_OTHER;
            }
            this.voltage = voltage;
            return 0;
        }

        @Override
        public synchronized int powerOn(AtrData atrOut, EthernetStatus protocol) {
            if (atr == null) {
                state = IcStates.STATE_ERROR;
                return IcReaderConstants.ERROR_OTHER;
            }
            atrOut.setData(atr.clone());
            // T=0 unless the ATR's TD1 names another protocol; TD1 follows TA1, TB1, TC1 where T0 says they are
            int td1 = 2 + Integer.bitCount(atr[1] & 0x70);
            protocol.setData(atr.length > td1 && (atr[1] & 0x80) != 0 ? atr[td1] & 0x0F : 0);
            state = IcStates.STATE_READY;
            return 0;
        }

        @Override
        public synchronized int getStatus() {
            return state;
        }

        /**
         * Only SELECT by AID (INS A4, P1 04) and GET CHALLENGE (INS 84) are answered here, and
         * every other instruction gives 6D00; a reader of the device service passes each APDU on
         * to the card in the slot, and the card gives the answer.
         */
        private byte[] process(byte[] apdu) {
            if (state != IcStates.STATE_READY || apdu == null || apdu.length < 4) {
                return new byte[] {0x69, (byte) 0x85};
            }
            int ins = apdu[1] & 0xFF;
            if (ins == 0xA4 && (apdu[2] & 0xFF) == 0x04) {
                int lc = apdu.length > 4 ? apdu[4] & 0xFF : 0;
                byte[] aid = Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
                return Arrays.equals(aid, application) ? new byte[] {(byte) 0x90, 0x00} : new byte[] {0x6A, (byte) 0x82};
            }
            if (ins == 0x84) {
                int le = apdu.length > 4 ? apdu[4] & 0xFF : 8;
                byte[] out = new byte[le + 2];
                byte[] challenge = new byte[le];
                random.nextBytes(challenge);
                System.arraycopy(challenge, 0, out, 0, le);
                out[le] = (byte) 0x90;
                return out;
            }
            return new byte[] {0x6D, 0x00};
        }

        @Override
        public synchronized ApduResponse sendApdu(byte[] apdu) {
            byte[] r = process(apdu);
            return new ApduResponse(Arrays.copyOf(r, r.length - 2), r[r.length - 2] & 0xFF, r[r.length - 1] & 0xFF);
        }

        private static byte[] header(CommandApdu c, byte[] data) {
            byte[] d = data == null ? new byte[0] : data;
            byte[] apdu = new byte[5 + d.length];
            apdu[0] = c.mode;
            apdu[1] = c.tag;
            apdu[2] = c.flags;
            apdu[3] = c.length;
            apdu[4] = d.length > 0 ? (byte) d.length : c.type;
            System.arraycopy(d, 0, apdu, 5, d.length);
            return apdu;
        }

        private int answer(CommandApdu c, byte[] inData, ResponseApdu response, AtrData out) {
            if (c == null) {
                return IcReaderConstants.ERROR_OTHER;
            }
            byte[] r = process(header(c, inData));
            response.value = r.length - 2;
            response.flagA = r[r.length - 2];
            response.flagB = r[r.length - 1];
            if (out != null) {
                out.setData(Arrays.copyOf(r, r.length - 2));
            }
            return 0;
        }

        @Override
        public synchronized int transmitApdu(CommandApdu commandApdu, byte[] inData, ResponseApdu responseApdu) {
            return answer(commandApdu, inData, responseApdu, null);
        }

        @Override
        public synchronized int transmitApduData(CommandApdu commandApdu, ResponseApdu responseApdu, AtrData outData) {
            return answer(commandApdu, null, responseApdu, outData);
        }

        @Override
        public int control(int ioCmdCode, byte[] inData, AtrData outData) {
            // the slot has no I/O controls
            return IcReaderConstants.ERROR_OTHER;
        }
    }

    /** OnGuard over the terminal's key store: TDES/AES keys by location, each with its KSN. */
    public static class OnGuard extends OnGuardInterface.Stub {
        private final Map<String, byte[]> keys = new HashMap<>();
        private final Map<String, byte[]> ksns = new HashMap<>();

        private static String name(KeyLocation l) {
            return l.getRegionId() + "/" + l.getKapNum() + "/" + l.getKeyIndex();
        }

        /** A key injected into the terminal (as the key loading device does). */
        public synchronized void injectKey(KeyLocation location, byte[] key) {
            keys.put(name(location), key.clone());
        }

        @Override
        public synchronized int setKsn(EncryptionKeySpec ksnConfig, byte[] ksn) {
            if (ksnConfig == null || ksnConfig.getKeyId() == null || ksn == null || ksn.length != 10) {
                return OnGuardErrors.ERROR_CODE_33;
            }
            if (!keys.containsKey(name(ksnConfig.getKeyId()))) {
                return OnGuardErrors.ERROR_CODE_39;
            }
            ksns.put(name(ksnConfig.getKeyId()), ksn.clone());
            return OnGuardErrors.ERROR_CODE_0;
        }

        @Override
        public synchronized int getKeyKsn(KeyLocation keyId, AtrData ksn) {
            if (keyId == null) {
                return OnGuardErrors.ERROR_CODE_33;
            }
            if (!keys.containsKey(name(keyId))) {
                return OnGuardErrors.ERROR_CODE_39;
            }
            byte[] value = ksns.get(name(keyId));
            if (value == null) {
                return OnGuardErrors.ERROR_CODE_73;
            }
            ksn.setData(value.clone());
            return OnGuardErrors.ERROR_CODE_0;
        }

        @Override
        public int getKsn(EncryptionKeySpec ksnConfig, AtrData ksn) {
            return ksnConfig == null ? OnGuardErrors.ERROR_CODE_33 : getKeyKsn(ksnConfig.getKeyId(), ksn);
        }

        /** Counts one transaction in the KSN's 21-bit counter; false on overflow. */
        private static boolean nextKsn(byte[] ksn) {
            int counter = ((ksn[7] & 0x1F) << 16) | ((ksn[8] & 0xFF) << 8) | (ksn[9] & 0xFF);
            if (counter == 0x1FFFFF) {
                return false;
            }
            counter++;
            ksn[7] = (byte) ((ksn[7] & 0xE0) | (counter >> 16));
            ksn[8] = (byte) (counter >> 8);
            ksn[9] = (byte) counter;
            return true;
        }

        private static String encrypt(byte[] key, String value) throws Exception {
            if (value == null) {
                return null;
            }
            byte[] data = value.getBytes("US-ASCII");
            byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tdes(key), "DESede"));
            return hex(cipher.doFinal(padded));
        }

        static byte[] tdes(byte[] key) {
            return key.length == 16 ? ByteUtils.concat(key, Arrays.copyOf(key, 8)) : key;
        }

        @Override
        public synchronized ErrorCounts execute(EncryptionKeyInfo config, CardTrackData input, CardTrackDataWithKsn output) {
            if (config == null || config.getKeyId() == null || input == null) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_33, 0);
            }
            String name = name(config.getKeyId());
            byte[] key = keys.get(name);
            if (key == null) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_39, 0);
            }
            byte[] ksn = ksns.get(name);
            if (ksn == null) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_73, 0);
            }
            String pan = input.getPan();
            if (pan != null && (pan.length() < 12 || pan.length() > 19)) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_4, 0);
            }
            if (input.getTrack2() != null && input.getTrack2().indexOf('=') < 0 && input.getTrack2().indexOf('D') < 0) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_3, 0);
            }
            if (!nextKsn(ksn)) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_44, 0);
            }
            try {
                output.setPan(encrypt(key, pan));
                output.setTrack1(encrypt(key, input.getTrack1()));
                output.setTrack2(encrypt(key, input.getTrack2()));
                output.setExpiryDate(encrypt(key, input.getExpiryDate()));
                output.setCvv(encrypt(key, input.getCvv()));
                output.setChn(encrypt(key, input.getChn()));
            } catch (Exception e) {
                return new ErrorCounts(OnGuardErrors.ERROR_CODE_11, 0);
            }
            output.setKsn(hex(ksn));
            return new ErrorCounts(OnGuardErrors.ERROR_CODE_0, 0);
        }

        @Override
        public synchronized void startEncryption(CipherParams config, byte[] initialVector, JobInfo jobInfo, CryptogramResult result) {
            if (config == null || config.getKeyId() == null || jobInfo == null || jobInfo.getItems() == null) {
                result.setErrorCode(OnGuardErrors.ERROR_CODE_33);
                return;
            }
            byte[] key = keys.get(name(config.getKeyId()));
            if (key == null) {
                result.setErrorCode(OnGuardErrors.ERROR_CODE_39);
                return;
            }
            CryptoAlgorithm algo = config.getEncryptionAlgorithm();
            boolean aes = algo == CryptoAlgorithm.ALGO_AES_128 || algo == CryptoAlgorithm.ALGO_AES_192 || algo == CryptoAlgorithm.ALGO_AES_256;
            int block = aes ? 16 : 8;
            if (config.getPaddingMode() != PaddingMode.PADDING_NONE && config.getPaddingMode() != PaddingMode.PADDING_PKCS7) {
                result.setErrorCode(OnGuardErrors.ERROR_CODE_13);
                return;
            }
            StringBuilder text = new StringBuilder();
            String separator = config.getSeparator() == null ? "" : config.getSeparator();
            for (TaggedValue item : jobInfo.getItems()) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(item.getValue());
            }
            byte[] data = text.toString().getBytes();
            if (config.getPaddingMode() == PaddingMode.PADDING_NONE && data.length % block != 0) {
                result.setErrorCode(OnGuardErrors.ERROR_CODE_9);
                result.setErrorPosition(data.length);
                return;
            }
            CipherMode mode = config.getBlockMode() == null ? CipherMode.ECB : config.getBlockMode();
            try {
                String transformation = (aes ? "AES/" : "DESede/") + mode.name() + "/"
                    + (config.getPaddingMode() == PaddingMode.PADDING_NONE ? "NoPadding" : "PKCS5Padding");
                Cipher cipher = Cipher.getInstance(transformation);
                SecretKeySpec spec = new SecretKeySpec(aes ? key : tdes(key), aes ? "AES" : "DESede");
                if (mode == CipherMode.ECB) {
                    cipher.init(Cipher.ENCRYPT_MODE, spec);
                } else {
                    cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(initialVector == null ? new byte[block] : initialVector));
                }
                result.setCryptogram(hex(cipher.doFinal(data)));
                result.setErrorCode(OnGuardErrors.ERROR_CODE_0);
            } catch (Exception e) {
                result.setErrorCode(OnGuardErrors.ERROR_CODE_11);
            }
        }
    }

    /** The Mifare SAM's key store: keys loaded with their version, read back per chaining mode. */
    public static class MifareKeyManager extends IMifareKeyManager.Stub {
        private final Map<String, Integer> versions = new HashMap<>();

        /** The load buffer is the key version byte followed by the DES/TDES key. */
        @Override
        public synchronized KeyInfo loadKey(byte[] buffer) {
            if (buffer == null || (buffer.length != 9 && buffer.length != 17 && buffer.length != 25)) {
                return null;
            }
            byte[] key = Arrays.copyOfRange(buffer, 1, buffer.length);
            versions.put(hex(key), buffer[0] & 0xFF);
            return info(key, KeyInfo.MODE_ECB, buffer[0] & 0xFF);
        }

        @Override
        public synchronized KeyInfo readKey(byte[] key, int chainingMode) {
            Integer version = key == null ? null : versions.get(hex(key));
            if (version == null || chainingMode < KeyInfo.MODE_ECB || chainingMode > KeyInfo.MODE_OFB) {
                return null;
            }
            return info(key, chainingMode, version);
        }

        private static KeyInfo info(byte[] key, int chainingMode, int version) {
            KeyInfo info = new KeyInfo();
            info.setKey(key);
            info.setChainingMode(chainingMode);
            info.setCryptMode(KeyInfo.CRYPT_ENCRYPT);
            info.setKeyVersion(version);
            return info;
        }
    }
}

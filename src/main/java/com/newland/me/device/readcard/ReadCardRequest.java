/*
 * Builds a card-read command from the chosen reader modules, timeout, read mode and working key,
 * and defines the reply layout with helpers that interpret it. The constructor turns module types
 * into a bitmask and looks the read-mode string up in a static table to get the algorithm values.
 * It also takes the key index and, optionally, the key bytes, and stores the caller's arrays as
 * given. ReadCardResponse holds the returned track, account, expiry/service and ksn fields and
 * derives module types, swipe outcome, expiry date and service code from them. BcdStringConverter
 * only decodes the packed account bytes into text.
 */
package com.newland.me.device.readcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.device.CommandReply;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.g;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.a_2;
import com.newland.mtypex.e.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@d(a = {0x11,0x02},b = ReadCardRequest.ReadCardResponse.class)
public class ReadCardRequest extends a_2 {

    static final class ModelConstants {
        private ModelConstants() {
        }

        public static final int MODE_ONE = 0x01;
        
        public static final int MODE_TWO = 0x02;
        
        public static final int MODE_ALL = 0xff;
    }

    // Reader bits OR-ed into modelMask by the constructor and tested again by
    // ReadCardResponse.getModuleTypes: swiper 0x01 here, IC card reader 0x02 and RF card reader
    // 0x04 below, so each module maps to its own bit.
    private static final int MASK_SWIPER = 0x01;
    private static final int MASK_SECONDTRACK = 0x02;
    private static final int MASK_THIRDTRACK = 0x04;
    private static final int MASK_FIRSTTRACK = 0x01;
    private static final int MASK_ICCARD = 2;
    private static final int MASK_NC_ICCARD = 4;
    
    private static final int MASK_IC_SECONDTRACK = 0x12;
    
    private static final int DATA_WITHOUT_PADDING = 0x0;
    private static final int DATA_WITH_PADDING = 0x1;

    /**
     * 启用的读卡模块掩码
     */
    @j(a = "读卡模式", b = 0, d = 1, e = 1 , h = ByteSerializer.class)
    private byte modelMask = 0;

    @j(a = "模式", b = 2, d = 1, e = 1 , h = ByteSerializer.class)
    private byte readModel = 0x07;

    /**
     * 录入超时时间
     */
    @j(a = "超时时间", b = 1, d = 1, e = 1, h = IntegerSerializer.class)
    private int timeout;

    /**
     * 加密算法索引
     */
    @j(a = "加密算法标识", b = 4, d = 1, e = 1, h = IntegerSerializer.class)
    private int encryptAlgorithm;

    /**
     * 主账号掩码
     */
    @j(a = "主账号屏蔽掩码", b = 3, d = 1, e = 1, h = ByteSerializer.class)
    private byte acctMask = (byte) 0xff;

    /**
     * 算法模式
     */
    @j(a = "算法模式", b = 6, d = 1, e = 1, h = IntegerSerializer.class)
    private int algorithmType;

    
    /**
     * 密钥索引
     */
    @j(a = "密钥索引", b = 5, d = 1, e = 1, h = IntegerSerializer.class)
    private int keyIndex;
    
    /**
     * 密钥载体
     */
    @j(a = "密钥", b = 8, d = 24, h = ByteArraySerializer.class)
    private byte[] keyPayload;
    @j(a = "系统时间", b = 7, d = 6, e = 6, h = ByteArraySerializer.class)
    private byte[] systemTime;
    
    @j(a = "随机数(或金额)", b = 9, d = 8, h = ByteArraySerializer.class)
    private byte[] random;
    
    @j(a = "平台流水号", b = 10, d = 12, h = ByteArraySerializer.class)
    private byte[] flowId;
    
    @j(a = "全屏信息", b = 11, d = 44, h = StringSerializer.class)
    private String screenInfo;
    
    @j(a = "附加信息", b = 12, d = 256, h = ByteArraySerializer.class)
    private byte[] extInfo;
   
    
    // Maps each accepted readMode string to an AlgorithmEntry, and the constructor rejects any
    // string not present. Every entry uses the two-argument constructor, so algorithmType is 0 for
    // all of them. Some keys share an encryptAlgorithm value, such as 0x00 for the first two and
    // 0x0e for two later ones.
    private static final Map<String, AlgorithmEntry> algorithmMapping = new HashMap<String, AlgorithmEntry>();

    static {
        algorithmMapping.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmEntry(0xff,
                0x00));
        
        algorithmMapping.put("BY_FUIOU_MODEL", new AlgorithmEntry(0xff,
                0x00));
        
        algorithmMapping.put("BY_UNIONPAY_MODEL", new AlgorithmEntry(0xff,
                0x01));
        
        algorithmMapping.put("BY_MINIPAY_MODEL", new AlgorithmEntry(0xff,
                0x02));
        algorithmMapping.put("BY_ICARDPAY_MODEL", new AlgorithmEntry(0xff,
                0x03));
        
        algorithmMapping.put("BY_ALLINPAY_MODEL", new AlgorithmEntry(0xff,
                0x04));
        algorithmMapping.put("BY_QDONE_MODEL", new AlgorithmEntry(0xff,
                0x05));
        algorithmMapping.put("BY_99BILL_MODEL", new AlgorithmEntry(0x01,
                0x06));
        algorithmMapping.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmEntry(0xff,
                0x07));
        
        algorithmMapping.put("BY_HEFU_MODEL", new AlgorithmEntry(0xff,
                0x08));
        
        algorithmMapping.put("BY_HANDPAY_MODEL", new AlgorithmEntry(
        		0x02, 0x09));
        algorithmMapping.put("BY_LAKALA_KAIDIANBAO_MODEL",
        		new AlgorithmEntry(0x02, 0x0a));
        algorithmMapping.put("BY_GUOTONGFY_MODEL", new AlgorithmEntry(0xff,
                0x0b));
        algorithmMapping.put("BY_DIANYIN_MODEL", new AlgorithmEntry(0xff,
        		0x0c));
        algorithmMapping.put("BY_HANXIN_MODEL", new AlgorithmEntry(0xff,
        		0x0d));
        algorithmMapping.put("BY_YIFUBAO_MODEL", new AlgorithmEntry(0xff,
        		0x0e));
        
        algorithmMapping.put("BY_EPTOK_MODEL", new AlgorithmEntry(
        		0X02, 0x0e));
        algorithmMapping.put("BY_SHENGJU_MODEL", new AlgorithmEntry(0xff,
        		0x0f));
        
        algorithmMapping.put("BY_ZHONGFUTONG_MODEL", new AlgorithmEntry(0xff,
        		0x10));
        
        algorithmMapping.put("BY_EPTOK_MODEL2", new AlgorithmEntry(
        		0X02, 0x11));
    }

    // Value holder read by the constructor: encryptAlgorithm and algorithmType are copied into the
    // request fields of the same names, and algorithmType stays 0x00 unless the three-argument
    // constructor sets it.
    static class AlgorithmEntry {
        private int supportMask;

        private int encryptAlgorithm;

        private int algorithmType=0x00;
        
        public AlgorithmEntry(int supportMask, int encryptAlgorithm) {
            this.supportMask = supportMask;
            this.encryptAlgorithm = encryptAlgorithm;
        }
        
        public AlgorithmEntry(int supportMask, int encryptAlgorithm,int algorithmType) {
            this(supportMask, encryptAlgorithm);
            this.algorithmType = algorithmType;
        }
    }

    // Throws IllegalArgumentException for an unsupported module type, a timeout above 0xff or an
    // unknown readMode. A null moduleTypes array or null key fails with NullPointerException where
    // it is first used. screenInfo, systemTime, random, flowId and extInfo are stored as given,
    // with no length checks.
    public ReadCardRequest(ModuleType[] moduleTypes, int timeout, String screenInfo, byte acctMask,
            String readMode, WorkingKey key,byte[] systemTime,byte[] random,byte[] flowId,byte[] extInfo) {
        int modelMask = 0;
        // Duplicates are harmless because bits are OR-ed: {COMMON_SWIPER, COMMON_ICCARDREADER,
        // COMMON_SWIPER} gives 0x01|0x02 = 0x03, and an empty array leaves the mask at 0.
        for (ModuleType moduleType : moduleTypes) {
            if (moduleType == ModuleType.COMMON_SWIPER) {
                modelMask |= MASK_SWIPER;
            } else if (moduleType == ModuleType.COMMON_ICCARDREADER) {
                modelMask |= MASK_ICCARD;
            } else if(moduleType == ModuleType.COMMON_RFCARDREADER){  
                modelMask |= MASK_NC_ICCARD;
            } else {
                throw new IllegalArgumentException("not supported operation!");
            }
        }
        this.modelMask = (byte) modelMask;
        // Checked after the mask is built; for example 60 passes, while 256 throws with the value
        // in the message.
        if (timeout > 0xff) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        }
        this.timeout = timeout;
        this.acctMask = acctMask;
        // 调整加密解密模式
        AlgorithmEntry algorithmEntry = algorithmMapping.get(readMode);
        // HashMap.get returns null both for an unknown string and for null, so either case throws
        // here. BY_FULLTRACK_ENCRYPT_MODEL, for instance, yields encryptAlgorithm 0x00 and
        // algorithmType 0.
        if (algorithmEntry == null) {
            throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!" + readMode);
        }
        this.encryptAlgorithm = algorithmEntry.encryptAlgorithm;
        this.algorithmType = algorithmEntry.algorithmType;;
        
        // The key index is taken in both cases. The working-key bytes from getWk are included only
        // when isUsingOutWK is true; otherwise keyPayload is an empty array rather than null.
        if(key.isUsingOutWK()){
        	this.keyIndex = key.getIndex();
            this.keyPayload = key.getWk();
        }else{
        	this.keyIndex = key.getIndex();
            this.keyPayload = new byte[0];
        }
        this.screenInfo = screenInfo;
        this.systemTime=systemTime;
        this.random=random;
        this.flowId=flowId;
        this.extInfo=extInfo;
    }

    // Reply layout for the read command. Fields keep their defaults (null arrays and strings, mask
    // 0) unless filled, and the getters below return the stored arrays themselves.
    @l
    public static final class ReadCardResponse extends c {
		private static final long serialVersionUID = 7980345612313197152L;

        public ReadCardResponse() {
            // nothing todo!
        }

        /**
         * 开启的读卡模式
         */
        @j(a = "开启的读卡模式", b = 0, d = 1, e = 1 , h = ByteSerializer.class)
        private byte modelMask;

        @j(a = "1磁道", b = 2, d = 256, h = ByteArraySerializer.class)
        private byte[] firstTrackData;

        /**
         * 二磁道信息
         */
        @j(a = "2磁道", b = 3, d = 256, h = ByteArraySerializer.class)
        private byte[] secondTrackData;

        /**
         * 三磁道信息
         */
        @j(a = "3磁道", b = 4, d = 256, h = ByteArraySerializer.class)
        private byte[] thirdTrackData;

        /**
         * 主账号
         */
        @j(a = "主账号", b = 1, d = 10, h = BcdStringConverter.class)
        private String account;
        
        @j(a = "二磁的有效期+服务代码", b = 5, d = 7, h = StringSerializer.class)
        private String validService;
        
        /**
         * ksn
         */
        @j(a = "ksn", b = 6, d = 10, h = ByteArraySerializer.class)
        private byte[] ksn;
        
        @j(a = "附加信息", b = 7, d = 256, h = ByteArraySerializer.class)
        private byte[] extInfo;

        /**
         * Tests the mask bits in the order swiper, IC card reader, RF card reader and adds only
         * the first one set, so the result has zero or one element; a mask of 0x03 yields just
         * COMMON_SWIPER.
         */
        public ModuleType[] getModuleTypes() {
            List<ModuleType> moduleTypes = new ArrayList<ModuleType>();
            if ((modelMask & MASK_SWIPER) != 0) {
                moduleTypes.add(ModuleType.COMMON_SWIPER);
            } else if ((modelMask & MASK_ICCARD) != 0) {
                moduleTypes.add(ModuleType.COMMON_ICCARDREADER);
            } else if ((modelMask & MASK_NC_ICCARD) != 0) {
            	
            	moduleTypes.add(ModuleType.COMMON_RFCARDREADER);
            }
            return moduleTypes.toArray(new ModuleType[moduleTypes.size()]);
        }

        public byte[] getSecondTrackData() {
            return this.secondTrackData;
        }

        /**
         * Only the exact mask value 0x11 counts as a failed swipe; any other value, including 0
         * when the field was never filled, reports SUCCESS.
         */
        public SwipResultType getSwipResult() {
            // 0x11 表示刷卡失败
            if (this.modelMask == 0x11) {
                return SwipResultType.SWIP_FAILED;
            } else {
                return SwipResultType.SUCCESS;
            }
        }

        /**
         * validService must be exactly seven characters, four for the expiry date and then three
         * for the service code. For "2512201" this returns "201"; null or any other length gives
         * an empty string.
         */
        public String getServiceCode() {
            if (this.validService == null||this.validService.equals("")||this.validService.length()!=7) {
                return "";
            }
            
            return validService.substring(4);
        }



        /**
         * Builds a new Account on each call from the account string, which may be null, and an
         * empty string.
         */
        public Account getAccount() {
            return new Account(this.account, "");
        }



        public byte[] getFirstTrackData() {
            return this.firstTrackData;
        }



        public byte[] getThirdTrackData() {
            return this.thirdTrackData;
        }

        /**
         * Uses the same seven-character check as getServiceCode; for "2512201" it returns the
         * first four characters, "2512".
         */
        public String getExpiryDate() {
            if (this.validService == null||this.validService.equals("")||this.validService.length()!=7) {
                return "";
            }
            return validService.substring(0, 4);
        }

        public byte[]  getKsn(){
            return this.ksn;
        }



		public byte[] getExtInfo() {
			return this.extInfo;
		}



    }

    // Converter for the account field that turns packed digit bytes into a string and refuses the
    // reverse direction.
    public static class BcdStringConverter implements b_2 {

        @Override
        public Object a(byte[] rawData, int offset, int len) throws Exception {
            String bcdStr = ISOUtils.bcd2str(rawData, offset, len * 2, false).replace('E', '*');
            int index = bcdStr.indexOf('F');
            if (index > 0) {
                return bcdStr.substring(0, index);
            }
            return bcdStr;
        }

        @Override
        public byte[] a(Object obj) throws Exception {
            throw new UnsupportedOperationException("not supported this method!");
        }

    }

    // Returns a fresh CommandReply on each call.
    @Override
    public g a() {
        return new CommandReply();
    }

}

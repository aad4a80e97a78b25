/*
 * Holds process-wide phone state in static fields and derives audio settings from the device's
 * brand and model. init must run first to store the Context; without it, adjustVolume,
 * isNetworkConnected and collectPhoneInfo return false or null. The setters record results from
 * elsewhere, and buildDeviceInfo copies them into a PosInfoBean when openCheck is on and a network
 * is connected. buildDeviceInfo picks audio decode values by brand and model, applies a volume
 * override if one is set, and returns everything, with one row of paramTables, in a Hashtable.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.gardazo.xnpos.A01Kernel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 *  SDK external class, used to set the phone environment,
 *	对于每一个调用APP而言，必须提供相关的手机硬件环境信息给SDK
*/
public class PhoneEnvironment {

    /**
     * Both values are read once from Build when the class loads. Nothing here reassigns them, so
     * every brand and model rule below sees the same values for the life of the process.
     */
    private static String model = Build.MODEL;//android.os.Build.MODEL代表当前手机版本
    private static String brand = Build.BRAND;//代表当前手机品牌
    /**
     * A non-empty value replaces computeVolume's brand lookup and must be an integer string, or
     * Integer.parseInt throws NumberFormatException. A non-empty value also makes buildDeviceInfo
     * call adjustVolume.
     */
    private static String volumeOverride = "";//音量覆盖
    private static String communicationMode = "";
    private static String sdkVersion = "";
    private static String jniVersion = "";
    /**
     * These result fields start as empty strings (or false for dlResult). They are filled by the
     * protected setters below and copied into the PosInfoBean built in buildDeviceInfo.
     */
    private static String crResult = "";
    private static String iccResult = "";
    private static String extraInfo = "";
    private static String posIdResult = "";
    private static boolean dlResult = false;
    private static String tradingHours = "";
    /**
     * openCheck gates both isNetworkConnected and the report in buildDeviceInfo. With its default
     * of false, neither of them checks the network.
     */
    private static boolean openCheck = false;
    /** Context */
    private static Context context = null;
    /**
     * Starts true. Only one brand and model rule in buildDeviceInfo clears it, and the value is
     * reported under the key "audioControl".
     */
    private static boolean audioControl =true;
    // 音频解码参数表，按audio_decode_config_index取用
    private static byte[][] paramTables = {
            {9, 1, 18, 1, 0, 127, 32, 2, 9, 16},
            {9, 1, 18, 1, 0, 3, 3, 2, 9, 16},
            {9, 1, 18, 1, 1, 127, 127, 2, 9, 16},
            {18, 1, 36, 1, 0, 127, 127, 4, 18, 32}
    };

    protected static boolean isAudioControl() {
        return audioControl;
    }

    public static void setAudioControl(boolean audioControl) {
        // The flag is static, so a change affects every later buildDeviceInfo call in the process.
        PhoneEnvironment.audioControl = audioControl;
    }

    protected static boolean isOpenCheck() {
        return openCheck;
    }


    protected static void setOpenCheck(boolean openCheck) {
        // Turning this on is needed before isNetworkConnected can ever return true.
        PhoneEnvironment.openCheck = openCheck;
    }


    protected static void setCrResult(String crResult) {
        PhoneEnvironment.crResult = crResult;
    }


    protected static void setIccResult(String iccResult) {
        PhoneEnvironment.iccResult = iccResult;
    }


    protected static void setPosIdResult(String posIdResult) {
        PhoneEnvironment.posIdResult = posIdResult;
    }

    protected static void setDlResult(boolean dlResult) {
        PhoneEnvironment.dlResult = dlResult;
    }


    protected static void setTradingHours(String tradingHours) {
        PhoneEnvironment.tradingHours = tradingHours;
    }

    public static void setCommunicationMode(String communicationMode) {
        PhoneEnvironment.communicationMode = communicationMode;
    }

    //指定Android上下文并设置通信类型
    public static void init(Context context, String sdkVersion) {
        // Stores the Context that every system service lookup in this class depends on. A second
        // call replaces it. sdkVersion is later copied into the PosInfoBean.
        Logger2.info("phone brand: " + PhoneEnvironment.brand + ",model: " + PhoneEnvironment.model);
        PhoneEnvironment.context = context;
        PhoneEnvironment.sdkVersion = sdkVersion;
    }

    /** Context */
    protected static Context getContext() {
        // Returns null until init has run, and callers here test for that before using it.
        return PhoneEnvironment.context;
    }

    /** Android branding information */
    protected static String getModel() {
        return model;
    }

    protected static String getBrand() {
        return brand;
    }

    /**
     * 适应音量大小，方便设备与设备之间的通信
     */
    public static boolean adjustVolume() {
        // Without init there is no Context, so false is returned and the volume is left unchanged.
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//用AudioManager去控制提示音、铃声、音乐、通话音量的调节和模式的设置；
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The target is maxVolume * factor / 10 with integer division. For example, a maximum of
        // 15 with factor 8 gives 120 / 10 = 12, and factor 4 gives 6.
        int computeVolume = computeVolume();
        Logger2.debug("max volume = " + maxVolume + ",current = " + currentVolume + " ,need set volume = " + (maxVolume * computeVolume / 10) + ",factor = " + computeVolume);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is written only when the target differs from the current level.
        // FLAG_PLAY_SOUND asks the system to play a sound as it changes. True is returned whether
        // or not a change was made.
        if ((maxVolume * computeVolume / 10) != currentVolume)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * computeVolume / 10), AudioManager.FLAG_PLAY_SOUND);
        return true;
    }


    /**
     * Returns a volume factor out of 10. An override wins when present. Otherwise the brand
     * chooses a value, some brands refine it by exact model name, and unlisted brands get 10.
     * Brand tests ignore case, but model tests are exact.
     */
    private static int computeVolume() {
        int result;
        // Both an empty override and a null override fall through to the brand and model lookup.
        if ("".equals(volumeOverride) || volumeOverride == null) {
            if (brand.toUpperCase().equals("MOTO") || brand.toUpperCase().equals("MOTO_RTEU") || brand.toLowerCase().equals("motorola"))
                result = 4;
            else if (brand.toLowerCase().equals("google"))
                result = 8;
            else if (brand.toLowerCase().equals("samsung")) {
                // Within a brand, a model that is not listed gets that brand's fallback; here that
                // is 9, for example.
                if (model.equals("OMAP_SS"))
                    result = 6;
                else if (model.equals("GT-N7000"))
                    result = 8;
                else if (model.equals("GT-N7100"))
                    result = 10;
                else if (model.equals("GT-S5570"))
                    result = 10;
                else if (model.equals("SM-N9008"))
                    result = 10;
                else if (model.equals("SM-N9109W"))
                    result = 8;
                else
                    result = 9;

            } else if (brand.toUpperCase().equals("ZTE")) {

                if (model.equals("ZTE U970"))
                    result = 4;
                else if (model.equals("ZTE U930"))
                    result = 4;
                else
                    result = 6;
            } else if (brand.toUpperCase().equals("LENOVO")) {

                if (model.equals("Lenovo A366t")) {
                    result = 10;
                } else if (model.equals("Lenovo A66t")) {
                    result = 8;
                } else {
                    result = 9;
                }
            } else if (brand.toLowerCase().equals("coolpad")) {
                if (model.equals("Coolpad W706")) {
                    result = 8;
                } else {
                    result = 10;
                }
            } else if (brand.toLowerCase().equals("alps")) {
                result = 8;
            } else if (brand.toLowerCase().equals("xiaomi")) {

                if (model.startsWith("MI 1S"))
                    result = 8;
                else
                    result = 8;

            } else if (brand.toLowerCase().equals("lge")) {

                result = 10;

            } else if (brand.toLowerCase().equals("huawei")) {
                if (model.equals("PE-TL20"))
                    result = 9;
                else
                    result = 10;
            } else if (brand.toLowerCase().equals("honor")) {
                if (model.equals("Che1-CL20"))
                    result = 8;
                else
                    result = 10;
            } else {
                result = 10;
            }

            // This check runs after the brand chain for every brand. A model listed here replaces
            // whatever the brand step chose; for example, the third listed model gives 4 even if
            // its brand gave 10.
            if (model.equals("U9200")) {
                result = 8;
            } else if (model.equals("LG-P970")) {
                result = 10;
            } else if (model.equals("HUAWEI T8600")) {
                result = 4;
            } else if (model.equals("C8500")) {
                result = 8;
            } else if (model.equals("MT887")) {
                result = 4;
            }

        } else {
            // The override is used as it stands, with no range check. It needs to lie between 0
            // and 10 to keep adjustVolume's target within the stream maximum.
            result = Integer.parseInt(volumeOverride);
        }
        return result;
    }

    /**
     * 网络连接
     */
    protected static boolean isNetworkConnected() {
        // The network is checked only when openCheck is set. With the default of false, this
        // returns false even when the phone is online.
        if (!isOpenCheck())
            return false;
        Context context = PhoneEnvironment.context;
        if (null == context)
            return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) { // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            return false;
        }
        // Every reported network is logged, and the first one in the CONNECTED state ends the scan
        // with true. A null or empty array gives false.
        NetworkInfo[] netinfo = manager.getAllNetworkInfo();
        if ((null != netinfo) && netinfo.length > 0) {
            for (int i = 0; i < netinfo.length; i++) {
                Logger2.info(i + "===状态===" + netinfo[i].getState());
                Logger2.info(i + "===类型===" + netinfo[i].getTypeName());
                if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true; //存在可用网络直接返回
                }
            }
        } else {
            return false;
        }
        return false;
    }


    //收集手机基本信息
    protected Hashtable<String, String> collectPhoneInfo() {
        // Returns null without a Context. Every value goes through String.valueOf, so a null from
        // TelephonyManager is stored as the text "null"; this matters because Hashtable rejects
        // null values. Several of these getters need phone-state permission and throw
        // SecurityException without it, which is not caught here.
        Context context = getContext();
        if (null == context)
            return null;

        Hashtable<String, String> infos = new Hashtable<String, String>();
        TelephonyManager telephoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephoneMgr.getCallState();
        infos.put("callState", String.valueOf(callState));
        int dataActivity = telephoneMgr.getDataActivity();
        infos.put("dataActivity", String.valueOf(dataActivity));
        int dataState = telephoneMgr.getDataState();
        infos.put("dataState", String.valueOf(dataState));
        String deviceID = telephoneMgr.getDeviceId();
        infos.put("deviceId", String.valueOf(deviceID));
        String deviceSoftwareVersion = telephoneMgr.getDeviceSoftwareVersion();
        infos.put("deviceSoftwareVersion", String.valueOf(deviceSoftwareVersion));
        String line1Number = telephoneMgr.getLine1Number();
        infos.put("line1Number", String.valueOf(line1Number));
        List<NeighboringCellInfo> neighboringCellInfo = telephoneMgr.getNeighboringCellInfo();
        if (neighboringCellInfo != null) for (NeighboringCellInfo cellInfo : neighboringCellInfo) {
            // 返回相邻单元的ID。未知则为Integer.MAX_VALUE。
            int cid = cellInfo.getCid();
            // 返回本地区域码。未知则为Integer.MAX_VALUE。
            int lac = cellInfo.getLac();
            // 返回相邻单元的网络类型，从NETWORK_TYPE变量里选择
            int networkType = cellInfo.getNetworkType();
            // 返回主要的扰频码。如果是CDMA网络，返回Integer.MAX_VALUE，未知则返回UNKNOWN_CID
            int psc = cellInfo.getPsc();
            // 返回当前值的信号覆盖
            int rssi = cellInfo.getRssi();
        }
        String networkCountryIso = telephoneMgr.getNetworkCountryIso();
        infos.put("networkCountryIso", String.valueOf(networkCountryIso));
        //返回当前移动网络的运营商/属地的MCC和MNC
        String networkOperator = telephoneMgr.getNetworkOperator();
        infos.put("networkOperator", String.valueOf(networkOperator));
        //返回当前移动网络的运营商的字母名字
        String networkOperatorName = telephoneMgr.getNetworkOperatorName();
        infos.put("networkOperatorName", String.valueOf(networkOperatorName));
        //返回数值常量的当前设备的网络类型：GPRS、EDGE等等
        int networkTyp = telephoneMgr.getNetworkType();
        infos.put("networkTyp", String.valueOf(networkTyp));
        //返回的常量表明了手机类型
        int phoneType = telephoneMgr.getPhoneType();
        infos.put("phoneType", String.valueOf(phoneType));
        //返回手机SIM卡运营商的国家代码
        String simCountryIso = telephoneMgr.getSimCountryIso();
        infos.put("simCountryIso", String.valueOf(simCountryIso));
        // 返回SIM卡运营商的MCC和MNC
        String simOperator = telephoneMgr.getSimOperator();
        infos.put("simOperator", String.valueOf(simOperator));
        // 返回SIM卡运营商的字母名字
        String simOperatorName = telephoneMgr.getSimOperatorName();
        infos.put("simOperatorName", String.valueOf(simOperatorName));
        // 返回SIM卡的序列号
        String simSerialNumber = telephoneMgr.getSimSerialNumber();
        infos.put("simSerialNumber", String.valueOf(simSerialNumber));
        // 返回一个常数表明当前SIM卡的状态
        int simState = telephoneMgr.getSimState();
        infos.put("simState", String.valueOf(simState));
        //用于GSM网络时返回用户手机的IMSI，用于区分不同的用户
        String subscriberId = telephoneMgr.getSubscriberId();
        infos.put("subscriberId", String.valueOf(subscriberId));
        //返回一个在的语音邮件电话号码代表，这只字符串的一个字母被添加到语音邮件电话号码
        String voiceMailAlphaTag = telephoneMgr.getVoiceMailAlphaTag();
        infos.put("voiceMailAlphaTag", String.valueOf(voiceMailAlphaTag));
        //只返回电话号码在SIM卡上的语音
        String voiceMailNumber = telephoneMgr.getVoiceMailNumber();
        infos.put("voiceMailNumber", String.valueOf(voiceMailNumber));
        //返回一个布尔值指示电话是否用一个IccCard
        boolean hasIccCard = telephoneMgr.hasIccCard();
        infos.put("hasIccCard", String.valueOf(hasIccCard));
        //返回一个布尔指示指示国际漫游
        boolean isNetworkRoaming = telephoneMgr.isNetworkRoaming();
        infos.put("isNetworkRoaming", String.valueOf(isNetworkRoaming));
        return infos;
    }

    /**
     * 确定手机相关配置
     */
    protected static Hashtable<String, Object> buildDeviceInfo() {
        // These defaults equal what the final else branch sets: decode index 0, positive 200,
        // negatvie 50, and a buffer factor of 2.
        int audio_decode_config_index = 0;  //解码配置编号
        int audioCharacteristic = 200, intergralTime = 50, times = 2;  //音频特性  积分时间
        //解码合理接口配置
        try {
            // Rules are tested in order and the first match wins. Some rules lower-case or
            // upper-case the brand, while others compare it with exact case, so a brand reported
            // in a different case may match one rule and miss another.
            if (brand.toLowerCase().equals("alps") && model.toUpperCase().equals("QDB_E11")) {
                audioCharacteristic = 1600;
                intergralTime = 20;
                // Index 1 selects the second paramTables row. The rules here only ever set the
                // index to 0, 1 or 3.
                audio_decode_config_index = 1;
            } else if (brand.toLowerCase().equals("samsung") && model.equals("SM-N9109W")) {
                audioCharacteristic = 500;
                intergralTime = 8;
                times = 2;
            } else if (brand.toLowerCase().equals("htc") && model.startsWith("HTC 802t") || brand.toLowerCase().equals("huawei") &&
                    model.startsWith("HUAWEI P7") || brand.toLowerCase().equals("huawei") && model.startsWith("PE-TL")) {
                // This branch is reached when any of the three brand and model-prefix pairs
                // matches, because && binds tighter than ||.
                audioCharacteristic = 200;
                intergralTime = 20;
                times = 2;
            } else if (brand.toUpperCase().equals("UOOGOU") && model.toUpperCase().equals("UOOGOU")) {
                audioCharacteristic = 200;
                intergralTime = 8;
                times = 1;
            } else if ((brand.equals("Honor") && model.equals("Che1-CL20")) || (brand.equals("Huawei") && model.equals("C8817D"))) {
                audioCharacteristic = 200;
                intergralTime = 50;
                times = 2;
                // Index 3 selects the last paramTables row, which holds larger leading values than
                // the other rows.
                audio_decode_config_index = 3;
            } else if (brand.equals("samsung") && model.equals("SM-G5308W") || brand.equals("samsung") && model.startsWith("SM-A5")) {
                // As with the earlier combined test, either of the two brand and model pairs
                // reaches this branch.
                audioCharacteristic = 200;
                intergralTime = 50;
                times = 2;
                audio_decode_config_index = 3;
            } else if (brand.equals("Xiaomi") && model.startsWith("201")) {
                audioCharacteristic = 200;
                intergralTime = 50;
                times = 2;
                audio_decode_config_index = 3;
            } else if (brand.equals("docomo") && model.startsWith("SO-03F")) {
                Logger2.debug("sony*****");
                // This clears audioControl for the whole process, not just this call. Nothing in
                // this class sets it back to true.
                setAudioControl(false);
                audioCharacteristic = 200;
                intergralTime = 50;
                times = 1;
                audio_decode_config_index = 3;
            } else if (brand.equals("samsung") && model.toUpperCase().equals("SM-N9008")) {
                audioCharacteristic = 500;
                intergralTime = 8;
                times = 1;
            } else {
                audioCharacteristic = 200;
                intergralTime = 50;
                times = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bean is built only when openCheck is set and a network is up. isNetworkConnected
        // repeats the openCheck test itself.
        if (isOpenCheck()) {
            if (isNetworkConnected()) {
                jniVersion = String.valueOf(A01Kernel.a().java_get_jni_version());
                PosInfoBean itemBean = new PosInfoBean();
                itemBean.setBrand(brand);
                itemBean.setModel(model);
                itemBean.setCommunicationMode(communicationMode);
                itemBean.setJniVersion(jniVersion);
                itemBean.setSdkVersion(sdkVersion);

                /**	机器时间获取*/
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The yyyyMMddHHmmss pattern gives 14 digits in local time with no separators,
                // year first.
                String mDate = sdf.format(Calendar.getInstance().getTime());
                itemBean.setDate(mDate);
                itemBean.setDlResult(dlResult);
                itemBean.setExtraInfo(extraInfo);
                itemBean.setPosIdResult(posIdResult);
                itemBean.setIccResult(iccResult);
                itemBean.setCrResult(crResult);
                itemBean.setTradingHours(tradingHours);
                String key = (brand.trim() + "_" + model.trim()).toUpperCase().replace(" ", "_");
            }
        }
        // Any non-empty override triggers adjustVolume while building device info. Its false
        // result, meaning no Context, is ignored.
        if (null != volumeOverride && !"".equals(volumeOverride)) {
            adjustVolume();
        }
        // The index is always 0, 1 or 3 from the rules above, so the lookup stays within the four
        // rows. The row array itself, not a copy, goes into the map, so changing "paras" changes
        // the table for later calls.
        byte[] para = paramTables[audio_decode_config_index];
        Hashtable<String, Object> deviceInfo = new Hashtable<String,Object>();
        // Keys keep these exact spellings. "positive" carries audioCharacteristic, "negatvie"
        // carries intergralTime, and "PLAY_BUF_SIZE_COO" carries times.
        deviceInfo.put("audio_decode_config_index", Integer.valueOf(audio_decode_config_index));
        deviceInfo.put("PLAY_BUF_SIZE_COO", Integer.valueOf(times));
        deviceInfo.put("positive", Integer.valueOf(audioCharacteristic));
        deviceInfo.put("negatvie", Integer.valueOf(intergralTime));
        deviceInfo.put("audioControl", Boolean.valueOf(isAudioControl()));
        deviceInfo.put("paras", para);
        return deviceInfo;
    }
}

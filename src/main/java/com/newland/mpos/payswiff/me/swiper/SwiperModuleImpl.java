/*
 * Reads card stripe data from the device, encrypted or plain. Every read goes through
 * sendCommandWithTimeout with a 15-second limit. The three readEncryptResult overloads all
 * delegate to readSimposResult and differ only in the padding type they pass and whether server
 * certificate data is supplied. Replies become a SwipResult: full track data on SUCCESS, only the
 * result type for any other status, and SWIP_FAILED when a cancel yields a null reply. PKI reads
 * throw, while the QR-code and scan methods return fixed values without contacting the device.
 */
package com.newland.mpos.payswiff.me.swiper;

import com.newland.mpos.payswiff.me.cmd.swiper.ReadEncryptedCommand;
import com.newland.mpos.payswiff.me.cmd.swiper.ReadPlainCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.swiper.ScanAffirmType;
import com.newland.mpos.payswiff.mtype.module.common.swiper.ScanCodeResult;
import com.newland.mpos.payswiff.mtype.module.common.swiper.ScanReadModelType;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResult;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResultType;
import com.newland.mpos.payswiff.mtype.module.common.swiper.Swiper;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mpos.payswiff.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

import java.util.concurrent.TimeUnit;

/**
 * mpos默认刷卡模块实现
 */

public class SwiperModuleImpl extends BaseModule implements Swiper {
    /**
     * Both read commands use this limit. Because it is above zero, executeWithTimeout takes the
     * executor's timed path with TimeUnit.SECONDS.
     */
    private static final int READ_TIMEOUT_SECONDS = 15;

    public SwiperModuleImpl(ModuleContext device) {
        super(device);
    }

    @Override
    public SwipResult readSimposResult(SwiperReadModel[] swiperReadModels,
                                       TrackSecurityPaddingType standardModel, WorkingKey pinPan,
                                       String pinMsg, byte[] trackCerFromServer, String trackCerNo) {
        // The command's constructor takes pinMsg last, after trackCerNo, which is a different
        // order from this method's parameters. Keep that order when editing the call.
        ReadEncryptedCommand.ReadEncryptedResponse response = (ReadEncryptedCommand.ReadEncryptedResponse) sendCommandWithTimeout(
                new ReadEncryptedCommand(
                        swiperReadModels, standardModel, pinPan, trackCerFromServer,
                        trackCerNo, pinMsg), READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        if (response != null) {
            // Only SUCCESS carries track data. For any other result type the SwipResult holds just
            // that type, so callers must check it before reading tracks.
            if (response.getResultType() == SwipResultType.SUCCESS) {
                // Tracks are passed in the order second, third, first, then the extra info. The
                // sixth argument is left null, and account, valid date, service code and
                // cardholder name follow.
                return new SwipResult(response.getReadModels(), response.getSecondTrackData(),
                        response.getThirdTrackData(), response.getFirstTrackData(), response.getExtInfo(),
                        null, response.getAccount(), response.getValidDate(), response.getServiceCode(), response.getCardHolderName());
            } else {
                return new SwipResult(response.getResultType());
            }
        } else {
            // A null reply comes only from a user cancel, since failures are thrown by
            // checkResult; both paths end as SWIP_FAILED or an exception.
            return new SwipResult(SwipResultType.SWIP_FAILED);
        }
    }

    @Override
    public SwipResult readEncryptResult(SwiperReadModel[] swiperReadModels, WorkingKey pinPan, String pinMsg) {
        // NONE padding and no server certificate data; the cert arguments reach the command as
        // null.
        return readSimposResult(swiperReadModels, TrackSecurityPaddingType.NONE, pinPan, pinMsg, null, null);
    }

    @Override
    public SwipResult readEncryptResult(SwiperReadModel[] swiperReadModels, WorkingKey key, String pinMsg, byte[] trackCerFromServer, String trackCerNo) {
        // Selects STANDARD_MODEL padding and forwards the server certificate and its number.
        return readSimposResult(swiperReadModels, TrackSecurityPaddingType.STANDARD_MODEL, key, pinMsg, trackCerFromServer, trackCerNo);
    }
    @Override
    public SwipResult readEncryptResult(SwiperReadModel[] swiperReadModels, TrackSecurityPaddingType paddingType,
                                        WorkingKey pinPan, String pinMsg, byte[] trackCerFromServer, String trackCerNo) {
        // The caller chooses the padding type explicitly; everything else passes straight through.
        return readSimposResult(swiperReadModels, paddingType, pinPan, pinMsg, trackCerFromServer, trackCerNo);
    }

    @Override
    public SwipResult readPlainResult(SwiperReadModel[] swiperReadModels) {
        // Plain reads use the same 15-second limit as encrypted ones.
        ReadPlainCommand.ReadPlainResponse response = (ReadPlainCommand.ReadPlainResponse) sendCommandWithTimeout(
                new ReadPlainCommand(swiperReadModels), READ_TIMEOUT_SECONDS,
                TimeUnit.SECONDS);
        if (response != null) {
            if (response.getResultType() == SwipResultType.SUCCESS) {
                // Plain reads fill only the track data and extra info. The five trailing fields,
                // account through cardholder name, are null.
                return new SwipResult(response.getReadModels(), response.getSecondTrackData(),
                        response.getThirdTrackData(), response.getFirstTrackData(), response.getExtInfo(),
                        null, null, null, null, null);
            } else {
                return new SwipResult(response.getResultType());
            }
        } else {
            return new SwipResult(SwipResultType.SWIP_FAILED);
        }
    }

    @Override
    public SwipResult readPKIResult(SwiperReadModel[] swiperReadModels,
                                    TrackSecurityPaddingType standardModel, int i, byte[] dataFromServer,
                                    String signInfo) {
        // Any call throws; no command is sent.
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public byte showQRCode(String s, String s2, byte b, int i) {
        // Returns 0 without sending anything to the device.
        return 0;
    }

    @Override
    public ScanCodeResult scanCode(byte b, ScanReadModelType scanReadModelType,
                                   byte b2, byte b3, byte[] bytes, byte[] bytes2, String s,
                                   ScanAffirmType scanAffirmType, int i) {
        // Returns null without contacting the device, so callers receive no scan result.
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        // Reported by BaseModule.getDescription because isStandardModule returns true.
        return ModuleType.COMMON_SWIPER;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

}

/*
 * Reads card swipe results from the device, either encrypted under a working key with a chosen
 * algorithm or in plain form. Each read builds one command and runs it through executeWithTimeout
 * using the shared TIMEOUT in seconds. On SUCCESS the reply becomes a full SwipResult, on any
 * other outcome only the reported result type is kept, and with no response the result is
 * SWIP_FAILED.
 */
package com.newland.swiper2;

import com.newland.device.command.swiper.ReadEncryptResultCommand;
import com.newland.device.command.swiper.ReadPlainResultCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class SwiperModule extends BaseModule implements Swiper{

	public SwiperModule(DeviceContext devCtx) {
		super(devCtx);
	}

	/**
	 * No extended type is reported; the module identifies itself as the standard COMMON_SWIPER
	 * type.
	 */
	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_SWIPER;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	/**
	 * Behaves the same as the overload below, except that mainAccount is passed as null, so the
	 * command receives no account data.
	 */
	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] readModels,
			WorkingKey wkey, MSDAlgorithm algo) {
		ReadEncryptResultCommand reec = new ReadEncryptResultCommand(
				readModels, wkey, null,algo);
		ReadEncryptResultCommand.ReadEncryptResultResponse response = executeWithTimeout(reec,TIMEOUT,TimeUnit.SECONDS);
		if(null != response){
			SwipResultType resultType = response.getResultType();
			if(SwipResultType.SUCCESS == resultType){
				// The sixth constructor argument is null. The other slots take the three tracks,
				// PAN, expiry date, service code, random data, PIN block and MAC, in that order.
				return new SwipResult(response.getTrack1Data(),
						response.getTrack2Data(), response.getTrack3Data(),
						response.getPan(), response.getExpireDate(), null,
						response.getServiceCode(), response.getRandomData(),
						response.getPinBlock(), response.getMac());
			}else{
				return new SwipResult(resultType);
			}
		}else{
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	/**
	 * Each of the three read methods waits up to this many seconds, so changing it changes every
	 * read's wait.
	 */
	private static final int TIMEOUT = 15;
	
	/**
	 * mainAccount is handed to the command unchanged. The response is handled exactly as in the
	 * overload above.
	 */
	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] readModels,
			WorkingKey wkey, byte[] mainAccount, MSDAlgorithm algo) {
		ReadEncryptResultCommand reec = new ReadEncryptResultCommand(
				readModels, wkey, mainAccount,algo);
		ReadEncryptResultCommand.ReadEncryptResultResponse response = executeWithTimeout(reec,TIMEOUT,TimeUnit.SECONDS);
		if(null != response){
			SwipResultType resultType = response.getResultType();
			if(SwipResultType.SUCCESS == resultType){
				return new SwipResult(response.getTrack1Data(),
						response.getTrack2Data(), response.getTrack3Data(),
						response.getPan(), response.getExpireDate(), null,
						response.getServiceCode(), response.getRandomData(),
						response.getPinBlock(), response.getMac());
			}else{
				return new SwipResult(resultType);
			}
		}else{
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	/**
	 * Plain reads take no key or algorithm. On success the eighth slot holds the cardholder name
	 * where encrypted reads put random data, and the PIN block and MAC slots are null.
	 */
	@Override
	public SwipResult readPlainResult(SwiperReadModel[] readModels) {
		ReadPlainResultCommand reec = new ReadPlainResultCommand(
				readModels);
		ReadPlainResultCommand.ReadPlainResultResponse plainRes = executeWithTimeout(reec,TIMEOUT,TimeUnit.SECONDS);
		if(null != plainRes){
			SwipResultType resultType = plainRes.getResultType();
			if(SwipResultType.SUCCESS == resultType){
				return new SwipResult(plainRes.getTrack1Data(),
						plainRes.getTrack2Data(), plainRes.getTrack3Data(),
						plainRes.getPan(), plainRes.getExpireDate(), null,
						plainRes.getServiceCode(), plainRes.getCardholderName(),
						null, null);
			}else{
				return new SwipResult(resultType);
			}
		}else{
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}
}

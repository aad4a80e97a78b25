/*
 * Implements card-swipe reads by sending an encrypted-read or plain-read request through execute,
 * with a fixed timeout, and turning the reply into a SwipResult. Each read method maps the reply
 * the same three ways. On success the track fields are copied out of the reply. A reply with any
 * other result type returns just that type, and a null reply returns SWIP_FAILED. K21SwiperModule
 * extends this class and adds a track-calculation call.
 */
package com.newland.me.swiper;

import com.newland.me.command.swiper.ReadEncryptRequest;
import com.newland.me.command.swiper.ReadPlainRequest;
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

public class SwiperModule extends BaseModule implements Swiper {

	/**
	 * Applies to all three read methods here. The subclass's calculateTrackData calls execute
	 * without a timeout.
	 */
	private static final int TIMEOUT_SECONDS = 15;
	
	public SwiperModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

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

	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] modes, WorkingKey pinKey, MSDAlgorithm macArith) {
		// Passes null for the key loader bytes, so this overload sends the same request as the
		// four-argument one with no key loader data.
		ReadEncryptRequest request = new ReadEncryptRequest(modes, pinKey, null, macArith);
		ReadEncryptRequest.ReadEncryptResponse response = (ReadEncryptRequest.ReadEncryptResponse) execute(request,
				TIMEOUT_SECONDS, TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				// The sixth SwipResult argument is passed as null in each success result built in
				// this class.
				return new SwipResult(response.getFirstTrackData(), response.getSecondTrackData(),
						response.getThirdTrackData(), response.getKsn(), response.getExtInfo(), null,
						response.getAccount(), response.getValidDate(), response.getTrackRandom(),
						response.getTrackMac());
			} else {
				return new SwipResult(response.getResultType());
			}
		} else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] modes, WorkingKey pinKey, byte[] keyLoaderBytes,
			MSDAlgorithm trackDataArith) {
		// Unlike the three-argument overload, this one forwards keyLoaderBytes as the request's
		// third argument; otherwise the two methods are the same.
		ReadEncryptRequest request = new ReadEncryptRequest(modes, pinKey, keyLoaderBytes, trackDataArith);
		ReadEncryptRequest.ReadEncryptResponse response = (ReadEncryptRequest.ReadEncryptResponse) execute(request,
				TIMEOUT_SECONDS, TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				return new SwipResult(response.getFirstTrackData(), response.getSecondTrackData(),
						response.getThirdTrackData(), response.getKsn(), response.getExtInfo(), null,
						response.getAccount(), response.getValidDate(), response.getTrackRandom(),
						response.getTrackMac());
			} else {
				return new SwipResult(response.getResultType());
			}
		} else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	@Override
	public SwipResult readPlainResult(SwiperReadModel[] modes) {
		ReadPlainRequest request = new ReadPlainRequest(modes);
		ReadPlainRequest.ReadPlainResponse response = (ReadPlainRequest.ReadPlainResponse) execute(request,
				TIMEOUT_SECONDS, TimeUnit.SECONDS);
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				// The plain read fills in the tracks, KSN, extra info, account and valid date, but
				// passes null for the track random and track MAC.
				return new SwipResult(response.getFirstTrackData(), response.getSecondTrackData(),
						response.getThirdTrackData(), response.getKsn(), response.getExtInfo(), null,
						response.getAccount(), response.getValidDate(), null, null);
			} else {
				return new SwipResult(response.getResultType());
			}
		} else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}
}

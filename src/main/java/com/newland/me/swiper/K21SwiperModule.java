/*
 * Adds one operation to the swiper module. It sends ICC track data, a clear PIN block, a PIN
 * working key and an algorithm to the device, then returns the KSN, track random and track MAC
 * from the reply in a SwipResult.
 */
package com.newland.me.swiper;

import com.newland.me.command.swiper.CalculateTrackRequest;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.K21Swiper;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.DeviceContext;

public class K21SwiperModule extends SwiperModule implements K21Swiper {

	public K21SwiperModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public SwipResult calculateTrackData(String iccTrack, String clearPinBlock, WorkingKey pinWorkingKey,
			MSDAlgorithm algorithm) {
		
		// drop a trailing "F" padding from even-length track data
		if (iccTrack != null && (iccTrack.length() % 2 == 0 && iccTrack.substring(iccTrack.length() - 1).equals("F"))) {
			// Example: "12345F" has even length 6 and ends in F, so it becomes "12345". "1234F"
			// has odd length and is left as it is. Only one trailing F is ever removed.
			iccTrack = iccTrack.substring(0, iccTrack.length() - 1);
		}
		
		CalculateTrackRequest.CalculateTrackResponse response = (CalculateTrackRequest.CalculateTrackResponse) execute(
				new CalculateTrackRequest(iccTrack, clearPinBlock, pinWorkingKey, algorithm));
		if (response != null) {
			if (response.getResultType() == SwipResultType.SUCCESS) {
				// On success only the KSN, track random and track MAC are filled in; every track,
				// account and date slot is null.
				SwipResult s = new SwipResult(null, null, null, response.getKsn(), null, null, null, null,
						response.getTrackRandom(), response.getTrackMac());
				return s;
			} else {
				return new SwipResult(response.getResultType());
			}
		} else {
			// No reply maps to SWIP_FAILED, the same value the parent class uses for its reads.
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}
}

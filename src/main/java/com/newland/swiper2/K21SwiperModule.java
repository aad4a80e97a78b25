/*
 * Adds track-data calculation to the swiper module. It drops a trailing padding 'F' from the PAN,
 * sends the PAN, expiry date, working key and algorithm in one command, and turns the reply into a
 * SwipResult.
 */
package com.newland.swiper2;

import com.newland.device.command.swiper.CalculateTrackDataCommand;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.K21Swiper;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.DeviceContext;

public class K21SwiperModule extends SwiperModule implements K21Swiper {
	
	public K21SwiperModule(DeviceContext devCtx) {
		super(devCtx);
	}

	@Override
	public SwipResult calculateTrackData(String pan, String expiryDate,WorkingKey wkey, MSDAlgorithm algo) {
		String pan_bcd = null;
		// an even-length PAN ending in the padding 'F' is sent without it
		if (pan != null
				&& pan.length() % 2 == 0
				&& pan.substring(pan.length() - 1).equals("F")) {
			// For example, the 16-character "123456789012345F" is sent as its 15-character prefix.
			// An odd-length or null PAN is passed on unchanged.
			pan_bcd = pan.substring(0, pan.length() - 1);
		} else {
			pan_bcd = pan;
		}
		
		CalculateTrackDataCommand cmd = new CalculateTrackDataCommand(pan_bcd, expiryDate, wkey, algo);
		CalculateTrackDataCommand.CalculateTrackDataResponse response = execute(cmd);
		if(response == null){
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
		if(response.getResultType() == SwipResultType.SUCCESS){
			// On success only the card data and the first and second data are set, in the fourth
			// and last two constructor slots. Every other field is null.
			SwipResult swipResult = new SwipResult(null,null,null,response.getCardData(),null,null,null,null,response.getFirstData(), response.getSecondData());
			return swipResult;
		}else{
			return new SwipResult(response.getResultType());
		}
	}

}

package garteto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PbocTransTask implements Runnable {
	public final SwipeControllerHolder controller;

	public PbocTransTask(final SwipeControllerHolder controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		CommonUtil.logD("CAFSwipeController", LogHelper.newBuilder("dealPBOCStandTrans before...").append(String.valueOf(this.controller.swipeController.tradeType)).toString());
		final SwipeController swipeController = this.controller.swipeController;
		final BlueManager blueManager = swipeController.blueManager;
		int tradeType = this.controller.swipeController.tradeType;
		final String amount = this.controller.swipeController.amount;
		final int transTypeCase = this.controller.swipeController.transTypeCase;
		CommonUtil.logD("BlueManager", "dealPBOCStandTrans...tradeType::" + tradeType + "::money::" + amount + "\tTransTypeCase:" + transTypeCase);
		final HashMap<String, String> result = new HashMap<>();
		final String date = BlueManager.dateFormat.format(new Date());
		final String time = BlueManager.timeFormat.format(new Date());
		String tradeAmount;
		String transType;
		String requestedTags;
		if (transTypeCase == 1) {
			if (tradeType == 4) {
				tradeAmount = "000000000000";
				transType = "31";
				requestedTags = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
			} else if (tradeType == 2) {
				tradeAmount = CommonUtil.formatAmount(amount);
				CommonUtil.logD("BlueManager", "dealPBOCStandTrans...v2::".concat(String.valueOf(tradeAmount)));
				transType = "01";
				requestedTags = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
			} else if (tradeType == 3) {
				tradeAmount = CommonUtil.formatAmount(amount);
				transType = "20";
				requestedTags = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
			} else {
				tradeAmount = "";
				transType = "";
				requestedTags = "";
			}
		} else {
			requestedTags = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F099B";
			// other transaction cases are mapped onto trade types 2 and 4
			if (tradeType == 0 || tradeType == 1 || tradeType == 9 || tradeType == 20) {
				tradeAmount = CommonUtil.formatAmount(amount);
				tradeType = 2;
				transType = "01";
			} else if (tradeType == 30 || tradeType == 31) {
				tradeType = 4;
				transType = "31";
				tradeAmount = "000000000000";
			} else {
				tradeAmount = "";
				transType = "";
			}
		}
		final String tlvStr = ((date != null && !"".equals(date)) ? BlueManager.buildTlv("9A", date) : "")
				+ ((time != null && !"".equals(time)) ? BlueManager.buildTlv("9F21", time) : "")
				+ ((tradeAmount != null && !"".equals(tradeAmount)) ? BlueManager.buildTlv("9F02", tradeAmount) : "")
				+ BlueManager.buildTlv("9F03", "000000000000")
				+ ("".equals(transType) ? "" : BlueManager.buildTlv("9C", transType))
				+ BlueManager.buildTlv("DF7C", "01") + BlueManager.buildTlv("DF70", "00") + BlueManager.buildTlv("DF71", "06")
				+ BlueManager.buildTlv("DF72", "01") + BlueManager.buildTlv("DF73", "00")
				+ ("".equals(requestedTags) ? "" : BlueManager.buildTlv("DF35", requestedTags));
		CommonUtil.logD("BlueManager", "tlvStr::".concat(String.valueOf(tlvStr)));
		final byte[] payload = CommonUtil.hexToBytes(BlueManager.buildTlv("01", tlvStr));
		blueManager.sendBytes = PacketBuilder.build('\u001c', '\u0005', blueManager.packetSequence, payload);
		final byte[] response = blueManager.sendAndReceive(blueManager.sendBytes, 0);
		LogHelper.logBytes(response, LogHelper.newBuilder("receiveRes::"), "BlueManager");
		if (response == null) {
			result.put("0000", "0001");
		} else if (response.length == 2 && response[0] == 48 && response[1] == 55) {
			result.put("0000", "0002");
		} else if (response.length > 5 && response[4] == 48 && response[5] == 48) {
			result.put("0000", "0000");
			final byte[] body = new byte[response.length - 6];
			System.arraycopy(response, 6, body, 0, body.length);
			final ArrayList<TlvItem> items = CommonUtil.parseTlvList(body);
			if (items == null) {
				result.put("0000", "0001");
			} else {
				final String cardTlv = items.get(0).value;
				if (cardTlv == null || "".equals(cardTlv)) {
					result.put("0000", "0001");
				} else {
					final Map<String, String> cardData = CommonUtil.tlvListToMap(CommonUtil.parseTlvList(CommonUtil.hexToBytes(cardTlv)));
					if (cardData != null && cardData.size() > 1) {
						cardData.put("57", (cardData.get("57") == null) ? "" : cardData.get("57"));
						String cardBin = (cardData.get("5A") == null) ? "" : cardData.get("5A").substring(0, 6);
						String expiry;
						String icData;
						if (tradeType == 4) {
							final String tag82 = (cardData.get("82") == null) ? "" : cardData.get("82");
							final String tag84 = (cardData.get("84") == null) ? "" : cardData.get("84");
							final String tag95 = (cardData.get("95") == null) ? "" : cardData.get("95");
							final String tag9A = (cardData.get("9A") == null) ? "" : cardData.get("9A");
							final String tag9C = (cardData.get("9C") == null) ? "" : cardData.get("9C");
							final String tag5F2A = (cardData.get("5F2A") == null) ? "" : cardData.get("5F2A");
							final String tag9F02 = (cardData.get("9F02") == null) ? "" : cardData.get("9F02");
							final String tag9F03 = (cardData.get("9F03") == null) ? "" : cardData.get("9F03");
							final String tag9F10 = (cardData.get("9F10") == null) ? "" : cardData.get("9F10");
							final String tag9F1A = (cardData.get("9F1A") == null) ? "" : cardData.get("9F1A");
							final String tag9F26 = (cardData.get("9F26") == null) ? "" : cardData.get("9F26");
							final String tag9F27 = (cardData.get("9F27") == null) ? "" : cardData.get("9F27");
							final String tag9F33 = (cardData.get("9F33") == null) ? "" : cardData.get("9F33");
							final String tag9F34 = (cardData.get("9F34") == null) ? "" : cardData.get("9F34");
							final String tag9F36 = (cardData.get("9F36") == null) ? "" : cardData.get("9F36");
							final String tag9F37 = (cardData.get("9F37") == null) ? "" : cardData.get("9F37");
							final String tag9F35 = (cardData.get("9F35") == null) ? "" : cardData.get("9F35");
							final String tag9F41 = (cardData.get("9F41") == null) ? "" : cardData.get("9F41");
							final String tag9F06 = (cardData.get("9F06") == null) ? "" : cardData.get("9F06");
							final String tag9F07 = (cardData.get("9F07") == null) ? "" : cardData.get("9F07");
							if (cardData.get("42") != null && !"".equals(cardData.get("42"))) {
								cardBin = cardData.get("42");
							}
							final String tag9F08 = (cardData.get("9F08") == null) ? "" : cardData.get("9F08");
							final String tag9F09 = (cardData.get("9F09") == null) ? "" : cardData.get("9F09");
							final String tag5F34 = (cardData.get("5F34") == null) ? "" : cardData.get("5F34");
							expiry = (cardData.get("5F24") == null) ? "" : cardData.get("5F24").substring(0, 4);
							icData = BlueManager.buildIcTlv("9F33", tag9F33) + BlueManager.buildIcTlv("95", tag95)
									+ BlueManager.buildIcTlv("9F1A", tag9F1A) + BlueManager.buildIcTlv("9A", tag9A)
									+ BlueManager.buildIcTlv("9F37", tag9F37) + BlueManager.buildIcTlv("82", tag82)
									+ BlueManager.buildIcTlv("9F36", tag9F36) + BlueManager.buildIcTlv("9F26", tag9F26)
									+ BlueManager.buildIcTlv("9F10", tag9F10) + BlueManager.buildIcTlv("9C", tag9C)
									+ BlueManager.buildIcTlv("9F02", tag9F02) + BlueManager.buildIcTlv("5F2A", tag5F2A)
									+ BlueManager.buildIcTlv("9F03", tag9F03) + BlueManager.buildIcTlv("9F34", tag9F34)
									+ BlueManager.buildIcTlv("9F27", tag9F27) + BlueManager.buildIcTlv("84", tag84)
									+ BlueManager.buildIcTlv("9F35", tag9F35) + BlueManager.buildIcTlv("9F41", tag9F41)
									+ BlueManager.buildIcTlv("9F06", tag9F06) + BlueManager.buildIcTlv("9F07", tag9F07)
									+ BlueManager.buildIcTlv("42", cardBin) + BlueManager.buildIcTlv("9F08", tag9F08)
									+ BlueManager.buildIcTlv("9F09", tag9F09) + BlueManager.buildIcTlv("5F34", tag5F34)
									+ "9F1E083132333435363738";
						} else if (tradeType == 2) {
							final String tag82 = (cardData.get("82") == null) ? "" : cardData.get("82");
							final String tag84 = (cardData.get("84") == null) ? "" : cardData.get("84");
							final String tag95 = (cardData.get("95") == null) ? "" : cardData.get("95");
							final String tag9A = (cardData.get("9A") == null) ? "" : cardData.get("9A");
							final String tag9C = (cardData.get("9C") == null) ? "" : cardData.get("9C");
							final String tag5F2A = (cardData.get("5F2A") == null) ? "" : cardData.get("5F2A");
							final String tag9F02 = (cardData.get("9F02") == null) ? "" : cardData.get("9F02");
							final String tag9F03 = (cardData.get("9F03") == null) ? "" : cardData.get("9F03");
							final String tag9F10 = (cardData.get("9F10") == null) ? "" : cardData.get("9F10");
							final String tag9F1A = (cardData.get("9F1A") == null) ? "" : cardData.get("9F1A");
							final String tag9F26 = (cardData.get("9F26") == null) ? "" : cardData.get("9F26");
							final String tag9F27 = (cardData.get("9F27") == null) ? "" : cardData.get("9F27");
							final String tag9F33 = (cardData.get("9F33") == null) ? "" : cardData.get("9F33");
							final String tag9F34 = (cardData.get("9F34") == null) ? "" : cardData.get("9F34");
							final String tag9F36 = (cardData.get("9F36") == null) ? "" : cardData.get("9F36");
							final String tag9F37 = (cardData.get("9F37") == null) ? "" : cardData.get("9F37");
							final String tag9F35 = (cardData.get("9F35") == null) ? "" : cardData.get("9F35");
							final String tag9F41 = (cardData.get("9F41") == null) ? "" : cardData.get("9F41");
							expiry = (cardData.get("5F24") == null) ? "" : cardData.get("5F24").substring(0, 4);
							final String tag9F06 = (cardData.get("9F06") == null) ? "" : cardData.get("9F06");
							final String tag9F07 = (cardData.get("9F07") == null) ? "" : cardData.get("9F07");
							final String tag42 = (cardData.get("42") != null && !"".equals(cardData.get("42"))) ? cardData.get("42") : cardBin;
							final String tag9F08 = (cardData.get("9F08") == null) ? "" : cardData.get("9F08");
							final String tag9F09 = (cardData.get("9F09") == null) ? "" : cardData.get("9F09");
							final String tag5F34 = (cardData.get("5F34") == null) ? "" : cardData.get("5F34");
							icData = BlueManager.buildIcTlv("9F33", tag9F33) + BlueManager.buildIcTlv("95", tag95)
									+ BlueManager.buildIcTlv("9F1A", tag9F1A) + BlueManager.buildIcTlv("9A", tag9A)
									+ BlueManager.buildIcTlv("9F37", tag9F37) + BlueManager.buildIcTlv("82", tag82)
									+ BlueManager.buildIcTlv("9F36", tag9F36) + BlueManager.buildIcTlv("9F26", tag9F26)
									+ BlueManager.buildIcTlv("9F10", tag9F10) + BlueManager.buildIcTlv("9C", tag9C)
									+ BlueManager.buildIcTlv("9F02", tag9F02) + BlueManager.buildIcTlv("5F2A", tag5F2A)
									+ BlueManager.buildIcTlv("9F03", tag9F03) + BlueManager.buildIcTlv("9F34", tag9F34)
									+ BlueManager.buildIcTlv("9F27", tag9F27) + BlueManager.buildIcTlv("84", tag84)
									+ BlueManager.buildIcTlv("9F35", tag9F35) + BlueManager.buildIcTlv("9F41", tag9F41)
									+ BlueManager.buildIcTlv("9F06", tag9F06) + BlueManager.buildIcTlv("9F07", tag9F07)
									+ BlueManager.buildIcTlv("42", tag42) + BlueManager.buildIcTlv("9F08", tag9F08)
									+ BlueManager.buildIcTlv("9F09", tag9F09) + BlueManager.buildIcTlv("5F34", tag5F34)
									+ "9F1E083132333435363738";
						} else if (tradeType == 3) {
							final String tag82 = (cardData.get("82") == null) ? "" : cardData.get("82");
							final String tag84 = (cardData.get("84") == null) ? "" : cardData.get("84");
							final String tag95 = (cardData.get("95") == null) ? "" : cardData.get("95");
							final String tag9A = (cardData.get("9A") == null) ? "" : cardData.get("9A");
							final String tag9C = (cardData.get("9C") == null) ? "" : cardData.get("9C");
							final String tag5F2A = (cardData.get("5F2A") == null) ? "" : cardData.get("5F2A");
							final String tag9F02 = (cardData.get("9F02") == null) ? "" : cardData.get("9F02");
							final String tag9F03 = (cardData.get("9F03") == null) ? "" : cardData.get("9F03");
							final String tag9F10 = (cardData.get("9F10") == null) ? "" : cardData.get("9F10");
							final String tag9F1A = (cardData.get("9F1A") == null) ? "" : cardData.get("9F1A");
							final String tag9F26 = (cardData.get("9F26") == null) ? "" : cardData.get("9F26");
							final String tag9F27 = (cardData.get("9F27") == null) ? "" : cardData.get("9F27");
							final String tag9F33 = (cardData.get("9F33") == null) ? "" : cardData.get("9F33");
							final String tag9F34 = (cardData.get("9F34") == null) ? "" : cardData.get("9F34");
							final String tag9F36 = (cardData.get("9F36") == null) ? "" : cardData.get("9F36");
							final String tag9F37 = (cardData.get("9F37") == null) ? "" : cardData.get("9F37");
							final String tag9F35 = (cardData.get("9F35") == null) ? "" : cardData.get("9F35");
							final String tag9F41 = (cardData.get("9F41") == null) ? "" : cardData.get("9F41");
							expiry = (cardData.get("5F24") == null) ? "" : cardData.get("5F24").substring(0, 4);
							final String tag9F06 = (cardData.get("9F06") == null) ? "" : cardData.get("9F06");
							final String tag9F07 = (cardData.get("9F07") == null) ? "" : cardData.get("9F07");
							final String tag42 = (cardData.get("42") != null && !"".equals(cardData.get("42"))) ? cardData.get("42") : cardBin;
							final String tag9F08 = (cardData.get("9F08") == null) ? "" : cardData.get("9F08");
							final String tag9F09 = (cardData.get("9F09") == null) ? "" : cardData.get("9F09");
							final String tag5F34 = (cardData.get("5F34") == null) ? "" : cardData.get("5F34");
							icData = BlueManager.buildIcTlv("9F33", tag9F33) + BlueManager.buildIcTlv("95", tag95)
									+ BlueManager.buildIcTlv("9F1A", tag9F1A) + BlueManager.buildIcTlv("9A", tag9A)
									+ BlueManager.buildIcTlv("9F37", tag9F37) + BlueManager.buildIcTlv("82", tag82)
									+ BlueManager.buildIcTlv("9F36", tag9F36) + BlueManager.buildIcTlv("9F26", tag9F26)
									+ BlueManager.buildIcTlv("9F10", tag9F10) + BlueManager.buildIcTlv("9C", tag9C)
									+ BlueManager.buildIcTlv("9F02", tag9F02) + BlueManager.buildIcTlv("5F2A", tag5F2A)
									+ BlueManager.buildIcTlv("9F03", tag9F03) + BlueManager.buildIcTlv("9F34", tag9F34)
									+ BlueManager.buildIcTlv("9F27", tag9F27) + BlueManager.buildIcTlv("84", tag84)
									+ BlueManager.buildIcTlv("9F35", tag9F35) + BlueManager.buildIcTlv("9F41", tag9F41)
									+ BlueManager.buildIcTlv("9F06", tag9F06) + BlueManager.buildIcTlv("9F07", tag9F07)
									+ BlueManager.buildIcTlv("42", tag42) + BlueManager.buildIcTlv("9F08", tag9F08)
									+ BlueManager.buildIcTlv("9F09", tag9F09) + BlueManager.buildIcTlv("5F34", tag5F34)
									+ "9F1E083132333435363738";
						} else {
							expiry = "";
							icData = "";
						}
						cardData.put("55", icData);
						cardData.put("5F24", expiry);
						result.putAll(cardData);
					} else if (cardData == null || !cardData.containsKey("DF75")) {
						result.put("0000", "0001");
					} else {
						swipeController.resultMap = cardData;
						this.controller.swipeController.handler.sendEmptyMessage(SwipeController.MSG_RESULT);
						return;
					}
				}
			}
		} else if (response.length <= 5) {
			result.put("0000", "0001");
		} else {
			String status;
			if (response[4] == 48 && response[5] == 55) {
				status = "0002";
			} else if ((response[4] == 48 && response[5] == 50) || (response[4] == 48 && response[5] == 54)) {
				status = "0003";
			} else {
				status = "0001";
			}
			result.put("0000", status);
		}
		swipeController.resultMap = result;
		this.controller.swipeController.handler.sendEmptyMessage(SwipeController.MSG_RESULT);
	}
}

/*
 * Blocks a caller until another thread confirms or cancels an amount: waitForAmount asks the
 * service to request one, then polls the volatile state every 20 ms until confirmAmount or
 * cancelWait moves it off the waiting value.
 */
package unnamed;

import com.gardazo.xnpos.PosService;
import com.gardazo.xnpos.QPOSService;

public class AmountPrompt {
	private static final String WAITING_STATE = "WAITING_AMOUNT";
	private static final String SET_STATE = "SET_AMOUNT";
	private static final String CANCEL_STATE = "CANCEL_AMOUNT";
	private volatile String state = "WAITING_AMOUNT";
	private QPOSService service;

	public AmountPrompt(QPOSService serv) {
		service = serv;
	}
	// The service under its base name; it is the QPOSService.
	public AmountPrompt(PosService qposService) {
		service = (QPOSService) qposService;
	}	

	private String getState() {
		return state;
	}

	private void setState(String s) {
		state = s;
	}

	public boolean waitForAmount() {
		// A confirmation made before waiting is returned at once, with no request sent and the
		// state left set.
		if (getState().equals(SET_STATE)) {
			return true;
		}
		setState(WAITING_STATE);
		service.requestSetAmount(); // 请求设置金额
		while (getState().trim().equals(WAITING_STATE)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (getState().equals(CANCEL_STATE)) {
			return false;
		} else if (getState().equals(SET_STATE)) {
			// Consumes the confirmation so the next call waits again.
			setState(WAITING_STATE);
			return true;
		}
		return false;
	}

	public void cancelWait() {
		LogUtil.debug("cancelWaitSetAmount");
		setState(CANCEL_STATE);
	}

	public void confirmAmount() {
		setState(SET_STATE);
	}
}

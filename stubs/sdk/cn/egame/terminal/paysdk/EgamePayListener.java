/*
 * Stand-in for the carrier's billing SDK (cn.egame.terminal.paysdk), which cannot be had here:
 * the answer that EgamePay.pay hands back to the game.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}

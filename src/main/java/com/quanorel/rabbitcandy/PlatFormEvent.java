/*
 * Callbacks the shared game code uses to reach platform services such as payment, exit, more games
 * and info queries.
 */
package com.quanorel.rabbitcandy;

import com.quanorel.rabbitcandy.billing.BillingCenter;

public interface PlatFormEvent {
	public void pay(int tag,BillingCenter.BillingResultListener lister);
	public void exit();
	public String getVersion();
	public void moreGame();
	public String getGameInfo();
	public void analytisis(String event);
	public void showDialog(PlatFormEventLisenter lisenter);
	public void callAndroid(int arg);
}

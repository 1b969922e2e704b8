/*
 * Maps each purchasable item to an int id and hands a purchase request to the game base's event
 * object, passing along the single result listener given when the center was built. Because the
 * listener is set only in the constructor, every buyItem call on one center passes the same
 * callback.
 */
package com.quanorel.rabbitcandy.billing;

import com.quanorel.rabbitcandy.RabbitCandyBase;

public class BillingCenter{

	public static final int ENERGY	 = 1;// 购买体力
	public static final int POWER	 = 2;// 怒气-大招
	public static final int KILL	 = 3;// 购买消除次数
	public static final int CROSS	 = 4;// 十字劈
	public static final int BOOM	 = 5;
	public static final int BLASTING = 6;
	public static final int HUMMER	 = 7;
	public static final int NEW_GIFT = 8;// 新手礼包
	public static final int SECRET	 = 9;
	public static final int JOY		 = 10;// 娱乐礼包
	public static final int VIP		 = 0;// vip
	public static final int UNLOCK	 = 11;// 开启全部场景
	
	private BillingResultListener listener;
	private RabbitCandyBase gameBase;
	
	public BillingCenter(RabbitCandyBase gameBase , BillingResultListener listener){
		this.listener = listener;
		this.gameBase = gameBase;
	}
	
	public interface BillingResultListener{
		void paySuccess();
	}
	
	public void buyItem(int billId){
		gameBase.event.pay(billId, listener);
	}
}

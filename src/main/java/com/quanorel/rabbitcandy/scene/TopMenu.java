/*
 * Top overlay for a scene. The energy and VIP panels sit in a left column, and the secret, joy
 * gift and new player gift offers appear only while their purchase flags in Record are false, with
 * the right column stacked from y 1150 downward. The VIP and secret panels report purchases
 * through the delegate methods, which reread the flags and adjust the layout.
 */
package com.quanorel.rabbitcandy.scene;

import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.topMenu.EnergyGroup;
import com.quanorel.rabbitcandy.scene.topMenu.JoyGiftGroup;
import com.quanorel.rabbitcandy.scene.topMenu.NewPlayerGiftGroup;
import com.quanorel.rabbitcandy.scene.topMenu.SecretGroup;
import com.quanorel.rabbitcandy.scene.topMenu.VipGroup;
import com.quanorel.rabbitcandy.util.Group;

public class TopMenu extends Group implements SecretGroup.SecretGroupDelegate,VipGroup.VipGroupDelegate {
	
	private RabbitCandyBase gameBase;
	private EnergyGroup energyGroup;
	private VipGroup vipGroup;
	private SecretGroup secretGroup;
	private JoyGiftGroup joyGiftGroup;
	private NewPlayerGiftGroup newPlayerGiftGroup;
	
	public TopMenu(RabbitCandyBase gameBase) {
			
		energyGroup = new EnergyGroup(gameBase);
		energyGroup.setPosition(15, 1150);
		addActor(energyGroup);
		
		vipGroup = new VipGroup(gameBase);
		vipGroup.setPosition(15,1000);
		vipGroup.setDelegate(this);
		addActor(vipGroup);
		
		boolean isBuySecret = Record.getInstance().readBoolean("is_buy_secret", false);
		
		if(!isBuySecret){
			secretGroup = new SecretGroup(gameBase);
			secretGroup.setPosition(15, 850);
			secretGroup.setDelegate(this);
			addActor(secretGroup);
		}
		
		// The right column starts at 1150; a shown joy gift takes that slot and pushes the new
		// player gift down to 1000.
		int offY = 1150;
		
		if(!isBuySecret){
			joyGiftGroup = new JoyGiftGroup(gameBase);
			joyGiftGroup.setPosition(570, offY);
			addActor(joyGiftGroup);
			offY -=150;
		}
		
		boolean isBuyNewPlayerGift = Record.getInstance().readBoolean("is_buy_newplayer_gift", false);
		
		if(!isBuyNewPlayerGift){
			newPlayerGiftGroup = new NewPlayerGiftGroup(gameBase);
			newPlayerGiftGroup.setPosition(570, offY);
			addActor(newPlayerGiftGroup);
		}
	}

	@Override
	public void updateSecret() {
		boolean isbuy = Record.getInstance().readBoolean("is_buy_secret", false);
		
		//如果已经购买则从UI中删除SecretGroup
		if(isbuy){
			if(secretGroup != null){
				secretGroup.remove();
			}
			//如果还存在JoyGift则删除，并把NewPlayerGift移到最上面
			if(joyGiftGroup != null){
				joyGiftGroup.remove();
				if(newPlayerGiftGroup != null){
					newPlayerGiftGroup.setPosition(570, 1150);
				}
			}
		}
		
	}

	@Override
	public void updateVip() {
		boolean isbuy = Record.getInstance().readBoolean("is_buy_vip", false);
		
		//如果已经购买则改变energyGroup上面的vip按钮的状态
		if(isbuy){
			// Only reacts once the VIP flag is set; an unset flag changes nothing.
			energyGroup.updateVipButton();
		}
	}

}

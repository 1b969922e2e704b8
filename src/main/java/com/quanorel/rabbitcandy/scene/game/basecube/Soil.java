/*
 * Soil is a removable, choosable block drawn with the first barrier texture. When it is activated,
 * it reports teaching step 6 and costs the rabbit one unit of physical power.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * 土地
 */
public class Soil extends Block {

    public Soil(GameScene parent, int row, int column) {
        super(parent, row, column, 3,
                Utilize.findRegion(parent.gameAtlas, ConstParam.barrierTextureName[0]));
        // useExtraPower is the amount that function() deducts from the rabbit.
        canRemove = true;
        canChoose = true;
        useExtraPower = 1;
    }

    @Override
    protected void remove(boolean isActionRemove) {
        // clearAfterRemove runs before the no-argument remove inherited through Block, whatever
        // isActionRemove is.
        clearAfterRemove();
        super.remove();
    }

    @Override
    public void function() {
        parent.getEvent().teachFinish(6);
        parent.getRabbit().deductPysicalPower(useExtraPower);
        parent.getRabbit().setStatus(BaseRole.ROLE_STATUS.SAD);
    }
}

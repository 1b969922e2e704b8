/*
 * Stone is a removable block drawn with the third barrier texture. Unlike Soil, it does not set
 * canChoose, and activating it has no effect.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * 石头
 */
public class Stone extends Block {
    public Stone(GameScene parent, int row, int column) {
        super(parent, row, column, 2,
                Utilize.findRegion(parent.gameAtlas, ConstParam.barrierTextureName[2]));
        canRemove = true;
    }

    @Override
    protected void remove(boolean isActionRemove) {
        // Uses the same cleanup order as Soil: clearAfterRemove first, then the inherited
        // no-argument remove.
        clearAfterRemove();
        super.remove();
    }

    @Override
    public void function() {
        // do nothing
    }
}

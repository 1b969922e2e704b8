/*
 * Represents an empty cell piece that can be chosen but has no removal or activation behaviour. It
 * is built as a NONE-type BaseCube with a 0 argument and a null region. When it is drawn, it adds
 * a selection ring while chosen and a cage while isNeedKey() is true.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.quanorel.rabbitcandy.scene.GameScene;

public class NoneCube extends BaseCube {
    public NoneCube(GameScene parent, int row, int column) {
        super(parent, row, column, CUBE_TYPE.NONE, 0, null);
        // Chosen state is what makes draw show the selection ring.
        canChoose = true;
    }

    @Override
    protected void remove(boolean isActionRemove) {
        // 空方块,不能移除
    }

    @Override
    public void function() {
        // 空方块,无功能
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // 被选择了,显示选择圈
        if (choose) {
            // Centers the ring on the cell and rotates it about its own centre by
            // chooseCircleRotate. It is scaled to 0.9, so it sits slightly inside the region's
            // size.
            batch.draw(
                    textureChooseCircle,
                    getX()
                            + (getWidth() - textureChooseCircle
                                    .getRegionWidth()) / 2,
                    getY()
                            + (getHeight() - textureChooseCircle
                                    .getRegionHeight()) / 2,
                    textureChooseCircle.getRegionWidth() / 2,
                    textureChooseCircle.getRegionHeight() / 2,
                    textureChooseCircle.getRegionWidth(),
                    textureChooseCircle.getRegionHeight(), 0.9f, 0.9f,
                    chooseCircleRotate);
        }

        if (isNeedKey()) {
            // The cage is drawn after the ring, at the cell's lower-left corner and unscaled, so
            // it covers the ring.
            batch.draw(textureCage, getX(), getY());
        }
    }
}

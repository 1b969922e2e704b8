/*
 * Grid cube of BLOCK type. Each frame it draws its texture, then a cage when the cube is locked,
 * then a selection ring when the cube is chosen.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quanorel.rabbitcandy.scene.GameScene;

public abstract class Block extends BaseCube {

	public Block(GameScene parent, int row, int column, int typeId,TextureRegion textureCube) {
		super(parent, row, column, CUBE_TYPE.BLOCK, typeId, textureCube);
		// Blocks use the second aperture texture as their selection ring.
		textureChooseCircle=parent.cubeTextureAperture[1];
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(textureCube, getX(), getY());
		if(isNeedKey())
			batch.draw(textureCage, getX(), getY());
		if(choose) //是否被选中
			batch.draw(textureChooseCircle, getX()+(getWidth()-textureChooseCircle.getRegionWidth())/2, getY()+(getHeight()-textureChooseCircle.getRegionHeight())/2,textureChooseCircle.getRegionWidth()/2,textureChooseCircle.getRegionHeight()/2,textureChooseCircle.getRegionWidth(),textureChooseCircle.getRegionHeight(),0.9f,0.9f,chooseCircleRotate);
	}
	
	
}

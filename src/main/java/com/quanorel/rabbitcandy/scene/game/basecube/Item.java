/*
 * Base for removable, selectable board pieces of the ITEM cube type, with each subclass supplying
 * its effect through function(). Drawing layers the piece's texture, then a cage when a key is
 * needed, then, while chosen, a selection circle centred on the piece and rotated by
 * chooseCircleRotate. Choosing starts an endless pulse, and unchoosing resets the scale and stops
 * it.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.scene.GameScene;

public abstract class Item extends BaseCube {
	
	public Item(GameScene parent, int row, int column, int typeId,
			TextureRegion textureCube) {
		super(parent, row,column, CUBE_TYPE.ITEM, typeId, textureCube);
		this.textureChooseCircle = parent.cubeTextureAperture[0];
		canRemove = true;
		canChoose = true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn with the actor's origin and scale, so the pulse started in setChoose enlarges the
		// texture about its origin.
		batch.draw(textureCube, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
		if (isNeedKey())
		batch.draw(textureCage, getX(), getY());
		if (choose) {
			batch.draw(textureChooseCircle,
					getX() + (getWidth() - textureChooseCircle.getRegionWidth()) / 2,
					getY() + (getHeight() - textureChooseCircle.getRegionHeight()) / 2, textureChooseCircle.getRegionWidth() / 2,
					textureChooseCircle.getRegionHeight() / 2, textureChooseCircle.getRegionWidth(),
					textureChooseCircle.getRegionHeight(), 0.9f, 0.9f, chooseCircleRotate);
		}
	}
	@Override
	public void setChoose(boolean choose) {
		super.setChoose(choose);
		if (choose) {
			// repeat(-1) loops forever: 0.5 s up to 1.2×, then 0.5 s back to 1×, until the piece
			// is unchosen.
			addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.2f, 1.2f,0.5f),Actions.scaleTo(1f, 1f,0.5f))));
		} else {
			this.setScale(1);
			// Clears every action on the actor, not only the pulse.
			this.clearActions();
		}
	}

	@Override
	public abstract void function();
}

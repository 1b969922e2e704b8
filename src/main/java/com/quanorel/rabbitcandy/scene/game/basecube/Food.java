/*
 * Defines a coloured food cube that can be chosen, animates its special-clear overlay and, when
 * removed, flies to the rabbit's mouth while updating the scene's eat counters. A nonzero
 * `typeAddId` turns the food into a special piece. `function` maps that id to a line, column,
 * cross or 3×3 clear through `CubeManager`. The per-round counter rises once for each food
 * removed, and when animated removal is used it falls as each flight ends. When it reaches zero
 * the scene's `eatFoodFinished` runs.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.action.ArcMoveToAction;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.GameUIManager;
import com.quanorel.rabbitcandy.util.Utilize;

public class Food extends BaseCube {
	boolean isHaveFreeKill = false;
	TextureRegion moveAnimationTexture;
	Animation moveAnimation;
	float stateTime;
	int color;

	public Food(GameScene parent, int row, int column, int color,
			int moreRemoveType) {
		super(parent, row, column, CUBE_TYPE.FOOD, color,
				parent.foodTexture[color]);
		this.textureChoose = parent.foodTextureChoose[color];
		this.textureChooseCircle = parent.cubeTextureAperture[0];
		this.color = color;
		this.canChoose = true;
		this.canRemove = true;
		setAddTypeId(moreRemoveType);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The overlay animation only advances for special food. `moveAnimation` is set in
		// `setAddTypeId` whenever the id is not −1.
		if (typeAddId != -1) {
			stateTime += delta;
			moveAnimationTexture = (TextureRegion) moveAnimation.getKeyFrame(stateTime);
		}

		if (choose) {
			// The selection ring turns 0.5° per frame and wraps at 360.
			chooseCircleRotate += 0.5f;
			chooseCircleRotate %= 360;
		}
	}

	public int getFoodColor() {
		return color;
	}

	public void setFoodColor(int color) {
		this.color = color;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (choose == true) {

			// The 76×76 highlight is offset by 3 and rotates around its centre (38, 38), drawn
			// beneath the cube.
			batch.draw(textureChoose, this.getX() + 3, this.getY() + 3, 38f,
					38f, 76f, 76f, this.getScaleX(), this.getScaleY(), 0);

			batch.draw(textureCube, this.getX(), this.getY(), this.getOriginX(),
					this.getOriginY(), this.getWidth(), this.getHeight(),
					this.getScaleX(), this.getScaleY(), 0);

			if (typeAddId != -1) {
				// Of the special types, only type 3 draws an animated overlay on top of the cube.
				if (typeAddId == 3) {
					batch.draw(moveAnimationTexture, this.getX(), this.getY(),
							this.getOriginX(), this.getOriginY(),
							this.getWidth(), this.getHeight(),
							this.getScaleX(), this.getScaleY(), 0);
				}
			}

			if (isNeedKey()) {
				batch.draw(textureCage, this.getX(), this.getY());
			}

			// The ring is centred on the cube, rotates about its own centre and is drawn at 0.9
			// scale.
			batch.draw(
					textureChooseCircle,
					this.getX()
							+ (this.getWidth() - textureChooseCircle
									.getRegionWidth()) / 2.0f,
					this.getY()
							+ (this.getHeight() - textureChooseCircle
									.getRegionHeight()) / 2.0f, textureChooseCircle.getRegionWidth() / 2, textureChooseCircle.getRegionHeight() / 2, textureChooseCircle.getRegionWidth(),
					textureChooseCircle.getRegionHeight(), 0.9f, 0.9f,
					chooseCircleRotate);

		} else {
			batch.draw(textureCube, this.getX(), this.getY(), this.getOriginX(),
					this.getOriginY(), this.getWidth(), this.getHeight(),
					this.getScaleX(), this.getScaleY(), 0);

			if (typeAddId != -1) {
				if (typeAddId == 3) {
					batch.draw(moveAnimationTexture, this.getX(), this.getY(),
							this.getOriginX(), this.getOriginY(),
							this.getWidth(), this.getHeight(),
							this.getScaleX(), this.getScaleY(), 0);
				}
			}

			if (isNeedKey()) {
				batch.draw(textureCage, this.getX(), this.getY());
			}
		}
		super.draw(batch, parentAlpha);
	}


	@Override
	public void remove(boolean isActionRemove) {
		Vector2 p = localToStageCoordinates(new Vector2(getWidth() / 2,getHeight() / 2));

		ParticleSprite sprite = parent.getParticle(
				ConstParam.particleName[11], p.x,
				p.y);
		if (sprite != null) {
			// The score particle's flight time scales with its distance to (660, 1200). When it
			// arrives it counts one more wanted eat.
			sprite.addAction(Actions.sequence(Actions.moveTo(
					660,
					1200,
					(float) Math.hypot((p.x - 660),
							(p.y - 1200))
							* GameUIManager.FLY_PARTICLE_PER_FRAME_SPEED), new Action() {
				@Override
				public boolean act(float delta) {
					actor.remove();
					parent.setWantEatNum(parent.getWantEatNum() + 1);
					return true;
				}
			}));
		}

		parent.addActorByLayer(sprite, 1);

		// `curRoundEatCandyNum` counts flights still in progress, and `roundEatCandyNum` counts
		// all food eaten this round.
		parent.setCurRoundEatCandyNum(parent.getCurRoundEatCandyNum() + 1);
		parent.setRoundEatCandyNum(parent.getRoundEatCandyNum() + 1);

		clearAfterRemove();
		// Triggers this food's special clear, if it has one, before it leaves or flies.
		function();
		if (!isActionRemove) {
			this.remove();
		} else {
			// The eat status and its sound are set only when the rabbit is not already eating, so
			// a group removal plays the sound once.
			if(parent.getRabbit().getStatus() != BaseRole.ROLE_STATUS.EAT){
				parent.getRabbit().setStatus(BaseRole.ROLE_STATUS.EAT);
				GameSoundManager.getInstance().playSound(ConstParam.Sound[7]);
			}

			Vector2 particleP = localToStageCoordinates(new Vector2(
					getOriginX(), getOriginY()));
			parent.addActor(parent.getParticle(
					ConstParam.particleName[getFoodColor()], particleP.x,
					particleP.y));

			// Brings the flying food in front of its siblings so it is not drawn under other
			// cubes.
			toFront();

			Vector2 pos = parent.getRabbit().localToStageCoordinates(
					new Vector2());
			// Converts the rabbit's stage position into the food's parent coordinates, then
			// offsets to the mouth minus half the food size so the food's centre ends on the
			// mouth.
			pos.x -= this.getParent().getX();
			pos.y -= this.getParent().getY();
			pos.x += parent.getRabbit().getMouthX() - getWidth() / 2f;
			pos.y += parent.getRabbit().getMouthY() - getHeight() / 2f;

			// A random initial velocity on each axis gives every piece its own arc over the 0.6 s
			// flight.
			float speedX = Utilize.nextInt(-800, 800);
			float speedY = Utilize.nextInt(-800, 800);
			addAction(Actions.sequence(Actions.parallel(ArcMoveToAction
					.arcMoveTo(pos.x, pos.y, speedX, speedY, 0.6f, null),
					Actions.scaleTo(0.4f, 0.4f, 0.6f)), new Action() {

				@Override
				public boolean act(float delta) {
					remove();
					parent.setCurRoundEatCandyNum(parent
							.getCurRoundEatCandyNum() - 1);
					// The last flight to land closes the eating phase.
					if (parent.getCurRoundEatCandyNum() == 0) {
						parent.eatFoodFinished();
					}

					return true;
				}
			}));
		}
	}

	@Override
	public void setAddTypeId(int moreRemoveType) {
		super.setAddTypeId(moreRemoveType);
		// Id −1 means plain food with no overlay. Any other id indexes `parent.moveAnimation` and
		// starts on frame 0.
		if (moreRemoveType != -1) {
			moveAnimation = parent.moveAnimation[typeAddId];
			moveAnimationTexture = (TextureRegion) moveAnimation.getKeyFrame(0);
		}
	}

	@Override
	public void function() {
		if (typeAddId != -1) {
			Vector2 pos = localToStageCoordinates(new Vector2(getWidth() / 2,
					getHeight() / 2));
			GameSoundManager.getInstance()
					.playSound(ConstParam.Sound[8]);
			parent.addActor(parent.getParticle(
					ConstParam.particleName[5 + typeAddId], pos.x, pos.y));
			switch (typeAddId) {
			case 0:
				// Type 0 clears up to 5 cells along the row, type 1 up to 5 down the column, type
				// 2 does both, and type 3 clears the 3×3 square around this cell.
				parent.getCubeManager().lineRemove(row, column, 2);
				parent.getEvent().teachFinish(3);
				break;
			case 1:
				parent.getCubeManager().columnRemove(row, column, 2);
				parent.getEvent().teachFinish(2);
				break;
			case 2:
				parent.getCubeManager().crossRemove(row, column, 2);
				parent.getEvent().teachFinish(4);
				break;
			case 3:
				parent.getCubeManager().nineRemove(row, column, 1);
				parent.getEvent().teachFinish(5);
				break;
			}
		}
	}

}

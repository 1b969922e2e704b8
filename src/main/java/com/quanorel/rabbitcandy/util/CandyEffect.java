/*
 * Builds a non-touchable overlay for a special candy from regions of the candy effect atlas,
 * chosen by the effect type given at construction. The line types use lineEffect, a bar that
 * pulses wider with two arrows sliding outward and back. The vertical and cross types rotate that
 * same bar group 90 degrees about its centre. The bomb type stacks a rope image with a flame that
 * keeps pulsing in scale. initRes must run before any region lookup, so the constructor calls it
 * first.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.GameAssetManager;

public class CandyEffect extends Group {

	private TextureAtlas atlas;

	public static enum EffectType{
		CROSS,BOOM,V_LINE,H_LINE
	}

	public CandyEffect(EffectType type) {
		initRes();

		setTouchable(Touchable.disabled);

		// Shared offset for every line group, in this group's coordinates.
		Vector2 linePos = new Vector2(-22,30);
		if(type==EffectType.CROSS){
			Group line1 = lineEffect();
			line1.setPosition(linePos.x, linePos.y);

			Group line2 = lineEffect();
			line2.setPosition(linePos.x, linePos.y);
			// Rotation turns about the origin, so the origin is set to the bar's centre; otherwise
			// the vertical line would swing around its lower-left corner instead of crossing the
			// horizontal one.
			line2.setOrigin(line2.getWidth()/2,line2.getHeight()/2);
			line2.setRotation(90);

			addActor(line1);
			addActor(line2);
		}

		if(type==EffectType.H_LINE){
			Group line1 = lineEffect();
			line1.setPosition(linePos.x, linePos.y);
			addActor(line1);
		}

		if(type==EffectType.V_LINE){
			Group line2 = lineEffect();
			line2.setPosition(linePos.x, linePos.y);
			line2.setOrigin(line2.getWidth()/2,line2.getHeight()/2);
			line2.setRotation(90);
			addActor(line2);
		}

		if(type==EffectType.BOOM){
			Vector2 pos = new Vector2(40,50);
			Image rope = new Image(Utilize.findRegion(atlas, "candy_effect_rope"));
			rope.setPosition(pos.x, pos.y);
			addActor(rope);
			Image fire = new Image(Utilize.findRegion(atlas, "candy_effect_fire"));
			fire.setOrigin(fire.getWidth()/2, fire.getHeight()/2);
			// Each cycle doubles the flame's scale over 0.3 s and shrinks it back over another 0.3
			// s, repeating without end.
			fire.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(2f, 2f, 0.3f),Actions.scaleTo(1f, 1f, 0.3f))));
			fire.setPosition(pos.x-10, pos.y-30);
			addActor(fire);
		}
	}

	private Group lineEffect(){
		Group lineGroup = new Group();
		Image lineBar = new Image(Utilize.findRegion(atlas, "candy_effect_bar"));
		lineBar.setOrigin(lineBar.getWidth()/2,lineBar.getHeight()/2);
		lineBar.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1f, 0.3f),Actions.scaleTo(1f, 1f, 0.3f))));

		lineGroup.addActor(lineBar);
		// The group copies the bar's size, and both the rotation origin set in the constructor and
		// the arrow positions below depend on it.
		lineGroup.setWidth(lineBar.getWidth());
		lineGroup.setHeight(lineBar.getHeight());

		Image rightArrow = new Image(Utilize.findRegion(atlas, "candy_effect_arrow"));
		rightArrow.setSize(20, 25);
		rightArrow.setPosition(lineGroup.getWidth()-rightArrow.getWidth()-25, -(lineGroup.getHeight()/2-6));
		rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0, 0.3f),Actions.moveBy(-10, 0, 0.3f))));
		lineGroup.addActor(rightArrow);

		Image leftArrow = new Image(Utilize.findRegion(atlas, "candy_effect_arrow"));
		leftArrow.setSize(20, 25);
		leftArrow.setOrigin(leftArrow.getWidth()/2,leftArrow.getHeight()/2);
		leftArrow.setPosition(25, -(lineGroup.getHeight()/2-6));
		// The left arrow is turned 180 degrees about its centre and slides left first, mirroring
		// the right arrow's motion.
		leftArrow.setRotation(180);
		leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-10, 0, 0.3f),Actions.moveBy(10, 0, 0.3f))));
		lineGroup.addActor(leftArrow);

		return lineGroup;
	}

	private void initRes(){
		atlas = GameAssetManager.getInstance().get("img/candy_effect.atlas", TextureAtlas.class);
	}

}

/*
 * Shows one texture region centred on a 720 × 1280 screen, drawing nothing until setRegion is
 * called.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Praise extends Actor {

	TextureRegion region;
	
	private float w,h;
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(region!=null){
			super.draw(batch, parentAlpha);
			batch.setColor(getColor());
			
			float x=getX();
			float y=getY();
			// The pivot is the region's centre, so scale and rotation turn around its middle.
			float originX=w/2;
			float originY=h/2;
			float rotation =getRotation();
			float scaleX=getScaleX();
			float scaleY=getScaleY();
			float strX=w;
			float strY=h;
			
			batch.draw(region, x,y, originX, originY, strX, strY,scaleX, scaleY, rotation);
		}
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
		// A region 320 px wide gets x = (720 - 320) / 2 = 200.
		setX((720f-this.region.getRegionWidth())/2f);
		setY((1280f-this.region.getRegionHeight())/2f);
		w=this.region.getRegionWidth();
		h=this.region.getRegionHeight();
	}
	
}

/*
 * Draws a bar actor from an optional background region and a foreground region, cropping the
 * foreground by a percentage. The constructor centers the foreground inside the background and
 * sizes the actor to the larger of the two, setPercent clamps the level, and draw paints the
 * background whole, then only the filled slice of the foreground.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar extends Actor{
	
	private float percent;
	/**
	 * Only 0 (fill grows rightward) and 1 (fill rises from the bottom edge) draw a foreground; any
	 * other value draws just the background.
	 */
	private int dir;
	private TextureRegion background;
	private TextureRegion foreground;
	private float ox;
	private float oy;
	private int height;
	private int width;
	
	/**
	 * 0 表示从左到右 1表示从上到下
	 * @param background
	 * @param foreground
	 * @param dir
	 */
	public ProgressBar(TextureRegion background,TextureRegion foreground,int dir) {
		this.dir=dir;
		this.background=background;
		this.foreground=foreground;
		if(background!=null && foreground!=null){
			// Integer division: a 100 px background around a 91 px foreground gives ox = 4.
			ox=(background.getRegionWidth()-foreground.getRegionWidth())/2;
			oy=(background.getRegionHeight()-foreground.getRegionHeight())/2;
			height=foreground.getRegionHeight();
			width=foreground.getRegionWidth();
		}else if(foreground!=null){
			ox=oy=0;
			height=foreground.getRegionHeight();
			width=foreground.getRegionWidth();
		}
		int h=Math.max(background==null ? 0 : background.getRegionHeight(), foreground==null ? 0 : foreground.getRegionHeight());
		int w=Math.max(background==null ? 0 : background.getRegionWidth(), foreground==null ? 0 : foreground.getRegionWidth());
		setSize(w, h);
	}
	
	/**
	 * 0~100
	 * @param percent
	 */
	public void setPercent(float percent) {
		// Clamped to 0..100 so draw never crops past the region.
		if(percent<0){
			this.percent = 0;
		}else if (percent>100) {
			this.percent = 100;
		}else{
			this.percent=percent;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a *parentAlpha);
		if(background!=null)
			batch.draw(background, getX(), getY(), getOriginX(), getOriginY(), background.getRegionWidth(), background.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		
		if(foreground!=null ){
			if(dir==0){
				// Shadows the field: 50 percent of a 200 px region draws its left 100 px.
				int width=(int)((percent*foreground.getRegionWidth())/100);
				Texture texture = foreground.getTexture();
				float x = getX()+ox;
				float y = getY()+oy;
				// This direction alone is lifted a fixed 3 px.
				y+=3;
				batch.draw(texture,x, y, getOriginX(), getOriginY(), width,height, getScaleX(), getScaleY(), getRotation(), foreground.getRegionX(), foreground.getRegionY(), width, height, foreground.isFlipX(), foreground.isFlipY());
			}
			if(dir==1){
				int height = (int)((percent*foreground.getRegionHeight())/100);
				// Source y of regionY + regionHeight - height takes the bottom slice of the region
				// in texture coordinates.
				batch.draw(foreground.getTexture(), getX()+ox, getY()+oy, getOriginX(), getOriginY(), width, height, getScaleX(), getScaleY(), getRotation(), foreground.getRegionX(), foreground.getRegionY()+foreground.getRegionHeight()-height, width, height, foreground.isFlipX(), foreground.isFlipY());
			}
		}
	}
	
}

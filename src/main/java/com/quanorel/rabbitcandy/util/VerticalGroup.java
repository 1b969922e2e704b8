/*
 * Stacks its children in one vertical column with a fixed margin, setting each child's position
 * and growing this group to fit them, or shrinking to fit exactly when wrapcontent is set. Adding
 * or removing an actor, and changing size, margin, gravity, wrapping or minimum size, each call
 * layout again. When the size changes, a parent that implements ActorInterface is told to reSize,
 * so nested groups re-lay out up the tree.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public class VerticalGroup extends Group implements ActorInterface{
	/**
	 * Bit flags; gravity may combine one horizontal and one vertical flag, as in CENTER|LEFT.
	 */
	public static final int CENTER = 1;
	public static final int LEFT = 1<<1; 	
	public static final int RIGHT = 1<<2;
	public static final int TOP = 1<<3; 
	public static final int BOTTOM = 1<<4; 
	protected int gravity=CENTER;
	protected float margin=5;
	private boolean wrapcontent=false;
	private List<Actor> children=new ArrayList<Actor>();
	private boolean invalided=false;

	public VerticalGroup() {
		
	}
	
	public VerticalGroup(NinePatch bg) {
		super(bg);
		setTouchable(Touchable.childrenOnly);
	}
	
	public VerticalGroup(TextureRegion bg) {
		super(bg);
		setTouchable(Touchable.childrenOnly);
	}
	
	public VerticalGroup(Drawable bg) {
		super(bg);
		setTouchable(Touchable.childrenOnly);
	}
	
	public VerticalGroup(boolean wrapcontent) {
		super();
		this.wrapcontent=wrapcontent;
		setTouchable(Touchable.childrenOnly);
	}


	public VerticalGroup(boolean wrapcontent,int gravity) {
		super();
		this.wrapcontent=wrapcontent;
		this.gravity=gravity;
		setTouchable(Touchable.childrenOnly);
	}
	
	@Override
	public void addActor(Actor actor) {
		// Locking on this serializes the add and the following layout with the other synchronized
		// methods.
		synchronized(this){
			super.addActor(actor);
			layout();
		}
	}
	
	@Override
	public boolean removeActor(Actor actor, boolean unfocus) {
		synchronized(this){
			boolean res=super.removeActor(actor, unfocus);
			if(res)
				layout();
			return res;
		}
	}
	
	@Override
	public float getWidth() {
		synchronized(this) {
			if(invalided)
				layout();
		}
		
		return super.getWidth();
	}
	
	@Override
	public float getHeight() {
		synchronized(this) {
			if(invalided)
				layout();
		}		
		return super.getHeight();
	}

	/**
	 * Children are placed from the last one upward, so the first child ends up on top.
	 */
	public void layout(){
		synchronized(this){
			invalided=false;
		}
		Array<Actor> children=getChildren();
		if(children.size==0)
			return;
		float width=getWidth(),height=getHeight();
		// Without wrapping, the current width is a floor for the column width.
		float maxw=wrapcontent?0:width;
		float h=0;
		int size=children.size;
		for(int i=0;i<size;i++){
			Actor actor=children.get(i);
			if(actor.getWidth()>maxw)
				maxw=actor.getWidth();
			h+=actor.getHeight()+margin;
		}
		// Margins only go between children: heights 20 and 30 with margin 5 give h = 55.
		h-=margin;
		float ow=width,oh=height;
		if(!wrapcontent){
			width=Math.max(maxw, width);
			height=Math.max(h, height);
		}else{
			width=maxw;
			height=h;
		}
		
		// Minimum sizes take precedence over wrapped content sizes.
		width=Math.max(minWidth, width);
		height=Math.max(minHeight, height);
		
		// Calls the super setters so this class's own setters, which would call layout again, are
		// not triggered.
		super.setWidth(width);
		super.setHeight(height);
		
		float y = offy;
		switch(gravity){
		case TOP:
		case TOP|LEFT:
			y = height - h + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case CENTER|LEFT:
			// With h = 55 and height 100, the bottom child starts at 22.5 and the top one at 57.5,
			// centering the column.
			y = (height - h) / 2 + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case BOTTOM:
		case BOTTOM|LEFT:
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case CENTER|RIGHT:
			y = (height - h) / 2 + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				// Right-aligns against maxw, which is at least the current width when wrapcontent
				// is off.
				actor.setX(maxw-actor.getWidth() + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case RIGHT:
		case BOTTOM|RIGHT:
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(maxw-actor.getWidth() + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case TOP|RIGHT:
			y = (height - h) + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(maxw-actor.getWidth() + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;	
		case CENTER|TOP:
			y = (height - h) + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX((width - actor.getWidth()) / 2 + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case CENTER:
			y = (height - h) / 2 + offy;
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX((width - actor.getWidth()) / 2 + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;
		case CENTER|BOTTOM:
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX((width - actor.getWidth()) / 2 + offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;	
		// Any other flag combination stacks from the bottom at offx, like BOTTOM|LEFT.
		default:
			for(int i=size-1;i>-1;i--){
				Actor actor=children.get(i);
				actor.setX(offx);
				actor.setY(y);
				y+=actor.getHeight()+margin;
			}
			break;			
		}
		// Compares against the size read before this pass to tell the parent only when the size
		// changed.
		if (ow != width || oh != height) {
			Actor parent = getParent();
			if (parent != null && parent instanceof ActorInterface) { 
				((ActorInterface) parent).reSize(); 
			}
		}
		
	}
	
	/**
	 * Skips the relayout of addActor, so call layout() after adding in bulk.
	 */
	public void add(Actor actor){
		super.addActor(actor);
	}
	
	public void clear(){
		children.clear();
		super.clear();
		if(wrapcontent)	{
			// A wrapped group shrinks back to its minimum size once empty.
			setSize(minWidth, minHeight); 
		}
	}
	
	public void setSize(float width,float height) {
		// Equal sizes return early, which stops repeated layout and reSize calls.
		if (super.getWidth() != width || super.getHeight() != height) {
			super.setSize(width, height);
			layout();
			Actor parent = getParent();
			if (parent != null && parent instanceof ActorInterface) { 
				((ActorInterface) parent).reSize(); 
			}
		}
	}
	
	public void setWidth(float width) {
		if (super.getWidth() != width) {
			super.setWidth(width);
			layout();
			Actor parent = getParent();
			if (parent != null && parent instanceof ActorInterface) { 
				((ActorInterface) parent).reSize(); 
			}
		}
	}
	
	public void setHeight(float height) {
		if (super.getHeight() != height) {
			super.setHeight(height);
			layout();
			Actor parent = getParent();
			if (parent != null && parent instanceof ActorInterface) { 
				((ActorInterface) parent).reSize(); 
			}
		}
	}
	
	public void reSize() {
		layout();
	}
	
	public void setMargin(float margin){
		if(this.margin!=margin){
			this.margin=margin;
			layout();	
		}
	}
	
	public float getMargin(){
		return margin;
	}
	
	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			layout();
		}
	}
	
	public int getGravity() {
		return gravity;
	}
	
	public void setWrapcontent(boolean wrapcontent) {
		if (this.wrapcontent != wrapcontent) {
			this.wrapcontent = wrapcontent; 
			layout(); 
		} 
	}
	
	public void setColor(Color color) {
		super.setColor(color);
		// The same color is pushed to every current child; actors added later keep their own
		// color.
		for (Actor actor : getChildren()) { 
			actor.setColor(color); 
		}
	}
	

	/**
	 * Offsets added to every child position during layout.
	 */
	public float offx,offy;
	private float minHeight,minWidth;
	
	public void setMinHeight(float minHeight){
		if(this.minHeight!=minHeight){
			this.minHeight=minHeight;
			layout();
		}		
	}
	
	public void setMinWidth(float minWidth){
		if(this.minWidth!=minWidth){
			this.minWidth=minWidth;
			layout();
		}
	}
	
	public void setMinSize(float width,float height){
		if(minWidth!=width || minHeight!=height){
			this.minWidth=width;
			this.minHeight=height;
			layout();
		}
	}
}

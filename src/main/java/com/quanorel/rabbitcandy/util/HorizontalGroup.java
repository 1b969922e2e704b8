/*
 * Lays its children out in one row, left to right with margin between them, and keeps that layout
 * current: adding or removing a child, or changing size, margin, gravity, wrapcontent or the
 * minimums, reruns layout. layout grows the group to fit the row, or with wrapcontent sizes it to
 * the row exactly. It then aligns the row by the gravity flags and calls reSize on a parent that
 * implements ActorInterface when its size changed, so nested rows relayout upward.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class HorizontalGroup extends Group implements ActorInterface {
	/**
	 * Gravity is a bit mask; layout handles only the combinations it lists and places any other at
	 * the left and bottom.
	 */
	public static final int	CENTER				= 1;	// 居中
	public static final int	LEFT					= 1 << 1;
	public static final int	RIGHT				= 1 << 2;
	public static final int	TOP					= 1 << 3;
	public static final int	BOTTOM				= 1 << 4;
	protected int			gravity				= CENTER;
	protected float			margin					= 5;
	private float										minHeight, minWidth;
	/**
	 * offx shifts the row horizontally and offy shifts every child's y.
	 */
	public float offx = 0;
	public float offy;
	private boolean									wrapcontent		= false;
	public float sx = 1;
	public HorizontalGroup () {
	}
	public HorizontalGroup (NinePatch bg) {
		super(bg);
		// Only children take touches; the group itself is never the hit target.
		setTouchable(Touchable.childrenOnly);
	}

	public HorizontalGroup (TextureRegion bg) {
		super(bg);
		setTouchable(Touchable.childrenOnly);
	}

	public HorizontalGroup (Drawable bg) {
		super(bg);
		setTouchable(Touchable.childrenOnly);
	}

	public HorizontalGroup (boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
		setTouchable(Touchable.childrenOnly);
	}
	
	public HorizontalGroup (boolean wrapcontent, int gravity) {
		this.wrapcontent = wrapcontent;
		this.gravity = gravity;
		setTouchable(Touchable.childrenOnly);
	}

	@Override
	public void addActor (Actor actor) {
		super.addActor(actor);
		layout();
	}

	@Override
	public boolean removeActor (Actor actor, boolean unfocus) {
		if (super.removeActor(actor, unfocus)) {
			layout();
			return true;
		} else
			return false;
	}
	
	/**
	 * Removes without relayout, so the remaining children keep their positions and the group keeps
	 * its size.
	 */
	public void superRemoveActor(Actor actor){
		super.removeActor(actor, true);
	}
	
	@Override
	public void clear () {
		super.clear();
		// layout does nothing when there are no children, so a wrapcontent row is shrunk to its
		// minimums here.
		if (wrapcontent) {
			setSize(minWidth, minHeight);
		}
	}

	public void layout () {

		Array<Actor> children = getChildren();
		if (children.size == 0) return;
		float w = 0;
		float width = getWidth();
		float height = getHeight();
		// Without wrapcontent the row height never drops below the current height; with it, the
		// tallest child decides.
		float maxh = wrapcontent ? 0 : height;
		float x = 0;
		w = offx;
		for (Actor c : children) {
			if (c.getHeight() > maxh) maxh = c.getHeight();
			w += c.getWidth() + margin;
		}
		// Example: offx 0, widths 40 and 60 and margin 5 give w = 105 once the trailing margin is
		// removed; at width 200 with CENTER the children land at x 47.5 and 92.5.
		w -= margin;
		float ow = width, oh = height;
		if (!wrapcontent) {
			width =  Math.max(w, width);
			height = Math.max(maxh, height);
		} else {
			width = w;
			height = maxh;
		}
		// minWidth and minHeight, zero by default, floor the result in both modes.
		width = Math.max(minWidth, width);
		height = Math.max(minHeight, height);
		// The super setters bypass this class's overrides, which would rerun layout and notify the
		// parent.
		super.setWidth(width);
		super.setHeight(height);
		// Vertically, CENTER centres each child, TOP aligns top edges and all other cases put y at
		// offy. Horizontally, no flag or LEFT starts at offx, RIGHT ends at the right edge and
		// CENTER splits the slack.
		switch (gravity) {
		case CENTER | LEFT:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY((height - c.getHeight()) / 2 + offy);
			x += c.getWidth() + margin;
		}
		break;
		case CENTER | RIGHT:
			// w already includes offx, so offx cancels here and the last child's right edge meets
			// width.
			x = width - w;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY((height - c.getHeight()) / 2 + offy);
			x += c.getWidth() + margin;
		}
		break;
		case CENTER:
			x = (width - w) / 2f;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY((height - c.getHeight()) / 2 + offy);
			x += c.getWidth() + margin;
		}
		break;
		case TOP:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(height - c.getHeight() + offy);
			x += c.getWidth() + margin;
		}
		break;
		case LEFT | TOP:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(height - c.getHeight() + offy);
			x += c.getWidth() + margin;
		}
		break;
		case RIGHT | TOP:
			x = width - w;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(height - c.getHeight() + offy);
			x += c.getWidth() + margin;
		}
		break;
		case CENTER | TOP:
			x = (width - w) / 2f;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(height - c.getHeight() + offy);
			x += c.getWidth() + margin;
		}
		break;
		case BOTTOM:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(offy);
			x += c.getWidth() + margin;
		}
		break;
		case LEFT | BOTTOM:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(offy);
			x += c.getWidth() + margin;
		}
		break;
		case RIGHT:
		case RIGHT | BOTTOM:
			x = width - w;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(offy);
			x += c.getWidth() + margin;
		}
		break;
		case CENTER | BOTTOM:
			x = (width - w) / 2f;
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(offy);
			x += c.getWidth() + margin;
		}
		break;
		default:
			for (Actor c : children) {
			c.setX(offx + x);
			c.setY(offy);
			x += c.getWidth() + margin;
		}
			break;
		}
		// Only a real size change is reported to the parent.
		if (ow != width || oh != height) {
			Actor a = getParent();
			if (a != null && a instanceof ActorInterface) {
				((ActorInterface) a).reSize();
			}
		}

	}

	@Override
	public void setSize (float width, float height) {
		// Unchanged sizes return at once. Without wrapcontent a size smaller than the row is not
		// kept, because layout grows the group back to fit; the parent may then hear from both
		// layout and here.
		if (super.getWidth() != width || super.getHeight() != height) {
			super.setSize(width, height);
			layout();
			Actor a = getParent();
			if (a != null && a instanceof ActorInterface) {
				((ActorInterface) a).reSize();
			}
		}
	}

	@Override
	public void setWidth (float width) {
		if (super.getWidth() != width) {
			super.setWidth(width);
			layout();
			Actor a = getParent();
			if (a != null && a instanceof ActorInterface) {
				((ActorInterface) a).reSize();
			}
		}

	}

	@Override
	public void setHeight (float height) {
		if (super.getHeight() != height) {
			super.setHeight(height);
			layout();
			Actor a = getParent();
			if (a != null && a instanceof ActorInterface) {
				((ActorInterface) a).reSize();
			}
		}

	}

	@Override
	public void reSize () {
		layout();
	}

	public void setMargin (float margin) {
		if (this.margin != margin) {
			this.margin = margin;
			layout();
		}
	}

	public float getMargin () {
		return margin;
	}

	public void setGravity (int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			layout();
		}
	}

	public int getGravity () {
		return gravity;
	}

	public void setWrapcontent (boolean wrapcontent) {
		if (this.wrapcontent != wrapcontent) {
			this.wrapcontent = wrapcontent;
			layout();
		}
	}

	@Override
	public void setColor (Color c) {
		super.setColor(c);
		for (Actor a : getChildren()) {
			a.setColor(c);
		}
	}

	public void setMinHeight (float minHeight) {
		if (this.minHeight != minHeight) {
			this.minHeight = minHeight;
			layout();
		}
	}

	public void setMinWidth (float minWidth) {
		if (this.minWidth != minWidth) {
			this.minWidth = minWidth;
			layout();
		}
	}

	public void setMinSize (float minWidth, float minHeight) {
		if (this.minWidth != minWidth || this.minHeight != minHeight) {
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			layout();
		}
	}
}

/*
 * Extends the scene2d group with an optional background drawable painted under the children and
 * with optional clipping. When clip is on, drawChildren wraps the background and the children in a
 * scissor for the group's bounds, and hit ignores points outside those bounds.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Group extends com.badlogic.gdx.scenes.scene2d.Group {

	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();
	private boolean clip = false;
	private Drawable background;

	/**
	 * Creates a new group without a background.
	 */
	public Group() {
	}

	/**
	 * Creates a new group with the specified background.
	 * 
	 * @param background
	 *            May be null for no background.
	 */
	public Group(Drawable background) {
		this.background = background;
		// Only this constructor sizes the group from the drawable's minimum size; setBackground
		// keeps the current size.
		if (background != null)
			setSize(background.getMinWidth(), background.getMinHeight());
	}

	public Group(TextureRegion bg) {
		this(new TextureRegionDrawable(bg));
	}

	public Group(NinePatch bg) {
		this(new NinePatchDrawable(bg));
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	/**
	 * If true, this group will clip to the bounds of the widget. Default is
	 * false.
	 */
	public void setClip(boolean clip) {
		this.clip = clip;
	}

	protected void drawChildren(Batch batch, float parentAlpha) {
		// Set only when a scissor was actually pushed, so the pop below always matches a push.
		boolean childScissor = false;
		if (clip) {
			widgetAreaBounds.set(0, 0, getWidth(), getHeight());
			getStage().calculateScissors(widgetAreaBounds, scissorBounds);
			childScissor = ScissorStack.pushScissors(scissorBounds);
		}

		if (background != null) {
			Color color = getColor();
			final float x = 0;
			final float y = 0;
			final float width = getWidth();
			final float height = getHeight();
			// The background takes the group colour with alpha multiplied by the parent's, then is
			// stretched over the full width and height from the local origin.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, x, y, width, height);
		}

		super.drawChildren(batch, parentAlpha);

		if (childScissor) {
			// Flushing first makes the batched children draw while the scissor is still active.
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	public Actor hit(float x, float y, boolean touchable) {
		if (clip) {
			// Outside the bounds no child can be hit, so parts that are clipped away take no
			// touches.
			if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
				return null;
		}
		return super.hit(x, y, touchable);
	}
}

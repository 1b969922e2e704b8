/*
 * Plays frame-based sprite animations as a scene2d Group. load parses a binary file into
 * animations made of frames, and frames made of texture modules with offsets, caching the result
 * per path in a static map that every instance shares. act advances the frame on a fixed per-frame
 * time, applies the loop range and count, and reports loop ends to a callback and to subclass
 * hooks. draw renders each module through a scale-and-rotation matrix and recomputes the box that
 * hit, getRect and the edge getters read, so those reflect the last drawn frame.
 */
package com.quanorel.rabbitcandy.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StreamUtils;
import com.quanorel.rabbitcandy.math.Matrix3;
import com.quanorel.rabbitcandy.math.Reader;
import com.quanorel.rabbitcandy.math.Rect;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ArcticAction extends Group implements Disposable {
	public static class Anim {
		Frame[] frame;
		short[][] v;
	}

	/**
	 * One frame: modulem[i] is a module row that draw reads as texture-region index, source x,
	 * source y, width and height, and v[i] is that part's x and y offset from the origin, with y
	 * growing downward.
	 */
	public static class Frame {
		short[][] modulem;
		short[][] v;
	}

	/**
	 * 回调函数
	 *
	 */
	public static interface ActionCallback {
		/**
		 * 
		 * @param now_anim
		 * @param index
		 * @return true当前已经结束 不再运行 false表示需要运行
		 */
		public boolean onActionEnd(ArcticAction now_anim, int index);
	}

	public static final long MAX_SPEED = 150;
	/**
	 * A failed load is not stored, so the next call for that path tries again.
	 */
	private static final Map<String, Anim[]> AnimMaps = new HashMap<String, Anim[]>();
	private float bottom;

	private ActionCallback callback;

	private float left;

	private Texture pointTexture, vertexTexture, originTexture, centerTexture;
	private float right;
	private float top;

	private int animIndex = 0;
	protected int frameIndex = 0;

	/**
	 * Seconds each frame is shown; the default gives 20 frames a second, and a negative value
	 * makes act return early.
	 */
	private float duration = 0.05f;
	/**
	 * loop is the pass count each animation starts with; leftLoop counts down the passes left in
	 * the current one.
	 */
	private int loop = -1, leftLoop = loop;
	/**
	 * Unrotated local bounds of the current frame as left, top, right, bottom, with top the
	 * smaller y.
	 */
	private float[] rect = new float[4];

	private float[][] vertexs = new float[4][2];
	private boolean pause;
	private float time;
	private int loopstartindex, loopendindex;
	private boolean debug;

	/**
	 * Scales source coordinates inside the texture regions, not the drawn size.
	 */
	private float drawScale;
	/**
	 * Holds scale followed by rotation, applied to module offsets and bounding corners.
	 */
	private Matrix3 matrix;
	public String path;
	protected TextureRegion[] textureRegions;
	protected ArcticAction.Anim[] anims;

	/**
	 * Leaves anims and textureRegions null, so setAnim must run before the first act or draw.
	 */
	public ArcticAction() {
		super();
		loopstartindex = 0;
		loopendindex = -1;
		pause = false;
		drawScale = 1.0f;
		debug = false;
		time = 0.0f;
		matrix = new Matrix3();
	}

	/**
	 * Sets linear filtering on the passed textures themselves. This constructor does not call
	 * reSize, so size stays 0 until the first draw.
	 */
	public ArcticAction(String path, Texture... textures) {
		super();
		loopstartindex = 0;
		loopendindex = -1;
		pause = false;
		drawScale = 1.0f;
		debug = false;
		time = 0.0f;
		this.path = path;
		this.textureRegions = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; ++i) {
			textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			this.textureRegions[i] = new TextureRegion(textures[i]);
		}
		matrix = new Matrix3();
		this.anims = load(path);
	}

	public ArcticAction(String path, TextureRegion... textureRegions) {
		super();
		loopstartindex = 0;
		loopendindex = -1;
		pause = false;
		drawScale = 1.0f;
		debug = false;
		time = 0.0f;
		this.path = path;
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		this.anims = load(path);
		leftLoop = loop;
		reSize();
	}

	public ArcticAction(ArcticAction.Anim[] anims, TextureRegion... textureRegions) {
		super();
		loopstartindex = 0;
		loopendindex = -1;
		pause = false;
		drawScale = 1.0f;
		debug = false;
		time = 0.0f;
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		this.anims = anims;
		leftLoop = loop;
		reSize();
	}

	public void setDrawScale(float drawScale) {
		this.drawScale = drawScale;
	}

	/**
	 * The box from the last draw is in parent coordinates, so the local point is shifted by the
	 * actor's position first; a point on an edge is a miss.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.enabled) {
			x += getX();
			y += getY();
			if (x > left && y > top && x < right && y < bottom)
				return this;
			return null;
		}
		return null;
	}

	/**
	 * Reads in order: a count and values that are not kept, a module table of name plus five
	 * values, a frame table of name plus parts (module name and x, y offset), then animations as a
	 * frame count followed by frame name plus three values each. Returns null on a read error.
	 */
	public static ArcticAction.Anim[] load(String path) {
		ArcticAction.Anim[] anims = AnimMaps.get(path);
		if (anims == null) {
			InputStream input = null;
			try {
				input = Gdx.files.internal(path).read();
				final Reader reader = new Reader(input);
				final Map<Short, short[]> mdMap = new HashMap<Short, short[]>();
				int size = reader.readShort();
				reader.readInt(size, 2);
				size = reader.readShort();
				for (int i = 0; i < size; ++i) {
					short name = reader.readShort();
					short[] v = reader.readShort(5);
					mdMap.put(name, v);
				}
				final Map<Short, ArcticAction.Frame> fMap = new HashMap<Short, ArcticAction.Frame>();
				size = reader.readShort();
				for (int i = 0; i < size; ++i) {
					short name = reader.readShort();

					short count = reader.readShort();
					ArcticAction.Frame frame = new ArcticAction.Frame();
					frame.modulem = new short[count][5];
					frame.v = new short[count][2];
					for (int j = 0; j < count; ++j) {
						short mdname = reader.readShort();
						short[] v = reader.readShort(2);
						frame.modulem[j] = mdMap.get(mdname);
						// An unknown module name becomes a 0x0 module, which draws nothing.
						if (frame.modulem[j] == null) {
							frame.modulem[j] = new short[5];
						}
						frame.v[j] = v;
					}
					fMap.put(name, frame);
				}
				size = reader.readShort();
				anims = new ArcticAction.Anim[size];
				for (int i = 0; i < size; ++i) {
					short count = reader.readShort();
					anims[i] = new ArcticAction.Anim();
					anims[i].frame = new ArcticAction.Frame[count];
					anims[i].v = new short[count][3];
					for (int j = 0; j < count; ++j) {
						short fname = reader.readShort();
						short[] v = reader.readShort(3);
						// An unknown frame name becomes an empty Frame, whose null module list
						// draw and reSize skip.
						anims[i].frame[j] = fMap.get(fname);
						if (anims[i].frame[j] == null) {
							anims[i].frame[j] = new ArcticAction.Frame();
						}
						anims[i].v[j] = v;
					}
				}
				fMap.clear();
				mdMap.clear();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				StreamUtils.closeQuietly(input);
			}
			AnimMaps.put(path, anims);
		}
		return anims;
	}

	public static void clearAminLoadBuffer() {
		ArcticAction.AnimMaps.clear();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		ArcticAction.Anim anim = anims[animIndex];
		ArcticAction.Frame frame = anim.frame[frameIndex];

		int l = 0, r = 0, t = 0, b = 0;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (frame != null && frame.modulem != null) {
			for (int i = 0; i < frame.modulem.length; ++i) {
				final short[] md = frame.modulem[i];
				final short[] v = frame.v[i];
				final Texture texture = textureRegions[md[0]].getTexture();
				// Offsets grow downward, so a part whose top is v[1] gets its bottom edge at
				// -(v[1] + height). Example: v[1] = 10, height 20 gives y = -30, spanning -30 to
				// -10.
				int y = -v[1] - md[4];
				float[] xy = matrix.mul(v[0], y);
				final float dx = getX() + xy[0];
				final float dy = getY() + xy[1];
				final float width = md[3];
				final float height = md[4];
				final float scaleX = getScaleX();
				final float scaleY = getScaleY();
				final float rotation = getRotation();
				// Example: md[1] = 40 with drawScale 0.5 samples from the region's x plus 20,
				// while the drawn width stays md[3].
				final int offsetX = (int) (md[1] * drawScale);
				final int srcX = textureRegions[md[0]].getRegionX() + offsetX;
				final int srcY = textureRegions[md[0]].getRegionY() + (int) (md[2] * drawScale);
				final int srcWidth = (int) (md[3] * drawScale);
				final int srcHeight = (int) (md[4] * drawScale);
				batch.draw(texture, dx, dy, 0, 0, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
						srcHeight, false, false);
				// Bounds start at 0, so the box always contains the actor's origin.
				if (v[0] < l)
					l = v[0];
				int right = v[0] + md[3];
				if (v[0] + md[3] > r)
					r = right;
				if (y < t)
					t = y;
				int bt = y + md[4];
				if (bt > b)
					b = bt;
			}
		}
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;
		setSize(r - l, b - t);
		// The local box's corners go through the matrix, and their axis-aligned hull becomes the
		// hit and edge box.
		vertexs[0] = matrix.mul(rect[0], rect[1]);
		vertexs[1] = matrix.mul(rect[2], rect[1]);
		vertexs[2] = matrix.mul(rect[0], rect[3]);
		vertexs[3] = matrix.mul(rect[2], rect[3]);
		for (int i = 0; i < 4; ++i) {
			vertexs[i][0] += getX();
			vertexs[i][1] += getY();
		}
		float minx = vertexs[0][0], maxx = vertexs[0][0], miny = vertexs[0][1], maxy = vertexs[0][1];
		for (int i = 0; i < 4; ++i) {
			minx = Math.min(minx, vertexs[i][0]);
			maxx = Math.max(maxx, vertexs[i][0]);
			miny = Math.min(miny, vertexs[i][1]);
			maxy = Math.max(maxy, vertexs[i][1]);
		}
		this.left = minx;
		this.right = maxx;
		this.top = miny;
		this.bottom = maxy;
		if (debug && pointTexture != null) {
			batch.draw(pointTexture, minx, miny);
			batch.draw(pointTexture, minx, maxy);
			batch.draw(pointTexture, maxx, miny);
			batch.draw(pointTexture, maxx, maxy);
			for (float[] vertex : vertexs) {
				batch.draw(vertexTexture, vertex[0], vertex[1]);
			}
			batch.draw(originTexture, getX(), getY());
			batch.draw(centerTexture, (left + right) / 2, (top + bottom) / 2);
		}
		super.draw(batch, parentAlpha);
	}

	/**
	 * Computes rect and size as draw does but without the matrix, so the size is set before the
	 * first draw.
	 */
	private void reSize() {
		final ArcticAction.Anim anim = anims[animIndex];
		final ArcticAction.Frame frame = anim.frame[frameIndex];
		int l = 0, r = 0, t = 0, b = 0;
		if (frame != null && frame.modulem != null) {
			for (int i = 0; i < frame.modulem.length; ++i) {
				final short[] md = frame.modulem[i];
				final short[] v = frame.v[i];
				if (v[0] < l)
					l = v[0];
				int right = v[0] + md[3];
				if (v[0] + md[3] > r)
					r = right;
				final int dy = -v[1] - md[4];
				if (dy < t)
					t = dy;
				int bt = dy + md[4];
				if (bt > b)
					b = bt;
			}
		}
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;
		setSize(r - l, b - t);
	}

	protected void tick(float delta) {
	}

	@Override
	public void act(float delta) {
		if (!pause) {
			tick(delta);
			final ArcticAction.Anim anim = anims[animIndex];
			// Returning here also skips onAct and super.act, so child actions stop as well.
			if (duration < 0.0f) {
				return;
			}
			boolean end = false;
			boolean changed = false;

			time += delta;
			// At most one frame advances per call. Leftover time carries over to the next call.
			// leftLoop: -1 loops forever, a positive value counts the remaining passes, and 0
			// holds the current frame.
			if (time >= duration && leftLoop != 0) {
				time -= duration;
				++frameIndex;
				// The pass ends past the last frame, or past loopendindex when one is set.
				if (frameIndex == anim.frame.length || (frameIndex > loopendindex && loopendindex > -1)) {
					// Example: 4 frames, setLoopCount(2), loop start 1: frames 0 to 3 play, then
					// it wraps to 1 with one pass left; after 1 to 3 it wraps to 1 again, leftLoop
					// reaches 0, an end is reported, and frame 1 is held.
					this.frameIndex = (loopstartindex > -1 && loopstartindex < frameIndex) ? loopstartindex : 0;
					if (leftLoop > 0) {
						--leftLoop;
						if (leftLoop == 0) {
							end = true;
							if (callback != null) {
								if (callback.onActionEnd(this, animIndex)) {
									return;
								}
							}
						}
					} else {
						// Reached when leftLoop is negative, so an endless loop reports an end on
						// every wrap.
						end = true;
						if (callback != null) {
							if (callback.onActionEnd(this, animIndex)) {
								return;
							}
						}
					}
				}
				changed = true;
			}
			onAct(delta, animIndex, end, changed, frameIndex, anim.frame.length);
			super.act(delta);
		}
	}

	/**
	 * changed tells whether the frame advanced during this call.
	 */
	protected void onAct(float delta, int animindex, boolean end, boolean changed, int framindex, int framsize) {
		if (end) {
			onActEnd(animindex, delta);
		} else {
			onUpdate(delta, animindex, framindex, framsize, changed);
		}
	}

	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean changed) {
	}

	protected void onActEnd(int animindex, float delta) {
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public boolean isPause() {
		return this.pause;
	}

	public int getAnimIndex() {
		return animIndex;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		matrix.setScale(scaleX, scaleY);
		matrix.postRotation(getRotation());
		super.setScaleX(scaleX);
		super.setScaleY(scaleY);
	}

	/**
	 * Keeps leftover time and the loop range. An out-of-range index only prints a message and
	 * changes nothing.
	 */
	public void playAction(int index) {
		if (index > -1 && index < anims.length) {
			animIndex = index;
			frameIndex = 0;
			leftLoop = loop;
			reSize();
		} else {
			System.err.println("index不存在 " + index + " " + anims.length);
		}
	}

	public boolean isActionEnd() {
		// True while the animation's last frame is showing, even when loopendindex is set.
		return anims[animIndex].frame.length == frameIndex + 1;
	}

	public void setLoopCount(int count) {
		this.loop = count;
		leftLoop = loop;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}

	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}

	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}

	@Override
	public void setRotation(float degrees) {
		matrix.setScale(getScaleX(), getScaleY());
		matrix.postRotation(degrees);
		super.setRotation(degrees);
	}

	@Override
	public float getWidth() {
		// The size taken from frame bounds is unscaled. This method and getHeight multiply it by
		// the absolute scale, while getSuperWidth and getSuperHeight return it raw.
		return super.getWidth() * Math.abs(getScaleX());
	}

	public float getSuperWidth() {
		return super.getWidth();
	}

	public float getSuperHeight() {
		return super.getHeight();
	}

	@Override
	public float getHeight() {
		return super.getHeight() * Math.abs(getScaleY());
	}

	public int getActionCount() {
		return anims.length;
	}

	public Rect getRect() {
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Returns the live array, whose rows are reassigned on every draw.
	 */
	public float[][] getVertexs() {
		return vertexs;
	}

	public void dispose() {
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public float getCenterX() {
		return (left + right) / 2;
	}

	public float getCenterY() {
		return (top + bottom) / 2;
	}

	/**
	 * 小于0表示从0开始
	 * @param index
	 */
	public void setLoopStartIndex(int index) {
		if (index < 0) {
			loopstartindex = 0;
		} else {
			loopstartindex = index;
		}
	}

	public void setLoopendindex(int loopendindex) {
		this.loopendindex = loopendindex;
	}

	/**
	 * reSize reads anims[animindex] at once, so animindex must be valid; unlike playAction, this
	 * method does not check it.
	 */
	public void setAnim(ArcticAction.Anim[] anims, int animindex, TextureRegion... textureRegions) {
		this.anims = anims;
		frameIndex = 0;
		this.animIndex = animindex;
		loopstartindex = 0;
		loopendindex = -1;
		leftLoop = loop;
		this.textureRegions = textureRegions;
		reSize();
	}
}

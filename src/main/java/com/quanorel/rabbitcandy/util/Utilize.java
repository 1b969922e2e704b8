/*
 * Static helpers for a libGDX scene: setting linear filtering on atlas textures, laying out digit
 * images in a group, base conversion over a custom digit alphabet, random ranges, rectangle tests,
 * sprite-sheet splitting, anchor-to-corner conversion and MD5 hex digests. State is shared
 * statically: one ShapeRenderer and one time-seeded Random serve every caller.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.Position;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

public class Utilize 
{		
	// digit alphabet used by baseNum/baseString
	private static String digths = "0123456789~!c^&d@$%*(bh)-wai=jk_+rs{}t#u[]ef;op':<mv>gl?nq/";
	/**
	 * Shared by all callers; sized for at most 1000 vertices per batch.
	 */
	private static ShapeRenderer sRender = new ShapeRenderer(1000);
	
	public static ShapeRenderer getShapeRenderer()
	{
		return sRender;
	}
	
	public static TextureRegion setRegionFilter(TextureRegion textureRegion)
	{
		// Filtering is set on the whole texture, so every region packed on the same page is
		// affected.
		textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return textureRegion;
	}
	
	public static TextureRegion findRegion(TextureAtlas atlas, String name)
	{
		// libGDX returns null for an unknown name, so the name must exist in the atlas.
		TextureRegion region =  atlas.findRegion(name);
		return setRegionFilter(region);
	}
	
	public static Array<TextureAtlas.AtlasRegion> findRegions(TextureAtlas atlas, String name)
	{
		Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(name);
		for(TextureAtlas.AtlasRegion r : regions)
		{
			setRegionFilter(r);
		}
		return regions;
	}
	
	public static Texture setTextureFilter(Texture texture)
	{
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}
	
	public static void addNumberImageLeft(com.badlogic.gdx.scenes.scene2d.Group group, TextureRegion numberRegion, int number, int x, int y, int deltaX)
	{
		// The strip is cut into ten equal cells and each digit character indexes its cell; the
		// number must be non-negative, since a minus sign fails parseInt.
		TextureRegion[][] numberss = numberRegion.split(numberRegion.getRegionWidth()/10, numberRegion.getRegionHeight());
		char[] numberChars = String.valueOf(number).toCharArray();
		for(int i = 0; i < numberChars.length; i++)
		{
			Image num = new Image(numberss[0][Integer.parseInt(String.valueOf(numberChars[i]))]);
			num.setPosition(i * deltaX + x, y);
			group.addActor(num);
		}
	}
	
	public static void addNumberImageLeft(com.badlogic.gdx.scenes.scene2d.Group group, TextureRegion[] numberRegion, int number, int x, int y, int deltaX)
	{
		char[] numberChars = String.valueOf(number).toCharArray();
		for(int i = 0; i < numberChars.length; i++)
		{
			Image num = new Image(numberRegion[Integer.parseInt(String.valueOf(numberChars[i]))]);
			num.setPosition(i * deltaX + x, y);
			group.addActor(num);
		}
	}
	
	public static void addNumberImageRight(com.badlogic.gdx.scenes.scene2d.Group group, TextureRegion numberRegion, int number, int x, int y, int deltaX)
	{
		TextureRegion[][] numberss = numberRegion.split(numberRegion.getRegionWidth()/10, numberRegion.getRegionHeight());
		char[] numberChars = String.valueOf(number).toCharArray();
		int temp = 0;
		// Digits are placed from the last one leftward: 305 with x = 100 and deltaX = 20 puts 5 at
		// 100, 0 at 80, 3 at 60.
		for(int i = numberChars.length - 1; i >= 0; i--, temp++)
		{
			Image num = new Image(numberss[0][Integer.parseInt(String.valueOf(numberChars[i]))]);
			num.setPosition(x - temp * deltaX, y);
			group.addActor(num);
		}
		
		
	}
	
	public static void addNumberImageRight(com.badlogic.gdx.scenes.scene2d.Group group, TextureRegion[] numberRegion, int number, int x, int y, int deltaX)
	{
		char[] numberChars = String.valueOf(number).toCharArray();
		int temp = 0;
		for(int i = numberChars.length - 1; i >= 0; i--, temp++)
		{
			Image num = new Image(numberRegion[Integer.parseInt(String.valueOf(numberChars[i]))]);
			num.setPosition(x - temp * deltaX, y);
			group.addActor(num);
		}
	}
	
	/**
	 * Each character's value is its index in digths; conversion between two non-decimal bases goes
	 * through base 10.
	 */
	public static String baseNum(String num, int srcBase, int destBase)
	{
		if(srcBase == destBase)
		{
			return num;
		}
		
		char[] chars = num.toCharArray();
		int len = chars.length;
		if(destBase == 10)
		{
		    int n = 0;
		    for(int i = len - 1; i >= 0; i--)
		    {
		        // Position weights count from the right: "101" in base 2 gives 1*4 + 0*2 + 1*1 =
		        // 5.
		        n = (int)(n + digths.indexOf(chars[i]) * (Math.pow(srcBase, len - i - 1)));
		    }
		    return n + "";
		}
		return baseString(Integer.valueOf(baseNum(num, srcBase, 10)), destBase);
	}
	
	private static String baseString(int num, int base)
	{
	    StringBuffer str = new StringBuffer("");
	    Stack<Character> s = new Stack<Character>();
	    // Remainders come out least significant first, so the stack reverses them; zero yields no
	    // digits.
	    while(num != 0)
	    {
	        s.push(digths.charAt(num % base));
	        num /= base;
	    }
	    while(!s.isEmpty())
	    {
	        str.append(s.pop());
	    }
	    return str.toString();
	}
	
	static Random rnd = new Random(System.currentTimeMillis());
	
	public static int nextInt(int n, int m)
	{
		if(n == m)
		{
			return n;
		}
		if(n > m)
		{
			int temp = n;
			n = m;
			m = temp;
		}
		// Both bounds are inclusive: nextInt(3, 5) returns 3, 4 or 5.
		return n + Math.abs(rnd.nextInt()) % (m - n + 1);
	}
	
	public static int nextInt(int n)
	{
		// Returns 0..n inclusive.
		return Math.abs(rnd.nextInt()) % (n + 1);
	}
	
	public static boolean inRectArea(float x, float y, float[] area)
	{
		// area holds x, y, width, height; strict comparisons exclude points on the edges.
		return (x > area[0] && x < (area[0] + area[2]) && y > area[1] &&  y < (area[1] + area[3])); 
	}
	
	public static boolean crossRect(Rectangle r1, Rectangle r2)
	{
		// Compares center distance with half the summed sizes on each axis, so rectangles that
		// only touch do not count.
		return Math.abs(r1.x + r1.width / 2 - (r2.x + r2.width / 2)) < (r1.width + r2.width) / 2
				&& Math.abs(r1.y + r1.height / 2 - (r2.y + r2.height / 2)) < (r1.height + r2.height) / 2;
	}
	
	
	public static void vibrate(int milseconds)
	{
		// Only vibrates when the recorded setting enables it.
		if(Record.vibratorOn)
		{
			Gdx.input.vibrate(milseconds);
		}
	}
	
	public static TextureRegion[] split(TextureRegion region, int row_num, int line_num, int num)
	{
		// row_num is the column count across and line_num the row count down.
		int w = region.getRegionWidth() / row_num;
		int h = region.getRegionHeight() / line_num;
		TextureRegion[][] runRegions = region.split(w, h);
		TextureRegion[] regions = new TextureRegion[num];
		for(int i = 0, j = 0; i < runRegions.length; i++)
		{
			// Cells are taken row by row until num are filled: a 4x2 sheet with num = 6 yields the
			// top row plus two of the second; if num exceeds the cells, the rest stay null.
			for(int k = 0; k < runRegions[i].length && j <= num - 1; k++)
				regions[j++] = runRegions[i][k];
		}
		return regions;
	}
	
	public static String deleteRepetitiveChar(String str)
	{
		char[] cs = str.toCharArray();
		Set<Character> set = new HashSet<Character>();
		for(int i = 0; i < cs.length; i++)
			set.add(cs[i]);
		String result = "";
		// Output order follows the HashSet, not the input order.
		for(char a : set)
			result += a;
		return result;
	}
	
	public static Drawable getDrawable(NinePatch patch)
	{
		// Image wraps the patch in a drawable, which is returned for reuse.
		return new Image(patch).getDrawable();
	}

	// converts an anchor point with an align code into the bottom-left position
	public static Vector2 getPosition(Position positionData, float width, float height) {
		float x = positionData.getX();
		float y = positionData.getY();
		int align = positionData.getAlign();
		Vector2 pos = new Vector2(x, y);
		
		// Each code shifts the anchor by the actor's size: with code 16, x = 100 and width = 40,
		// pos.x becomes 80; codes not listed leave the anchor as the bottom-left.
		switch (align) {
		case 2:
			pos.x = x - width;
			break;
		case 4:
		case 12:
			pos.y = y - height;
			break;
		case 5: 
			pos.y = y - height; 
			break;
		
		case 6:
			pos.y = y - height;
			pos.x = x - width;
			break;
			
		case 10: 
			pos.x = x - width; 
			break; 
		
		case 16: 
			pos.x = x - width / 2; 
			pos.y = y - height / 2;
			break;
			
		case 17: 
			pos.y = y - height / 2;
			break; 
		
		case 18: 
			pos.x = x - width;
			pos.y = y - height / 2; 
			break; 

		case 20: 
			pos.x = x - width / 2;
			pos.y = y - height;
			break; 
		
		case 24: 
			pos.x = x - width / 2;
			break;
			
		}
		
		return pos;
	}
	
	public static String stringToMD5(String string)
	{
		String finalMD5 = null;
		
		byte[] hash;
		try {
			// Hashing the UTF-8 bytes keeps digests the same across platforms; on either exception
			// the method returns null.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return finalMD5;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return finalMD5;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 so each byte gives exactly two lowercase hex characters, 32 in
			// all.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		
		finalMD5 = hex.toString();
		
		return finalMD5;
		
	}
}

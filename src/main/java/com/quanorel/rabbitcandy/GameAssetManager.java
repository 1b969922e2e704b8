/*
 * Wraps libGDX's AssetManager as a process-wide singleton that builds asset paths from short names
 * plus a fixed folder and extension, so loadImg("bg") refers to "img/bg.png". The load and unload
 * methods only queue or drop assets after an isLoaded check. The get methods need the asset to be
 * finished, through update calls or finishLoading. getParticleEffect is the exception: it loads
 * synchronously on demand. Static helpers cover texture filtering, splitting and sub-regions,
 * fonts, and reading or writing text files.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;
import com.quanorel.rabbitcandy.util.Utilize;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

public class GameAssetManager extends AssetManager {
    public static final String FILE_PATH_ARC = "arc/";
    public static final String FILE_PATH_FONT = "fnt/";
    public static final String FILE_PATH_MUSIC = "raw/";
    public static final String FILE_PATH_PARTICLE = "particle/";
    public static final String FILE_PATH_TEXTURE = "img/";
    public static final String FILE_PATH_TEXTURE_WORLDMAP = "img/worldMap";
    /**
     * Created lazily by getInstance and not replaced afterwards.
     */
    private static GameAssetManager instance;
    /**
     * Used by the static setTextureFilter for split textures, fonts and atlases; changing them
     * affects only textures filtered afterwards.
     */
    public static Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    public static Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
    /**
     * Cached by loadDefaultFont so every caller shares one built-in font.
     */
    private static BitmapFont defaultFont = null;
    /**
     * Appended by the one-argument methods: ".png" for images, and ".ogg" for both music and
     * sounds.
     */
    private final String imgExpandName;
    private final String musicExpandName;

    private GameAssetManager() {
        this.imgExpandName = ".png";
        this.musicExpandName = ".ogg";
    }

    public static GameAssetManager getInstance() {
        if (instance == null) {
            instance = new GameAssetManager();
        }
        return instance;
    }

    /**
     * Example: loadImg("bg", ".jpg") queues "img/bg.jpg"; nothing is read until the manager is
     * updated.
     */
    public void loadImg(String imgName, String fileExpandName) {
        String tempPath = getTexturePath(imgName) + fileExpandName;
        loadImgTexture(tempPath);
    }

    public void loadImg(String imgName) {
        loadImg(imgName, this.imgExpandName);
    }

    private void loadImgTexture(String fullName) {
        // isLoaded only sees finished assets, so a name that is still queued passes this check.
        if (!isLoaded(fullName, Texture.class)) {
            load(fullName, Texture.class);
        }
    }

    public void unloadImg(String imgName, String fileExpandName) {
        String tempPath = getTexturePath(imgName) + fileExpandName;
        unloadImgTexture(tempPath);
    }

    public void unloadImg(String imgName) {
        unloadImg(imgName, this.imgExpandName);
    }

    private void unloadImgTexture(String fullName) {
        // Only finished textures are unloaded; a name that is not loaded is ignored rather than
        // passed to unload.
        if (isLoaded(fullName, Texture.class)) {
            unload(fullName);
        }
    }

    private Texture getImgTexture(String fullName) {
        // The untyped get result is cast to Texture and passed through Utilize.setTextureFilter,
        // whose return value is handed back.
        return Utilize.setTextureFilter((Texture) get(fullName));
    }

    public Texture getImg(String imgName, String fileExpandName) {
        String tempPath = getTexturePath(imgName) + fileExpandName;
        return getImgTexture(tempPath);
    }

    public Texture getImg(String imgName) {
        String tempPath = getTexturePath(imgName) + this.imgExpandName;
        return getImgTexture(tempPath);
    }

    public Texture getArcImg(String imgName) {
        // Example: getArcImg("door") reads "arc/door.png", which must already be loaded.
        String tempPath = getTexturePath(FILE_PATH_ARC, imgName) + this.imgExpandName;
        return getImgTexture(tempPath);
    }

    public void loadMusic(String musicName) {
        // Music lives under "raw/" with ".ogg", so loadMusic("bg") queues "raw/bg.ogg" as Music.
        if (!isLoaded(getSoundPath(musicName) + this.musicExpandName, Music.class)) {
            load(getSoundPath(musicName) + this.musicExpandName, Music.class);
        }
    }

    public void loadSound(String soundName, String soundExpandName) {
        if (!isLoaded(getSoundPath(soundName) + soundExpandName, Sound.class)) {
            load(getSoundPath(soundName) + soundExpandName, Sound.class);
        }
    }

    /**
     * Despite the parameter name, this queues a Sound, with the same ".ogg" extension used for
     * music.
     */
    public void loadSound(String musicName) {
        if (!isLoaded(getSoundPath(musicName) + this.musicExpandName, Sound.class)) {
            load(getSoundPath(musicName) + this.musicExpandName, Sound.class);
        }
    }

    public void unloadMusic(String musicName) {
        if (isLoaded(getSoundPath(musicName) + this.musicExpandName, Music.class)) {
            unload(getSoundPath(musicName) + this.musicExpandName);
        }
    }

    public Music getMusic(String musicName) {
        // AssetManager.get throws if the asset is not loaded, so loadMusic and a finished load
        // must come first.
        return get(getSoundPath(musicName) + this.musicExpandName, Music.class);
    }

    public Sound getSound(String musicName) {
        // This always looks up the ".ogg" name, so a sound queued with another extension through
        // loadSound(name, ext) is not reached here.
        return get(getSoundPath(musicName) + this.musicExpandName, Sound.class);
    }

    public void unloadSound(String musicName) {
        if (isLoaded(getSoundPath(musicName) + this.musicExpandName, Sound.class)) {
            unload(getSoundPath(musicName) + this.musicExpandName);
        }
    }

    public void unloadSound(String soundName, String soundExpandName) {
        if (isLoaded(getSoundPath(soundName) + soundExpandName, Sound.class)) {
            unload(getSoundPath(soundName) + soundExpandName);
        }
    }

    public String getMusicExpandName() {
        return this.musicExpandName;
    }

    /**
     * Queues the effect with its images taken from the atlas "img/" + atlasName. It returns the
     * full path, for example "particle/fire.p", for later lookups.
     */
    public String loadParticleEffectAsTextureAtlas(String particleName, String atlasName) {
        String tempPath = getParticlePath(particleName);
        ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
        param.atlasFile = FILE_PATH_TEXTURE + atlasName;
        load(tempPath, ParticleEffect.class, param);
        return tempPath;
    }

    public String loadParticleEffect(String particleName) {
        String tempPath = getParticlePath(particleName);
        // Passing no parameter leaves image lookup to the loader's default.
        load(tempPath, ParticleEffect.class, null);
        return tempPath;
    }

    public ParticleEffect getParticleEffect(String particleName) {
        String fullName = getParticlePath(particleName);
        ParticleEffect res = getRes(fullName, ParticleEffect.class);
        // On a miss, the effect is queued and finishLoading blocks until every queued asset is
        // done, not just this one. Filtering is applied only on this path, so an effect loaded
        // through the load methods is returned as it was loaded.
        if (res == null) {
            loadParticleEffect(particleName);
            finishLoading();
            res = getRes(fullName, ParticleEffect.class);
            if (res == null) {
                System.err.println("无法加载粒子效果(getParticleEffect) : " + fullName);
                return null;
            }
            initParticle(res);
        }
        return res;
    }

    public void initParticle(ParticleEffect effect) {
        // Runs Utilize.setTextureFilter on the texture of each sprite in each emitter.
        for (ParticleEmitter emitter : effect.getEmitters()) {
            for (Sprite s : emitter.getSprites()) Utilize.setTextureFilter(s.getTexture());
        }
    }

    public <T> T getRes(String fullName, Class<T> type) {
        // Returns null instead of throwing for an unfinished asset; getParticleEffect relies on
        // this to detect a miss.
        if (!isLoaded(fullName, type)) {
            return null;
        }
        return get(fullName, type);
    }

    public <T> T getRes(String fullName) {
        // Untyped lookup: the caller's target type decides the cast, so a wrong type fails at the
        // assignment.
        return get(fullName);
    }

    public static void setTextureFilter(Texture texture) {
        texture.setFilter(minFilter, magFilter);
    }

    public static String getTexturePath(String pathName, String _name) {
        return pathName + _name;
    }

    public static String getTexturePath(String name) {
        return getTexturePath(FILE_PATH_TEXTURE, name);
    }

    public static String getTextureAtlasPath(String name) {
        return FILE_PATH_TEXTURE + name;
    }

    public static String getFontPath(String name) {
        // Example: getFontPath("score") gives "fnt/score.fnt".
        return FILE_PATH_FONT + name + ".fnt";
    }

    public static String getSoundPath(String name) {
        return FILE_PATH_MUSIC + name;
    }

    public static String getParticlePath(String name) {
        // Example: getParticlePath("fire") gives "particle/fire.p".
        return FILE_PATH_PARTICLE + name + ".p";
    }

    public static FileHandle openFileHandle(String name) {
        // Internal handles read the app's packaged assets and cannot be written.
        return Gdx.files.internal(name);
    }

    public static DataInputStream openInputStream(String name) {
        // The caller owns the returned stream and must close it.
        return new DataInputStream(openFileHandle(name).read());
    }

    public static TextureRegion[][] textureSplit(Texture texture, int width, int height) {
        // Splits left to right and top to bottom. For example, a 256x128 texture with 64x64 cells
        // gives 2 rows of 4, and leftover edge pixels are dropped. Each cell is then flipped
        // vertically.
        setTextureFilter(texture);
        TextureRegion[][] res = TextureRegion.split(texture, width, height);
        for (int i = 0; i < res.length; i++) {
            for (int j = 0; j < res[i].length; j++) {
                res[i][j].flip(false, true);
            }
        }
        return res;
    }

    public static BitmapFont loadFont(String fileName) {
        // The font is not managed by this AssetManager, so disposing it is up to the caller.
        BitmapFont font = new BitmapFont(openFileHandle(getFontPath(fileName)), false);
        setTextureFilter(font.getRegion().getTexture());
        return font;
    }

    public static BitmapFont loadDefaultFont() {
        if (defaultFont == null) {
            // Built once from libGDX's built-in font and reused; disposing it would affect every
            // later caller.
            defaultFont = new BitmapFont(false);
            setTextureFilter(defaultFont.getRegion().getTexture());
        }
        return defaultFont;
    }

    public static void initTextureAtlas(TextureAtlas atlas) {
        for (Texture t : atlas.getTextures()) {
            setTextureFilter(t);
        }
    }

    public static TextureRegion createRegionFromTextureRegion(TextureRegion r, int xOffset, int yOffset, int width, int height) {
        int ox = r.getRegionX();
        // The origin is the region's x and its y minus its height, and the offsets are added to
        // it. For example, a region at (10, 100) with height 40 gives the origin (10, 60). The
        // result is flipped vertically, like the cells from textureSplit.
        int oy = r.getRegionY() - r.getRegionHeight();
        TextureRegion res = new TextureRegion(r.getTexture(), ox + xOffset, oy + yOffset, width, height);
        res.flip(false, true);
        return res;
    }

    public static TextureAtlas.AtlasRegion createRegionFromAtlasRegion(TextureAtlas.AtlasRegion r, int xOffset, int yOffset, int width, int height) {
        int ox;
        int tmp;
        TextureAtlas.AtlasRegion res;
        // In a rotated region the width runs vertically in the texture, so the width is subtracted
        // from y instead of the height.
        if (r.rotate) {
            tmp = r.getRegionWidth();
        } else {
            tmp = r.getRegionHeight();
        }
        ox = r.getRegionX();
        int oy = r.getRegionY() - tmp;
        // a rotated region stores width and height swapped
        int regionWidth = r.rotate ? height : width;
        int regionHeight = r.rotate ? width : height;
        res = new TextureAtlas.AtlasRegion(r.getTexture(), ox + xOffset, oy + yOffset, regionWidth, regionHeight);
        // Keeps the rotate flag so the new region is drawn with the same rotation as its source.
        res.rotate = r.rotate;
        res.flip(false, true);
        return res;
    }

    public static String readTextFile(String fullname) {
        return readTextFile(openFileHandle(fullname));
    }

    /**
     * Writes the whole string encoded as GBK, replacing any file content. It returns true only if
     * the write and close succeed; on error it prints the exception and returns false, so the body
     * throws nothing.
     */
    public static boolean writeTxtFile(String string, File strFile)throws Exception  {
        boolean flag = false;
        FileOutputStream o = null;
        try {
            o = new FileOutputStream(strFile);
            o.write(string.getBytes("GBK"));
            o.close();
             
            flag = true;
        } catch (Exception e) {
              e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(o);
        }
        return flag;

    }

    /**
     * Creates the file if it is missing, reads and prints its current text, then replaces the
     * whole file with content. Errors are printed, not thrown.
     */
    public static void contentToTxt(String filePath, String content) {
        String str = new String(); // 原有txt内容
        String s1 = new String();// 内容更新
        BufferedReader input = null;
        BufferedWriter output = null;

        try {
            File f = new File(filePath);
            if (f.exists()) {
                System.out.print("文件存在");
            } else {
                System.out.print("文件不存在");
                f.createNewFile();// 不存在则创建
            }
            input = new BufferedReader(new FileReader(f));

            while ((str = input.readLine()) != null) {
                s1 += str + "\n";

            }
            System.out.println(s1);
            input.close();
            s1 = content;

            output = new BufferedWriter(new FileWriter(f));
            output.write(s1);
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
        }
    }

    public static String readTextFile(FileHandle fileHandle) {
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            // Reads as UTF-8 and joins the lines with no separator, so "a\nb" comes back as "ab".
            // Any read error returns null.
            reader = new BufferedReader(fileHandle.reader("UTF-8"));
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Exception e) {
            System.err.println("readTextFile Error : " + fileHandle);
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }
}

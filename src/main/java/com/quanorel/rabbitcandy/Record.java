/*
 * Persists player progress in one libGDX Preferences store named RabbitCandy, through typed read
 * and save helpers. Every save flushes at once, so the value is written to storage when the call
 * returns. Level keys are built as prefix + world + "-" + (id + 1), so level ids start at 0 in
 * code and at 1 in the stored key. Score and star saves keep only improvements, and star saves
 * also update running totals per world and overall.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Record {
    /**
     * Held only in memory; nothing in this class saves or loads it.
     */
    public static boolean vibratorOn = false;
    public static final String FILE_RECORD_NAME = "RabbitCandy";

    public static final String KEY_RANK_SCORE = "rankScore";// 关卡最高分数
    public static final String KEY_RANK_STAR = "rankStar";// 关卡星星数
    public static final String KEY_RANK_TEMP_CUBE = "rankTempCube";
    public static final String KEY_WORLD_STAR = "worldStar";//世界星星数
    public static final String KEY_SURPLUS_CUBE = "surpluscube";
    public static final String KEY_RANK_TOTAL_STAR = "totalRankStar";
    public static final String KEY_CROSS_NUM = "prop_cross";
    public static final String KEY_BOOM_BUM = "prop_boom";
    public static final String KEY_BLASTING_NUM = "prop_blasting";
    public static final String KEY_KEY_NUM = "prop_key";
    public static final String KEY_HUMMER_NUM = "prop_hummer";
    public static final String KEY_UNLOCK_HUMMER = "unlock_hummer";
    public static final String KEY_UNLOCK_CROSS = "unlock_cross";
    public static final String KEY_UNLOCK_BOOM = "unlock_boom";
    public static final String KEY_UNLOCK_BLASTING = "unlock_blasting";
    public static final String KEY_UNLOCK_MAX_WORLDMAP = "unlock_max_worldMap";
    public static final String KEY_UNLOCK_MAX_RANK = "unlock_max_rank";
    public static final String KEY_NEW_UNLOCK_WORLD = "new_unlock_world";
    public static final String KEY_IS_BUY_VIP = "is_buy_vip";
    public static final String KEY_IS_BUY_SECRET = "is_buy_secret";
    public static final String KEY_IS_UNLOCK_SAVEN = "is_unlock_saven";
    public static final String KEY_IS_UNLOCK_SIX = "is_unlock_six";
    public static final String KEY_MUSIC = "music";
    public static final String KEY_ENERGY = "energy";
    public static final String KEY_LAST_UPDATE = "last_update";
    public static final String KEY_FIRST_LOG_TIME = "first_log_time";
    public static final String KEY_IS_BUY_NEWPLAYER_GIFT = "is_buy_newplayer_gift";
    /**
     * Lazily created single instance. It holds no state of its own, because each method calls
     * getPreferences itself.
     */
    private static Record instance;

    private Record() {

    }

    public static Record getInstance() {
        if (instance == null)
            instance = new Record();

        return instance;
    }

    /**
     * A missing key returns the given default, and nothing is written on a read.
     */
    public long readLong(String key, long defaultvalue) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        long value = per.getLong(key,defaultvalue);
        return value;
    }

    public void saveLong(String key, long value){
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        per.putLong(key,value);
        per.flush();
    }

    public int readInteger(String key, int defaultvalue) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        int value = per.getInteger(key,defaultvalue);
        return value;
    }

    public String readString(String key,String defaultvalue){
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        String value = per.getString(key,defaultvalue);
        return value;
    }

    public void saveInteger(String key, int value) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        per.putInteger(key, value);
        per.flush();
    }

    public void saveString(String key, String value) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        per.putString(key, value);
        per.flush();
    }

    public void saveBoolean(String key, boolean value) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        per.putBoolean(key, value);
        per.flush();
    }

    /**
     * The parameter serves as the default and is then replaced by the stored value.
     */
    public boolean readBoolean(String key, boolean value) {
        Preferences per = Gdx.app.getPreferences(FILE_RECORD_NAME);
        value = per.getBoolean(key, value);
        return value;
    }

    public void resetRecord() {
    }

    public int readRankScore(int worldRank, int id) {
        // For example, world 2 with id 0 reads the key rankScore2-1; an unplayed level gives 0.
        int value = readInteger(KEY_RANK_SCORE + worldRank + "-" + (id + 1), 0);
        return value;
    }

    public void saveRankScore(int worldRank, int id, int value) {
        // A lower or equal score is ignored, so the stored value is the best ever reached.
        if (value > readRankScore(worldRank, id))
            saveInteger(KEY_RANK_SCORE + worldRank + "-" + (id + 1), value);
    }

    public int readRankStar(int worldRank, int id) {
        int value = readInteger(KEY_RANK_STAR + worldRank + "-" + (id + 1), 0);
        return value;
    }

    /**
     * Keeps the world total and the total of all worlds equal to the sums of each level's best.
     * Only the improvement is added:
     * best 1, new 3 adds 2 to worldStar.
     */
    public void saveRankStar(int worldRank, int id, int value) {
        // For example, world 1 with id 4 uses the key rankStar1-5 and updates the totals
        // worldStar1 and totalRankStar.
        int getStarNum = readRankStar(worldRank, id);
        if (value > getStarNum) {
            saveInteger(KEY_RANK_STAR + worldRank + "-" + (id + 1), value);
            // Both totals grow by the same positive difference, so this method never lowers a
            // level's stars or either total.
            saveInteger(KEY_WORLD_STAR + worldRank,readInteger(KEY_WORLD_STAR + worldRank, 0) + (value - getStarNum));
            saveInteger(KEY_RANK_TOTAL_STAR, readInteger(KEY_RANK_TOTAL_STAR, 0) + (value - getStarNum));
        }
    }
}

/*
 * Shows the current world's levels as a vertically scrolling strip of level entrances, and a
 * level-info dialog with a purchase offer that opens from it. init reads the world's level count,
 * builds the gesture and click listeners, then a rank map group holding at most five pages of six
 * entrances each, and finally scrolls toward the furthest level. Dragging moves the map directly,
 * while a fling sets a speed that act reduces every frame. Each page jumps five pages up or down
 * once it is far enough off screen, and renumbers its entrances when it does. Clicking an open
 * entrance stores its id in GameScene.rank and opens the dialog, whose buttons are handled in
 * onClick, and the purchase callbacks swap the offer shown in the dialog.
 */
package com.quanorel.rabbitcandy.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.BuyEnergy;
import com.quanorel.rabbitcandy.scene.dialog.BuyKill;
import com.quanorel.rabbitcandy.scene.dialog.BuySecret;
import com.quanorel.rabbitcandy.scene.dialog.BuyVip;
import com.quanorel.rabbitcandy.scene.dialog.NewPlayerGift;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.SimpleRole;
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.ui.GameButton;
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * Implements the energy, secret and VIP purchase delegates so their end callbacks can reopen the
 * dialog or replace its offer.
 */
public class RankMapScene extends State implements BuyEnergy.BuyEnergyDelegate, BuySecret.BuySecretDelegate, BuyVip.BuyVipDelegate {

    private TextureAtlas dialogAtlas;
    private TextureAtlas topMenuAtlas;
    private TextureAtlas gameAtlas;
    private TextureAtlas btnAtlas;
    private BitmapFont infoFont;

    /**
     * Scroll speed left by a fling, in map units per frame; act moves the map by it and shrinks
     * its size toward zero, and a touch down sets it back to zero to stop the glide.
     */
    private float speedY = 0.0f;

    /**
     * Amount taken off the speed's size each frame. A fling with velocityY 1500 gives speedY 15,
     * which reaches zero after 30 frames, moving the map 14.5 + 14 + ... + 0.5 = 217.5 units in
     * total.
     */
    private float resistanceRatio = 0.5f;

    final int MAX_ITEM_NUM = 5;

    final int MAX_ITEM_SHOW_NUM = 4;

    final int itemSpacing = 120;


    /**
     * Character that walks between entrances; showRole creates it once and puts it in rankMap, so
     * it scrolls with the levels.
     */
    private BaseRole role;
    /**
     * Choose item id, -1 represent unchoose
     */
    int chooseIndex = -1;
    /**
     * Static, so it keeps its value across scene instances. While it is true, the first open
     * entrance with no score yet makes the role walk to it and clears the flag; act also clears it
     * when it opens the dialog for a level that already has a score.
     */
    static boolean autoIn = false;

    /**
     * Set by a pan or fling and cleared on touch up; rankInListener ignores clicks while it is
     * set, so a drag that ends on an entrance does not open it.
     */
    private boolean isMoving = false;


    /**
     * X positions of the six entrances on a page, one table per world from 1 to 7; entrance i sits
     * at x coord[i] and y 213.33333 * i + 60. Each table holds exactly MAX_RANK_IN_NUM values,
     * which matches the index coord[i % MAX_RANK_IN_NUM].
     */
    private final int[] coordinateX1 = new int[]{370, 170, 135, 370, 145, 230};
    private final int[] coordinateX2 = new int[]{360, 340, 80, 250, 360, 150};
    private final int[] coordinateX3 = new int[]{215, 400, 110, 420, 260, 105};
    private final int[] coordinateX4 = new int[]{370, 170, 135, 370, 145, 180};
    private final int[] coordinateX5 = new int[]{215, 400, 110, 420, 260, 105};
    private final int[] coordinateX6 = new int[]{215, 420, 150, 470, 300, 105};
    private final int[] coordinateX7 = new int[]{215, 350, 150, 400, 325, 105};

    /**
     * Table picked by the most recently built page for the current world; RankIn.setId also reads
     * it to place the role beside an entrance.
     */
    private int[] coord;

    /**
     * Holds the number of levels in the current world: init replaces the default of 100 with the
     * length of that world's level data before any page is built. Because it is a float, the
     * divisions that use it are not integer divisions.
     */
    private float MAX_RANK_PAGE_NUM = 100f;
    /**
     * Entrances per page; 1280 / 6 = 213.33333 is the vertical spacing used for entrances and for
     * the role.
     */
    private final int MAX_RANK_IN_NUM = 6;
    /**
     * Number of pages that exist at once; levels beyond them are shown by moving existing pages
     * five pages along.
     */
    private final int MAX_TOTAL_PAGE_NUM = 5;

    /**
     * Copies of the furthest unlocked rank and world, read in initRankMap before any entrance is
     * numbered; setId uses both to decide which entrances are open.
     */
    private int max_unlock_rank;
    private int max_unlock_world;

    /**
     * Ids used as actor names for the dialog and scene buttons; onClick parses the clicked actor's
     * name back into one of these.
     */
    private final int BUTTON_DIALOG_RANK_INFO_START_GAME = 308;
    private final int BUTTON_DIALOG_RANK_INFO_CLOSE = 309;
    private final int BUTTON_DIALOG_RANK_INFO_ITEM = 310;
    private final int BUTTON_DIALOG_RANK_INFO_ITEM_LEFT = 350;
    private final int BUTTON_DIALOG_RANK_INFO_ITEM_RIGHT = 351;
    private final int BUTTON_BACK = 360;
    private final int BUTTON_VIP = 361;
    private final int BUTTON_SECRET = 362;
    private final int BUTTON_KILL = 363;

    private TopMenu topMenu;

    public RankMapScene(RabbitCandyBase game) {
        super(game);
    }

    /**
     * Picks the level to bring into view. mapNext for the world gives that level unless it is -1.
     * In that case the furthest unlocked rank is used when this is the furthest unlocked world,
     * and the world's level count is used otherwise.
     */
    private void scrollToMaxRank() {
        int maxRank;
        if (EnergyUtil.getInstance().mapNext.get(GameScene.worldRank) == -1) {
            if (GameScene.worldRank == Record.getInstance().readInteger("unlock_max_worldMap", 0))
                maxRank = Record.getInstance().readInteger("unlock_max_rank", 0);
            else
                maxRank = (int) MAX_RANK_PAGE_NUM;
        } else {
            Logger.i("game rank is " + GameScene.rank);
            maxRank = EnergyUtil.getInstance().mapNext.get(GameScene.worldRank);
        }
        Logger.i("max rank is " + maxRank);
        // set rankGroup y
        float offY = -1280f * (maxRank + 1 - 3) / MAX_RANK_IN_NUM;
        // Uses the same bounds as moveRankMap: with 30 levels the map may go from 0 down to -1280
        // * 24 / 6 = -5120, which is the strip's height less one page.
        float maxHeight = 0;
        if (MAX_RANK_PAGE_NUM > MAX_RANK_IN_NUM) {
            maxHeight = 1280 * (MAX_RANK_PAGE_NUM - MAX_RANK_IN_NUM) / MAX_RANK_IN_NUM;
        }
        if (offY < -maxHeight) offY = -maxHeight;
        else if (offY > 0) offY = 0;
        rankMap.setY(offY);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void excute(int lastState) {
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Inertia after a fling: the size drops by resistanceRatio each frame and stops at zero,
        // while signum keeps the direction.
        if (speedY != 0) {
            speedY = Math.signum(speedY) * Math.max(0, Math.abs(speedY) - resistanceRatio);
            moveRankMap(speedY);
        }
        //进入新关卡
        if (autoIn && getParent().getLastState() == null && Record.getInstance().readRankScore(GameScene.worldRank, GameScene.rank) > 0) {
            showMapLevelInfo();
            autoIn = false;
        }
    }

    @Override
    public void init() {
        // Shows the new player gift with a 70% chance, and only when the platform is not DIANXIN
        // and the gift has not been bought. The first showing needs at least 5 minutes since
        // EnergyUtil's start time; later showings need 10 minutes since the recorded show time.
        boolean isDianXin = false;
        boolean isBuyNewPlayerGift = Record.getInstance().readBoolean("is_buy_newplayer_gift", false);
        if (Platform.getInstance().getPlatform() == Platform.PlatformType.DIANXIN) {
            isDianXin = true;
        }
        if (!isDianXin && !isBuyNewPlayerGift
                && Utilize.nextInt(100) < 70) {
            long now = System.currentTimeMillis();
            long durStartTime = now - EnergyUtil.getInstance().getStartTime();
            if (EnergyUtil.getInstance().getShowNewPlayerGiftTime() == 0) {       //从来没有显示
                if (durStartTime >= 5 * 60 * 1000) {    //5分钟首次显示
                    new NewPlayerGift(getParent());
                }
            } else {    //已经显示
                if (now - EnergyUtil.getInstance().getShowNewPlayerGiftTime() >= 10 * 60 * 1000) {   //上次显示结束后10分钟第二次显示
                    new NewPlayerGift(getParent());
                }
            }
        }
        // Fetched here as well as in assignResources because the entrances built by initRankMap
        // need it. The level count must also be set before initRankMap, since the page count and
        // page recycling depend on it.
        rankMapAtlas = GameAssetManager.getInstance().get("img/rankMap.atlas", TextureAtlas.class);
        MAX_RANK_PAGE_NUM = MapData.mapData[GameScene.worldRank].getLevelData().length;
        // The listeners are created first because initRankMap attaches rankGroupListener to the
        // map and each entrance's setId attaches rankInListener.
        initListener();
        initRankMap();
        initButton();
        GameSoundManager.getInstance().playMusic("Music_Begin");
        // The back key returns to the world map with a fade.
        setBackBtnListener(new BackBtnListener() {

            @Override
            public void backEvent() {
                RankMapScene.this.getParent().skipToScreen(RabbitCandyBase.STATE.WORLDMAP, GameTransitionFade.init());
            }
        });
        topMenu = new TopMenu(getParent());
        addActor(topMenu);
        // Scrolling needs rankMap and the level count, so it runs after initRankMap.
        scrollToMaxRank();
        // The role is added to rankMap while the pages are still being built, so pages added after
        // it would draw over it; toFront lifts it above all of them.
        if (role != null) {
            role.toFront();
        }
    }

    private void initButton() {
        // Back button at the lower left; its click reaches onClick as BUTTON_BACK.
        GameAnimationButton back = new GameAnimationButton(
                BUTTON_BACK, new Position(10, 10), Utilize
                .findRegion(UIatlas, "MapBackButton"));
        back.addListener(new BaseClickListener(getParent(), this, true));
        addActor(back);
    }

    Group rankMap;

    ActorGestureListener rankGroupListener;
    ClickListener rankInListener;

    private void initListener() {
        // The arguments are libgdx's half tap square size, tap count interval, long press duration
        // and maximum fling delay.
        rankGroupListener = new ActorGestureListener(20, 0.4f, 1.1f, 0.15f) {

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                moveRankMap(deltaY);
                isMoving = true;
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                speedY = velocityY / 100;
                isMoving = true;
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                speedY = 0;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                isMoving = false;
            }


        };

        // One listener shared by every entrance; event.getListenerActor() returns the entrance it
        // is attached to.
        rankInListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isMoving) return;
                super.clicked(event, x, y);
                RankIn actor = (RankIn) event.getListenerActor();
                // The level is stored globally before the open check, so a click on a closed
                // entrance still changes GameScene.rank.
                GameScene.rank = actor.id;
                Logger.i("actor id is " + actor.id);
                if (actor.isOpen()) {
                    showMapLevelInfo();
                }

            }

        };
    }

    /**
     * Dialog built by the latest showMapLevelInfo; showInfoContent adds its offer to this dialog
     * and does nothing while it is null.
     */
    private Dialog mapLevelInfo;
    /**
     * Offer group currently in the dialog; it is removed before a new one is built, so the
     * purchase callbacks can swap offers in place.
     */
    private Group contentGroup;

    /**
     * Builds the purchase offer inside the dialog's frame. Type 1 is the VIP card priced 15, type
     * 2 the secret pack priced 20 and type 3 the kill item priced 5. Each offer is a button whose
     * name is the matching BUTTON_ id for onClick, and any other type leaves an empty group. The
     * price text is the platform's pay string formatted with that number.
     */
    private void showInfoContent(int type) {
        if (contentGroup != null) contentGroup.remove();
        if (mapLevelInfo != null) {
            contentGroup = new Group();
            // Created with id 0; each type then sets the button's real name.
            GameAnimationButton btn = new GameAnimationButton(0, new Position(50, 25), Utilize.findRegion(dialogAtlas, "huangdizi"));
            btn.addListener(new BaseClickListener(null, this, true));
            // VIP offer: the card goes on the button, then two rows each show the current icon, an
            // arrow and the upgraded icon, and each row group is scaled to 70%.
            if (type == 1) {
                btn.setName(String.valueOf(BUTTON_VIP));
                Image icon = new Image(Utilize.findRegion(topMenuAtlas, "guibinka1"));
                icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
                icon.setPosition((btn.getWidth() - icon.getWidth()) / 2, (btn.getHeight() - icon.getHeight()) / 2 + 10);
                icon.setScale(1.3f);
                btn.addActor(icon);
                Image title = new Image(Utilize.findRegion(topMenuAtlas, "guibinka2"));
                title.setPosition((btn.getWidth() - title.getWidth()) / 2, (btn.getHeight() - title.getHeight()) / 2 + 50);
                btn.addActor(title);
                Label costLabel = new Label(String.format(getParent().getLanguage().getString(Platform.getInstance().getPayString(1)), 15), new Label.LabelStyle(infoFont, Color.YELLOW));
                costLabel.setFontScale(0.7f);
                costLabel.setPosition((btn.getWidth() - costLabel.getWidth() * 0.8f) / 2, 4);
                btn.addActor(costLabel);
                // The extra price hint appears only on platforms that ask for it.
                if (Platform.getInstance().isNeedShowTips()) {
                    Label tips = new Label("（1元=100点）", new Label.LabelStyle(infoFont, Color.YELLOW));
                    tips.setFontScale(0.7f);
                    tips.setPosition((btn.getWidth() - tips.getWidth() * 0.7f) / 2, -25);
                    btn.addActor(tips);
                }
                contentGroup.addActor(btn);
                Label energy = new Label("精力", new Label.LabelStyle(infoFont, Color.YELLOW));
                energy.setPosition(240, 120);
                contentGroup.addActor(energy);
                Group energyGroup = new Group();
                Image IconBg1 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
                IconBg1.setPosition(130, 0);
                energyGroup.addActor(IconBg1);
                Image icon1 = new Image(Utilize.findRegion(topMenuAtlas, "tili1"));
                icon1.setPosition(130 + (IconBg1.getWidth() - icon1.getWidth()) / 2 * 0.8f, (IconBg1.getHeight() - icon1.getHeight()) / 2 * 0.8f);
                energyGroup.addActor(icon1);
                Image arrow = new Image(Utilize.findRegion(dialogAtlas, "jiantoulv"));
                arrow.setPosition(260, 20);
                energyGroup.addActor(arrow);
                Image IconBg11 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
                IconBg11.setPosition(370, 0);
                energyGroup.addActor(IconBg11);
                Image icon11 = new Image(Utilize.findRegion(topMenuAtlas, "tili1"));
                icon11.setPosition(370 + (IconBg11.getWidth() - icon11.getWidth()) / 2 * 0.8f, (IconBg11.getHeight() - icon11.getHeight()) / 2 * 0.8f);
                energyGroup.addActor(icon11);
                Image icon11add = new Image(Utilize.findRegion(btnAtlas, "max"));
                icon11add.setPosition(390, 0);
                energyGroup.addActor(icon11add);
                energyGroup.setScale(0.7f);
                energyGroup.setPosition(230, 100);
                contentGroup.addActor(energyGroup);

                Label power = new Label("体力", new Label.LabelStyle(infoFont, Color.YELLOW));
                power.setPosition(240, 45);
                contentGroup.addActor(power);
                Group powerGroup = new Group();
                Image IconBg2 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
                IconBg2.setPosition(130, 0);
                powerGroup.addActor(IconBg2);
                Image icon2 = new Image(Utilize.findRegion(btnAtlas, "tili"));
                icon2.setPosition(130 + (IconBg2.getWidth() - icon2.getWidth()) / 2 * 0.8f, (IconBg2.getHeight() - icon2.getHeight()) / 2 * 0.8f);
                powerGroup.addActor(icon2);
                Image arrow1 = new Image(Utilize.findRegion(dialogAtlas, "jiantoulv"));
                arrow1.setPosition(260, 20);
                powerGroup.addActor(arrow1);
                Image IconBg22 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
                IconBg22.setPosition(370, 0);
                powerGroup.addActor(IconBg22);
                Image icon22 = new Image(Utilize.findRegion(dialogAtlas, "liaxin"));
                icon22.setPosition(370 + (IconBg22.getWidth() - icon22.getWidth()) / 2 * 0.8f, (IconBg22.getHeight() - icon22.getHeight()) / 2 * 0.8f);
                powerGroup.addActor(icon22);
                powerGroup.setScale(0.7f);
                powerGroup.setPosition(230, 20);
                contentGroup.addActor(powerGroup);
            }
            // Secret pack offer: four skill icons from ConstParam.skillTextureName, each over its
            // Back frame with a max badge, all at 70%. Centering multiplies the size difference by
            // 0.7 because the images scale from their origin at the lower left.
            if (type == 2) {
                btn.setName(String.valueOf(BUTTON_SECRET));
                Image icon = new Image(Utilize.findRegion(topMenuAtlas, "libao"));
                icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
                icon.setPosition((btn.getWidth() - icon.getWidth()) / 2, (btn.getHeight() - icon.getHeight()) / 2 + 10);
                icon.setScale(1.3f);
                btn.addActor(icon);
                Image title = new Image(Utilize.findRegion(topMenuAtlas, "shenmilibao"));
                title.setPosition((btn.getWidth() - title.getWidth()) / 2, (btn.getHeight() - title.getHeight()) / 2 + 50);
                btn.addActor(title);

                Label costLabel = new Label(String.format(getParent().getLanguage().getString(Platform.getInstance().getPayString(1)), 20), new Label.LabelStyle(infoFont, Color.YELLOW));
                costLabel.setFontScale(0.7f);
                costLabel.setPosition((btn.getWidth() - costLabel.getWidth() * 0.8f) / 2, 4);
                btn.addActor(costLabel);
                if (Platform.getInstance().isNeedShowTips()) {
                    Label tips = new Label("（1元=100点）", new Label.LabelStyle(infoFont, Color.YELLOW));
                    tips.setFontScale(0.7f);
                    tips.setPosition((btn.getWidth() - tips.getWidth() * 0.7f) / 2, -25);
                    btn.addActor(tips);
                }
                contentGroup.addActor(btn);
                Label crossLabel = new Label("十字特效", new Label.LabelStyle(infoFont, Color.YELLOW));
                crossLabel.setFontScale(0.9f);
                crossLabel.setPosition(210, 120);
                contentGroup.addActor(crossLabel);

                Image icon1bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0] + "Back"));
                icon1bg.setPosition(330, 100);
                icon1bg.setScale(0.7f);
                contentGroup.addActor(icon1bg);
                Image icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0]));
                icon1.setScale(0.7f);
                icon1.setPosition(icon1bg.getX() + (icon1bg.getWidth() - icon1.getWidth()) / 2 * 0.7f, icon1bg.getY() + (icon1bg.getHeight() - icon1.getHeight()) / 2 * 0.7f);
                contentGroup.addActor(icon1);
                Image icon1Max = new Image(Utilize.findRegion(btnAtlas, "max"));
                icon1Max.setScale(0.7f);
                icon1Max.setPosition(icon1bg.getX() + (icon1bg.getWidth() - icon1Max.getWidth()) / 2 * 0.7f, icon1bg.getY());
                contentGroup.addActor(icon1Max);

                Label boomLabel = new Label("炸弹特效", new Label.LabelStyle(infoFont, Color.YELLOW));
                boomLabel.setPosition(210, 50);
                boomLabel.setFontScale(0.9f);
                contentGroup.addActor(boomLabel);
                Image icon2bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1] + "Back"));
                icon2bg.setPosition(330, 30);
                icon2bg.setScale(0.7f);
                contentGroup.addActor(icon2bg);
                Image icon2 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1]));
                icon2.setScale(0.7f);
                icon2.setPosition(icon2bg.getX() + (icon2bg.getWidth() - icon2.getWidth()) / 2 * 0.7f, icon2bg.getY() + (icon2bg.getHeight() - icon2.getHeight()) / 2 * 0.7f);
                contentGroup.addActor(icon2);
                Image icon2Max = new Image(Utilize.findRegion(btnAtlas, "max"));
                icon2Max.setScale(0.7f);
                icon2Max.setPosition(icon2bg.getX() + (icon2bg.getWidth() - icon2Max.getWidth()) / 2 * 0.7f, icon2bg.getY());
                contentGroup.addActor(icon2Max);

                Label blastingLabel = new Label("起爆器", new Label.LabelStyle(infoFont, Color.YELLOW));
                blastingLabel.setPosition(425, 120);
                blastingLabel.setFontScale(0.9f);
                contentGroup.addActor(blastingLabel);
                Image icon3bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3] + "Back"));
                icon3bg.setPosition(510, 100);
                icon3bg.setScale(0.7f);
                contentGroup.addActor(icon3bg);
                Image icon3 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3]));
                icon3.setScale(0.7f);
                icon3.setPosition(icon3bg.getX() + (icon3bg.getWidth() - icon3.getWidth()) / 2 * 0.7f, icon3bg.getY() + (icon3bg.getHeight() - icon3.getHeight()) / 2 * 0.7f);
                contentGroup.addActor(icon3);
                Image icon3Max = new Image(Utilize.findRegion(btnAtlas, "max"));
                icon3Max.setScale(0.7f);
                icon3Max.setPosition(icon3bg.getX() + (icon3bg.getWidth() - icon3Max.getWidth()) / 2 * 0.7f, icon3bg.getY());
                contentGroup.addActor(icon3Max);

                Label hummerLabel = new Label("雷神之锤", new Label.LabelStyle(infoFont, Color.YELLOW));
                hummerLabel.setPosition(400, 50);
                hummerLabel.setFontScale(0.9f);
                contentGroup.addActor(hummerLabel);
                Image icon4bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2] + "Back"));
                icon4bg.setPosition(510, 30);
                icon4bg.setScale(0.7f);
                contentGroup.addActor(icon4bg);
                Image icon4 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2]));
                icon4.setScale(0.7f);
                icon4.setPosition(icon4bg.getX() + (icon4bg.getWidth() - icon4.getWidth()) / 2 * 0.7f, icon4bg.getY() + (icon4bg.getHeight() - icon4.getHeight()) / 2 * 0.7f);
                contentGroup.addActor(icon4);
                Image icon4Max = new Image(Utilize.findRegion(btnAtlas, "max"));
                icon4Max.setScale(0.7f);
                icon4Max.setPosition(icon4bg.getX() + (icon4bg.getWidth() - icon4Max.getWidth()) / 2 * 0.7f, icon4bg.getY());
                contentGroup.addActor(icon4Max);


            }
            // Kill offer: the item icon goes on the button, and beside it a flipped super power
            // bar at 40% with a plus sign and the number 5.
            if (type == 3) {
                btn.setName(String.valueOf(BUTTON_KILL));
                Image icon = new Image(Utilize.findRegion(btnAtlas, "lijibisha1"));
                icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
                icon.setPosition((btn.getWidth() - icon.getWidth()) / 2, (btn.getHeight() - icon.getHeight()) / 2 + 10);
                icon.setScale(0.8f);
                btn.addActor(icon);

                contentGroup.addActor(btn);
                Label costLabel = new Label(String.format(getParent().getLanguage().getString(Platform.getInstance().getPayString(1)), 5), new Label.LabelStyle(infoFont, Color.YELLOW));
                costLabel.setFontScale(0.7f);
                costLabel.setPosition((btn.getWidth() - costLabel.getWidth() * 0.8f) / 2, 4);
                btn.addActor(costLabel);
                if (Platform.getInstance().isNeedShowTips()) {
                    Label tips = new Label("（1元=100点）", new Label.LabelStyle(infoFont, Color.YELLOW));
                    tips.setFontScale(0.7f);
                    tips.setPosition((btn.getWidth() - tips.getWidth() * 0.7f) / 2, -25);
                    btn.addActor(tips);
                }

                Label info = new Label("闯关必杀玩的刺激！", new Label.LabelStyle(infoFont, Color.YELLOW));
                info.setPosition(220, 120);
                info.setFontScale(1.3f);
                TextureRegion superTextureRegion = new TextureRegion(Utilize.findRegion(gameAtlas, "SuperPowerBackB"));
                superTextureRegion.flip(true, false);
                Image superpower = new Image(superTextureRegion);
                superpower.setScale(0.4f);
                superpower.setPosition(230, 20);
                contentGroup.addActor(superpower);
                Label add = new Label("+", new Label.LabelStyle(infoFont, Color.YELLOW));
                add.setPosition(380, 55);
                add.setFontScale(1.5f);
                contentGroup.addActor(add);
                Label num = new Label(String.valueOf(5), new Label.LabelStyle(infoFont, Color.YELLOW));
                num.setPosition(440, 50);
                num.setFontScale(1.5f);
                contentGroup.addActor(num);

                contentGroup.addActor(info);
            }
            // Same size and y as the nine-patch frame made in showMapLevelInfo, so the offer sits
            // inside that frame.
            contentGroup.setSize(580, 200);
            contentGroup.setPosition(60, 240);
            mapLevelInfo.addActor(contentGroup);
        }
    }

    /**
     * Builds a new level-info dialog for GameScene.worldRank and GameScene.rank and hands it to
     * DialogContainerManager. Stars, title, score and buttons are placed in dialog coordinates,
     * and the offer inside the frame depends on the platform and on what has already been bought.
     */
    public void showMapLevelInfo() {
        mapLevelInfo = new Dialog(Utilize.findRegion(rankMapAtlas, "LevelMapInfo_Back_a"));

        // Nine patch with 43-pixel borders, so the frame stretches to 580 by 200 without
        // distorting its corners.
        Image rankDescriptionBg = new Image(new NinePatch(Utilize.findRegion(rankMapAtlas, "LevelMapInfo_Kuang"), 43, 43, 43, 43));
        rankDescriptionBg.setWidth(580);
        rankDescriptionBg.setHeight(200);
        rankDescriptionBg.setPosition((mapLevelInfo.getWidth() - rankDescriptionBg.getWidth()) / 2, 240);
        mapLevelInfo.addActor(rankDescriptionBg);

        // The saved star count decides how many of the three stars are filled.
        int starNum = Record.getInstance().readRankStar(GameScene.worldRank, GameScene.rank);
        // Three stars at x 165, 300 and 435, tilted +10, 0 and -10 degrees.
        for (int i = 1; i <= 3; ++i) {
            String imgName;
            if (i <= starNum)
                imgName = "Star_a";
            else
                imgName = "Star_b";
            Image star = new Image(Utilize.findRegion(rankMapAtlas, imgName));
            star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
            star.setPosition(i * 135 + 30, 480);
            star.rotateBy((i - 2) * -10);
            mapLevelInfo.addActor(star);
        }

        Label rankId = new Label("", new Label.LabelStyle(getParent().rankInfofont, new Color(1f, 0.97f, 0.52f, 1f)));
        rankId.setAlignment(1);
        rankId.setFontScale(1.3f);
        // World and level are stored from 0 and shown from 1.
        rankId.setText(String.format(getParent().getLanguage().getString("rankinfo_rankid"), GameScene.worldRank + 1, (GameScene.rank + 1)));
        rankId.setPosition(mapLevelInfo.getWidth() / 2, 650);
        mapLevelInfo.addActor(rankId);

        // Start button centered at the bottom of the dialog; onClick checks energy before leaving
        // for the game.
        GameAnimationButton startGame = new GameAnimationButton(BUTTON_DIALOG_RANK_INFO_START_GAME, new Position(mapLevelInfo.getWidth() / 2f, 55, ConstParam.ALIGN_CENTER | ConstParam.ALIGN_BOTOM),
                Utilize.findRegion(rankMapAtlas, "Start_Button"));
        mapLevelInfo.addActor(startGame);
        startGame.addListener(new BaseClickListener(getParent(), this, true));

        // Close button near the top-right corner; onClick removes its parent, which is this
        // dialog.
        GameButton close = new GameButton(BUTTON_DIALOG_RANK_INFO_CLOSE, new Position(
                mapLevelInfo.getWidth() - 85, mapLevelInfo.getHeight() - 65, ConstParam.ALIGN_CENTER),
                new ImageButton.ImageButtonStyle(new TextureRegionDrawable(Utilize
                        .findRegion(rankMapAtlas, "Close_Button")),
                        null, null,
                        null, null, null));
        mapLevelInfo.addActor(close);
        close.addListener(new BaseClickListener(getParent(), this));
        // Centered on a 720-wide screen and placed just below its bottom edge.
        mapLevelInfo.setPosition((720f - mapLevelInfo.getWidth()) / 2, -mapLevelInfo.getHeight());


        Label score = new Label("", new Label.LabelStyle(getParent().rankInfofont, getParent().rankInfofont.getColor()));
        score.setText(String.format(getParent().getLanguage().getString("rankinfo_score"), Record.getInstance().readRankScore(GameScene.worldRank, GameScene.rank)));
        score.setAlignment(1);
        score.setPosition(mapLevelInfo.getWidth() / 2, 200);
        mapLevelInfo.addActor(score);

        // On DIANXIN no offer is shown, and the score moves up into the empty frame.
        if (Platform.getInstance().getPlatform() == Platform.PlatformType.DIANXIN) {
            score.setPosition(mapLevelInfo.getWidth() / 2, 350);
        } else {
            boolean isBuyVip = Record.getInstance().readBoolean("is_buy_vip", false);
            boolean isBuySecret = Record.getInstance().readBoolean("is_buy_secret", false);
            // One-based world number. Worlds 1 and 2 offer VIP first and worlds 3 to 5 offer the
            // secret pack first; each then falls back to the other offer and, once both are
            // bought, to the kill item. Worlds 6 and 7 always offer the kill item, and higher
            // worlds show no offer.
            int wordRank = GameScene.worldRank + 1;
            if (wordRank == 1 || wordRank == 2) {
                if (!isBuyVip) showInfoContent(1);
                else {
                    if (!isBuySecret)
                        showInfoContent(2);
                    else
                        showInfoContent(3);
                }
            }
            if (wordRank == 3 || wordRank == 4 || wordRank == 5) {
                if (!isBuySecret)
                    showInfoContent(2);
                else {
                    if (!isBuyVip)
                        showInfoContent(1);
                    else
                        showInfoContent(3);
                }
            }
            if (wordRank == 6 || wordRank == 7) {
                showInfoContent(3);
            }
        }
        // The dialog is only added here, after all its content exists.
        DialogContainerManager.getInstance().addDialog(mapLevelInfo);
    }

    private void initRankMap() {
        // These records must be read before initRankMapGroup, because each page numbers its
        // entrances in its constructor and setId reads both values.
        max_unlock_rank = Record.getInstance().readInteger("unlock_max_rank", 0);
        max_unlock_world = Record.getInstance().readInteger("unlock_max_worldMap", 0);
        rankMap = new Group();
        addActor(rankMap);
        // Drags anywhere on the map, entrances included, reach the gesture listener on this group.
        rankMap.addListener(rankGroupListener);
        initRankMapGroup();
    }

    private void initRankMapGroup() {
        // Number of pages: the level count divided by six, rounded up and capped at five. 20
        // levels give 4 pages; 45 levels give 8, which is capped to 5, and the rest are reached by
        // recycling.
        int len = (int) Math.min(Math.ceil(MAX_RANK_PAGE_NUM / MAX_RANK_IN_NUM), MAX_TOTAL_PAGE_NUM);
        for (int i = 0; i < len; i++) {
            RankPage page = new RankPage(i);
            rankMap.addActor(page);
        }
    }

    /**
     * Moves the map by deltaY and clamps its y to the range from -maxHeight to 0, where maxHeight
     * is the height of all levels less one page; with six or fewer levels the map cannot move.
     */
    protected void moveRankMap(float deltaY) {
        float offY, maxHeight;
        offY = rankMap.getY() + deltaY;
        maxHeight = 0;
        if (MAX_RANK_PAGE_NUM > MAX_RANK_IN_NUM) {
            maxHeight = 1280 * (MAX_RANK_PAGE_NUM - MAX_RANK_IN_NUM) / MAX_RANK_IN_NUM;
        }
        if (offY < -maxHeight) offY = -maxHeight;
        else if (offY > 0) offY = 0;
        rankMap.setY(offY);
    }

    @Override
    public void loadRes() {
        GameAssetManager.getInstance().load("img/rankMap.atlas", TextureAtlas.class);

        // getRankPageBgPath ignores the page number, so each of the five calls names the same
        // world background; unloadRes makes the same five calls.
        for (int i = 0; i < MAX_TOTAL_PAGE_NUM; i++) {
            GameAssetManager.getInstance().load(getRankPageBgPath(i), Texture.class);
        }
    }

    private String getRankPageBgPath(int pageNum) {
        // One background per world; for example, worldRank 2 gives img/map3.jpg.
        return "img/map" + (GameScene.worldRank + 1) + ".jpg";
    }

    private TextureAtlas rankMapAtlas;

    /**
     * Fetches the atlases and font that were loaded for this scene; topMenuAtlas, dialogAtlas,
     * btnAtlas and gameAtlas are used only by the offer content.
     */
    @Override
    public void assignResources() {
        super.assignResources();
        rankMapAtlas = GameAssetManager.getInstance().get("img/rankMap.atlas", TextureAtlas.class);
        UIatlas = GameAssetManager.getInstance().get("img/ui.atlas", TextureAtlas.class);
        dialogAtlas = GameAssetManager.getInstance().get("img/dialog.atlas", TextureAtlas.class);
        topMenuAtlas = GameAssetManager.getInstance().get("img/top_menu.atlas", TextureAtlas.class);
        btnAtlas = GameAssetManager.getInstance().get("img/btn.atlas", TextureAtlas.class);
        gameAtlas = GameAssetManager.getInstance().get("img/gameUI.atlas", TextureAtlas.class);
        infoFont = GameAssetManager.loadFont("youxiguanyu");
    }

    /**
     * Creates the role once at the given map position, facing right and walking; later calls do
     * nothing. The role lives in rankMap, so x and y are map coordinates.
     */
    private void showRole(float x, float y) {
        if (role == null) {
            roleatlas = GameAssetManager.getInstance().get("img/role.atlas", TextureAtlas.class);
            initAnimation();
            role = new SimpleRole(this, x, y);
            role.setDir(BaseRole.ROLE_DIR.RIGHT);
            role.setStatus(BaseRole.ROLE_STATUS.MOVING);
            rankMap.addActor(role);
        }
    }

    @Override
    public void unloadRes() {
        GameAssetManager.getInstance().unload("img/rankMap.atlas");
        for (int i = 0; i < MAX_TOTAL_PAGE_NUM; i++) {
            GameAssetManager.getInstance().unload(getRankPageBgPath(i));
        }

    }

    /**
     * One screen-high page of six entrances. When a page drifts far off screen it moves five pages
     * along and renumbers its entrances, so five pages can cover any number of levels.
     */
    class RankPage extends Group {
        int page;
        RankIn[] rankIn;

        final float pageH = 1280;

        float lastY = 0;

        /**
         * setRankIn must run before setPage, which numbers the entrances that setRankIn creates.
         */
        public RankPage(int page) {
            setRankIn(page);
            setPage(page);
            setBg();

        }

        private void setRankIn(int page) {
            // Worlds outside 1 to 7 keep the first table.
            coord = coordinateX1;
            if (GameScene.worldRank + 1 == 1) coord = coordinateX1;
            if (GameScene.worldRank + 1 == 2) coord = coordinateX2;
            if (GameScene.worldRank + 1 == 3) coord = coordinateX3;
            if (GameScene.worldRank + 1 == 4) coord = coordinateX4;
            if (GameScene.worldRank + 1 == 5) coord = coordinateX5;
            if (GameScene.worldRank + 1 == 6) coord = coordinateX6;
            if (GameScene.worldRank + 1 == 7) coord = coordinateX7;
            rankIn = new RankIn[MAX_RANK_IN_NUM];
            for (int i = 0; i < MAX_RANK_IN_NUM; i++) {
                // Here i % MAX_RANK_IN_NUM equals i; y steps by 1280 / 6 per entrance, starting at
                // 60.
                rankIn[i] = new RankIn(coord[i % MAX_RANK_IN_NUM], 213.33333f * i + 60);
                addActor(rankIn[i]);
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Checks again only when the map has moved since the last frame.
            if (lastY != rankMap.getY()) {
                lastY = rankMap.getY();
                // offY is how far the page's bottom lies below the bottom of the view, and it is
                // negative when the page is above. Past 1920, a page and a half, the page moves
                // five pages in that direction. For example, page 0 with rankMap y -2000 gives
                // offY 2000, so it becomes page 5 at y 6400 with levels 30 to 35.
                float offY = -rankMap.getY() - getY();
                if (Math.abs(offY) > 1920) setPage(page + (int) Math.signum(offY) * MAX_TOTAL_PAGE_NUM);
            }
        }

        private void setPage(int page) {
            // Rejects negative pages and pages past the level count, so a page at either end stays
            // where it is.
            if (page < 0 || page > MAX_RANK_PAGE_NUM) return;
            this.page = page;
            // Page y is page * 1280, so entrance i ends up at map y page * 1280 + 213.33 * i + 60,
            // which is about 213.33 * id + 60.
            setPosition(0, page * pageH);
            for (int i = 0; i < rankIn.length; i++) {
                RankIn in = rankIn[i];
                // The level id is page * 6 + i; renumbering rebuilds each entrance's look and open
                // state.
                in.setId(this.page * MAX_RANK_IN_NUM + i);

            }
        }

        /**
         * The background goes behind the entrances already added. Its path depends only on the
         * world, so it still matches after the page is renumbered.
         */
        private void setBg() {
            Image bg = new Image(
                    GameAssetManager.getInstance().get(
                            getRankPageBgPath(page % MAX_TOTAL_PAGE_NUM), Texture.class));
            addActor(bg);
            bg.toBack();
        }

    }

    /**
     * One level entrance, made of a pipe image, its star row and its number, all set by setId.
     */
    class RankIn extends Group {

        int id;
        boolean open;

        Image pipe;
        Group starGroup;
        Label rankNum;

        public RankIn(float x, float y) {

            setPosition(x, y);

            pipe = new Image();

            addActor(pipe);

            starGroup = new Group();
            addActor(starGroup);

            Label.LabelStyle style = new Label.LabelStyle(RankMapScene.this.getParent().rankMapNumfont, RankMapScene.this.getParent().rankMapNumfont.getColor());

            rankNum = new Label("", style);
            rankNum.setAlignment(1);
            // The label is added in setId instead of here, and adding it again there moves it
            // above the pipe light and the stars each time.
            rankNum.setPosition(80, 100);
        }


        public void setId(int id) {
            // Listeners are cleared here and rankInListener is added again below, so renumbering
            // an entrance does not stack duplicate listeners.
            clearListeners();
            this.id = id;
            rankNum.setText("" + (id + 1));
            // Every rank of a world before the furthest unlocked world is open. In other worlds,
            // ranks up to max_unlock_rank are open, and rank 0 is always open. A reused entrance
            // starts closed, so it keeps nothing of the level it showed before.
            open = false;
            if (max_unlock_world > GameScene.worldRank) open = true;
            else if (max_unlock_rank >= id) open = true;
            if (this.id == 0) open = true;
            // Every call overwrites GameScene.rank, so after the pages are built it holds the last
            // numbered entrance until a click sets it.
            GameScene.rank = id;
            TextureRegion pipeTexture;
            if (open) {
                pipe.setColor(1, 1, 1, 1);
                //动画
                if (Record.getInstance().readRankScore(GameScene.worldRank, Math.max(0, id)) == 0) {
                    //第一次到达的界面
                    if (autoIn) {  //成功打完关直接跳到下一关
                        // Walks the role from the previous entrance to this one over one second.
                        // Input from gameStage is removed during the walk and added back by the
                        // final action, which also adds the light; returning true ends that
                        // action.
                        autoIn = false;
                        RankMapScene.this.getParent().removeProcessor(gameStage);
                        pipeTexture = Utilize.findRegion(rankMapAtlas, "Sewer_Blue_c");
                        if (role == null) {
                            showRole(coord[(id - 1) % MAX_RANK_IN_NUM] - 100, (id - 1) * 213.33333f + 60);
                            role.addAction(Actions.sequence(Actions.moveTo(coord[id % MAX_RANK_IN_NUM] - 100, id * 213.33333f + 60, 1), new Action() {

                                @Override
                                public boolean act(float delta) {
                                    Image pipeLight = new Image(GameAssetManager.getInstance().getImg("pipe_light"));
                                    pipeLight.setPosition(15, 50);
                                    // Blinks forever: it fades to half alpha over 0.5 s, then back
                                    // to full alpha over 0.5 s.
                                    pipeLight.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.fadeIn(0.5f))));
                                    RankIn.this.addActor(pipeLight);
                                    RankMapScene.this.getParent().addProcessor(gameStage);
                                    return true;
                                }
                            }));
                        }
                    } else {    //默认显示指示灯
                        pipeTexture = Utilize.findRegion(rankMapAtlas, "Sewer_Blue_c");
                        if (role == null) {
                            // Without autoIn the role stands beside this entrance: x is the
                            // entrance's x less 100, and y is its map height.
                            showRole(coord[id % MAX_RANK_IN_NUM] - 100, id * 213.33333f + 60);
                            Image pipeLight = new Image(GameAssetManager.getInstance().getImg("pipe_light"));
                            pipeLight.setPosition(15, 50);
                            pipeLight.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.fadeIn(0.5f))));
                            addActor(pipeLight);
                        }
                    }
                } else {
                    pipeTexture = Utilize.findRegion(rankMapAtlas, "Sewer_Blue_c");
                }
            } else {
                // Locked entrances use a different pipe region; all open entrances use
                // Sewer_Blue_c.
                pipeTexture = Utilize.findRegion(rankMapAtlas, "Sewer_Blue_a");
            }
            addListener(rankInListener);
            pipe.setDrawable(new TextureRegionDrawable(pipeTexture));
            // The image is sized to the region because it was created empty.
            pipe.setWidth(pipeTexture.getRegionWidth());
            pipe.setHeight(pipeTexture.getRegionHeight());


            // Stars are read for this entrance's id, not for GameScene.rank.
            int starNum = Record.getInstance().readRankStar(GameScene.worldRank, id);
            addStar(starNum);

            // Adding the label again brings it to the front of this entrance.
            addActor(rankNum);

        }

        /**
         * Redraws the star row, with filled stars for the first num and empty stars for the rest.
         */
        public void addStar(int num) {
            starGroup.clear();
            // no stars and no score yet: show nothing
            if (num == 0 && Record.getInstance().readRankScore(GameScene.worldRank, id) == 0) return;
            for (int i = 1; i <= 3; ++i) {
                String imgName;
                if (i > num)
                    imgName = "MapLevelStar_Middle_a";
                else
                    imgName = "MapLevelStar_Middle_b";
                Image star = new Image(Utilize.findRegion(rankMapAtlas, imgName));
                star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
                // Stars at x 0, 60 and 120, with y -20, -30 and -20 and rotations -30, 0 and 30,
                // so they form an arc.
                star.setPosition((i - 1) * 60, i % 2 * 10 - 30);
                star.rotateBy((i - 2) * 30);
                starGroup.addActor(star);
            }
        }

        public int getId() {
            return id;
        }

        public boolean isOpen() {
            return open;
        }

    }

    @Override
    public boolean onClick(Actor clickActor) {
        if (clickActor != null) {
            int id = Integer.valueOf(clickActor.getName());
            switch (id) {
                case BUTTON_DIALOG_RANK_INFO_CLOSE:
                    clickActor.getParent().remove();
                    break;
                case BUTTON_DIALOG_RANK_INFO_START_GAME:
                    // Starting a level needs VIP or at least 5 energy. Otherwise the dialog closes
                    // and the energy purchase opens, and showBuyEnergyEndDialog reopens the dialog
                    // afterwards.
                    if (!(Record.getInstance().readBoolean("is_buy_vip", false)) && Record.getInstance().readInteger("energy", 0) < 5) {
                        clickActor.getParent().remove();
                        new BuyEnergy(getParent(), this, true);
                    } else {
                        // The menu music stops before the switch to the game state.
                        GameSoundManager.getInstance().stopCurMusic();
                        getParent().skipToScreen(RabbitCandyBase.STATE.GAME, GameTransitionFade.init());
                    }
                    break;
                case BUTTON_DIALOG_RANK_INFO_ITEM:
                case BUTTON_DIALOG_RANK_INFO_ITEM + 1:
                case BUTTON_DIALOG_RANK_INFO_ITEM + 2:
                case BUTTON_DIALOG_RANK_INFO_ITEM + 3:
                case BUTTON_DIALOG_RANK_INFO_ITEM + 4:
                    Logger.i("选中第" + (id - BUTTON_DIALOG_RANK_INFO_ITEM + 1) + "个");
                    // Item buttons 310 to 314 map to indexes 0 to 4; for example, 312 gives
                    // chooseIndex 2, and the log names the third item.
                    chooseIndex = id - BUTTON_DIALOG_RANK_INFO_ITEM;
                    choose.setVisible(true);
                    choose.setX(clickActor.getX() + clickActor.getWidth() / 2 - choose.getWidth() / 2 - 1);
                    choose.setY(clickActor.getY() + clickActor.getHeight() / 2 - choose.getHeight() / 2 + 2);
                    break;
                case BUTTON_DIALOG_RANK_INFO_ITEM_LEFT:
                    int index = (int) (items.getX() / itemSpacing) - 1;
                    if (index < 1) index = -1;
                    items.setX(index * itemSpacing);
                    break;
                case BUTTON_DIALOG_RANK_INFO_ITEM_RIGHT:
                    index = (int) (items.getX() / itemSpacing) + 1;
                    if (index > 0) index = 0;
                    items.setX(index * itemSpacing);
                    break;
                case BUTTON_BACK:
                    backEvent();
                    break;
                case BUTTON_VIP:
                    // BuyVip and BuySecret receive this scene as their delegate; the delegate
                    // methods below update the top menu and the offer.
                    BuyVip buyVip = new BuyVip(getParent(), this);
                    buyVip.doBuyVip();
                    break;
                case BUTTON_SECRET:
                    BuySecret buySecret = new BuySecret(getParent(), this, null);
                    buySecret.doBuySecret();
                    break;
                case BUTTON_KILL:
                    BuyKill buyKill = new BuyKill(getParent(), null);
                    buyKill.doBuyKill();
                    break;
            }


        }
        return false;
    }


    Image choose;
    Group items;

    @Override
    public void showBuyEnergyEndDialog() {
        showMapLevelInfo();
    }

    @Override
    public void showBuyScretEnd() {
        if (topMenu != null) topMenu.updateSecret();
        if (Record.getInstance().readBoolean("is_buy_secret", false)) {
            if (!Record.getInstance().readBoolean("is_buy_vip", false))
                showInfoContent(1);
            else
                showInfoContent(3);
        }
    }

    @Override
    public void showBuyVipEnd() {
        if (topMenu != null) topMenu.updateVip();
        if (Record.getInstance().readBoolean("is_buy_vip", false)) {
            if (Record.getInstance().readBoolean("is_buy_secret", false)) {
                showInfoContent(3);
            } else {
                showInfoContent(2);
            }
        }
    }
}

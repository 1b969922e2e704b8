/*
 * Shows the instant-kill prop as a clickable button with a count badge, keeping the count in
 * Record under "prop_kill". A click spends one charge and calls game.useInvicinble when the badge
 * is above zero, or opens a BuyKill dialog with this object as delegate when it shows zero. The
 * inner PropNum badge swaps between an add icon at zero and a stretchable digit background
 * otherwise.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.dialog.BuyKill;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.ui.GameNumber;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public class KillNow extends Group implements BaseClickListener.IBaseClickEvent, BuyKill.BuyKillDelegate {

    //标记是否显示过别的地方的特效
    private boolean isShowEffect = false;

    private TextureRegion propImg;
    protected GameScene game;
    //数量
    private PropNum num;

    public KillNow(GameScene game, TextureRegion bgRegion) {
        this.game = game;
        this.propImg = bgRegion;
        GameAnimationButton btn = new GameAnimationButton(0, new Position(0, 0), propImg);
        btn.setName("0");
        btn.addListener(new BaseClickListener(null, this, true));
        setWidth(btn.getWidth());
        setHeight(btn.getHeight());
        addActor(btn);
        // Badge anchor is 50 px in from the button's right edge and 30 px up; setNum recentres the
        // badge on that point whenever the number changes.
        num = new PropNum(game, btn.getWidth() - 50, 30);
        num.setNum(Record.getInstance().readInteger("prop_kill", 0));
        addActor(num);
        // Centre origin so the showEffect scaling squashes about the middle of the button rather
        // than its corner.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    /**
     * 没有了立即必杀道具，弹出提示购买界面
     */
    public boolean onClick(Actor clickActor) {
        // Nothing happens while the rabbit cannot act. The zero test uses the badge value, but the
        // decrement re-reads Record. Returns false only after a charge is spent; every other path
        // returns true.
        if (game.getRabbit().canOperator()) {
            if (num.getNum() == 0) {
                BuyKill buyKill = new BuyKill(game.getParent(), this);
                buyKill.show();
            } else {
                int nowNum = Record.getInstance().readInteger("prop_kill", 0);
                Record.getInstance().saveInteger("prop_kill", nowNum - 1);
                num.setNum(nowNum - 1);
                game.useInvicinble(null);
                return false;
            }
        }
        return true;
    }

    /**
     * Rereads the stored count so the badge matches Record after it changes elsewhere.
     */
    public void updateKillNum() {
        num.setNum(Record.getInstance().readInteger("prop_kill", 0));
    }

    public TextureRegion getTextureRegion() {
        return propImg;
    }


    public void showEffect() {
        // Guarded by the flag so the endless action is added at most once per instance.
        if (!isShowEffect) {
            Logger.i("showEffect");
            isShowEffect = true;
            // Each cycle squeezes X to 0.9, restores it, squeezes Y to 0.9, restores it, at 0.15 s
            // per step, so one loop takes 0.6 s.
            addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 1f, 0.15f),
                    Actions.scaleTo(1f, 1f, 0.15f),
                    Actions.scaleTo(1f, 0.9f, 0.15f),
                    Actions.scaleTo(1f, 1f, 0.15f))));
        }
    }

    public class PropNum extends Group {
        private float ox;
        private float oy;
        private int number;
        // 增加按钮
        private Image numBg;
        // 数量
        private GameNumber num;

        public PropNum(GameScene game, float ox, float oy) {
            // number is still 0 here, so the digits start at zero and the background has no
            // drawable until the first setNum.
            num = new GameNumber(game.gameAtlas, "powernum", number, new Position(0, 0), 18);
            numBg = new Image();
            addActor(numBg);
            addActor(num);
            this.ox = ox;
            this.oy = oy;
        }

        public int getNum() {
            return number;
        }


        /**
         * Clamps negatives to 0, sizes the badge to the digits and recentres it on (ox, oy). The
         * drawable changes only when moving out of zero, found by comparing with the old number
         * before it is overwritten at the end: 0 to 3 installs the nine-patch, 3 to 2 only updates
         * the width.
         */
        private void setNum(int num) {
            if (num < 0) {
                num = 0;
            }

            this.num.setNumber(num);
            setWidth(this.num.getWidth());
            setHeight(this.num.getHeight());
            Vector2 p = Utilize.getPosition(new Position(ox, oy, ConstParam.ALIGN_CENTER), getWidth(), getHeight());
            setPosition(p.x, p.y);
            if (num == 0) {
                TextureRegion add = Utilize.findRegion(KillNow.this.game.gameUIAtlas, "SkillNumberAdd");

                numBg.setWidth(add.getRegionWidth());
                numBg.setHeight(add.getRegionHeight());
                numBg.setDrawable(new TextureRegionDrawable(add));
                this.num.setVisible(false);
            } else {
                TextureRegion back = Utilize.findRegion(KillNow.this.game.gameUIAtlas, "SkillNumberBack");
                if (number == 0) {
                    numBg.setHeight(back.getRegionHeight());
                    // Ten-pixel borders keep the corners intact when the width is stretched to fit
                    // wider numbers.
                    numBg.setDrawable(new NinePatchDrawable(new NinePatch(back, 10, 10, 10, 10)));
                    this.num.setVisible(true);
                }
                numBg.setWidth(Math.max(this.num.getWidth(), back.getRegionWidth()));
            }
            number = num;
        }
    }
}

/*
 * Builds and draws the fixed artwork of one board cell as a scene2d actor: a background sprite
 * chosen by type, and, for type 0 cells, border strips and diagonal corner pieces drawn in the
 * neighbouring cell positions. The constructor sizes and places the actor from the parent scene's
 * coordinate lookups, then runs initBg, initEdge and initCorner2. All three read the actor's
 * position and size, so those must be set first. initCorner2 also asks the parent's cube manager
 * which neighbouring cells are blocked. draw paints the sprites the three init methods built, in a
 * fixed layer order.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

public class MapTiTle extends Actor {

    /**
     * Grid indices of this cell; initEdge compares them with 0 and 7, and initCorner2
     * bounds-checks them against CubeManager.NUM_Y and NUM_X.
     */
    int row;

    int column;

    /**
     * Selects the background art in initBg (0 to 15); only type 0 also gets edge and corner
     * sprites.
     */
    int type;

    /**
     * Background sprite, null when type is outside 0 to 15.
     */
    Sprite titleBg;

    /**
     * Corner sprites built by initCorner2; stays null when no diagonal qualifies or type is not 0.
     */
    Sprite corner[];

    /**
     * Border strips built by initEdge; stays null for cells not on the board's outer ring or whose
     * type is not 0.
     */
    Sprite textureEdge[];

    /**
     * Single-bit masks, so any set of sides can be OR-combined into one int.
     */
    public static final int TOP = 1 << 0;
    public static final int BOTOM = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int NONE = 1 << 4;

    /**
     * Supplies cell coordinates, the texture atlas and the cube manager used while building
     * sprites.
     */
    GameScene parent;

    /**
     * Extra shift for the left and right edge strips; initEdge resets it and offY to zero before
     * use.
     */
    int offX;

    int offY;

    /**
     * Sets size and position before the init calls because every sprite position is computed from
     * getX, getY, getWidth and getHeight.
     */
    public MapTiTle(GameScene parent, int row, int column, int type) {
        this.parent = parent;
        this.row = row;
        this.column = column;
        this.type = type;

        // 81.4 is also the one-cell step used to place edge and corner sprites in the neighbouring
        // cells.
        setWidth(81.4F);
        setHeight(81.4F);
        setPosition(parent.getCoordinateX(column), parent.getCoordinateY(row));

        initBg();
        initEdge();
        initCorner2();
    }

    /**
     * Adds a corner piece on each diagonal where the cell is closed in: both side neighbours
     * toward that diagonal and the diagonal cell itself must be off the board or blocked. The four
     * results are ORed into a bitmask that the switch maps to a sprite array.
     */
    private void initCorner2() {
        if (type == 0) {

            // bits: 2 = top-left, 8 = top-right, 4 = bottom-left, 16 = bottom-right fully blocked
            int cornerType = 0;
            // The up-left diagonal at row - 1, column - 1.
            int tempRow = row - 1;
            int tempColumn = column - 1;
            // Each off-board test comes before its isBlock call, so short-circuiting means isBlock
            // is never called with an index below zero or at or beyond NUM_X or NUM_Y.
            if ((tempRow < 0 || (parent.getCubeManager().isBlock(
                    tempRow, column)))
                    && (tempColumn < 0 || (parent.getCubeManager().isBlock(
                            row, tempColumn)))
                    && (tempRow < 0
                            || tempColumn < 0 || (parent.getCubeManager()
                            .isBlock(tempRow, tempColumn)))) {
                cornerType |= 2;
            }

            // Same three-part test toward row - 1, column + 1, where the column bound is NUM_X.
            tempRow = row - 1;
            tempColumn = column + 1;
            if ((tempRow < 0 || (parent.getCubeManager().isBlock(
                    tempRow, column)))
                    && (tempColumn >= CubeManager.NUM_X || (parent
                            .getCubeManager().isBlock(row, tempColumn)))
                    && (tempRow < 0
                    || tempColumn >= CubeManager.NUM_X || (parent
                            .getCubeManager().isBlock(tempRow, tempColumn)))) {
                cornerType |= 8;
            }

            // Same test toward row + 1, column - 1, where the row bound is NUM_Y.
            tempRow = row + 1;
            tempColumn = column - 1;
            if ((tempRow >= CubeManager.NUM_Y || (parent.getCubeManager()
                    .isBlock(tempRow, column)))
                    && (tempColumn < 0 || (parent.getCubeManager().isBlock(
                    row, tempColumn)))
                    && (tempRow
                    >= CubeManager.NUM_Y
                    || tempColumn < 0 || (parent.getCubeManager().isBlock(
                    tempRow, tempColumn)))) {
                cornerType |= 4;
            }

            // Same test toward row + 1, column + 1, using both upper bounds.
            tempRow = row + 1;
            tempColumn = column + 1;
            if ((tempRow >= CubeManager.NUM_Y || (parent.getCubeManager()
                    .isBlock(tempRow, column)))
                    && (tempColumn >= CubeManager.NUM_X || (parent
                    .getCubeManager().isBlock(row, tempColumn)))
                    && (tempRow
                    >= CubeManager.NUM_Y
                    || tempColumn >= CubeManager.NUM_X || (parent
                    .getCubeManager().isBlock(tempRow, tempColumn)))) {
                cornerType |= 0x10;
            }

            // The bits are 2, 4, 8 and 16, so every set value is even, and the cases cover all
            // fifteen non-empty combinations from 2 to 30. Zero matches no case and leaves corner
            // null. For example, if only the row - 1, column - 1 and row + 1, column + 1 diagonals
            // qualify, the mask is 2 | 16 = 18, which gives a left-top and a right-bottom sprite.
            switch (cornerType) {
                case 2:
                    corner = new Sprite[1];
                    corner[0] = getLeftTopCorner();
                    break;

                case 4:
                    corner = new Sprite[1];
                    corner[0] = getLeftBotomCorner();
                    break;

                case 6:
                    corner = new Sprite[2];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getLeftBotomCorner();
                    break;

                case 8:
                    corner = new Sprite[1];
                    corner[0] = getRightTopCorner();
                    break;
                case 10:
                    corner = new Sprite[2];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getRightTopCorner();
                    break;
                case 12:
                    corner = new Sprite[2];
                    corner[0] = getLeftBotomCorner();
                    corner[1] = getRightTopCorner();
                    break;
                case 14:
                    corner = new Sprite[3];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getLeftBotomCorner();
                    corner[2] = getRightTopCorner();
                    break;
                case 16:
                    corner = new Sprite[1];
                    corner[0] = getRightBotomCorner();
                    break;
                case 18:
                    corner = new Sprite[2];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getRightBotomCorner();
                    break;

                case 20:
                    corner = new Sprite[2];
                    corner[0] = getLeftBotomCorner();
                    corner[1] = getRightBotomCorner();
                    break;
                case 22:
                    corner = new Sprite[3];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getLeftBotomCorner();
                    corner[2] = getRightBotomCorner();
                    break;

                case 24:
                    corner = new Sprite[2];
                    corner[0] = getRightTopCorner();
                    corner[1] = getRightBotomCorner();
                    break;
                case 26:
                    corner = new Sprite[3];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getRightBotomCorner();
                    corner[2] = getRightTopCorner();
                    break;
                case 28:
                    corner = new Sprite[3];
                    corner[0] = getLeftBotomCorner();
                    corner[1] = getRightBotomCorner();
                    corner[2] = getRightTopCorner();
                    break;
                case 30:
                    corner = new Sprite[4];
                    corner[0] = getLeftTopCorner();
                    corner[1] = getLeftBotomCorner();
                    corner[2] = getRightTopCorner();
                    corner[3] = getRightBotomCorner();
                    break;
            }
        }
    }

    /**
     * Each getter makes a new sprite from the same "mapedge2" region and mirrors it toward its own
     * diagonal. The row - 1 diagonals are placed at y + 81.4, and the column - 1 diagonals at x -
     * 81.4.
     */
    private Sprite getLeftTopCorner() {
        Sprite tCorner = new Sprite(Utilize.findRegion(parent.gameAtlas,
                "mapedge2"));
        tCorner.flip(false, true);
        // Unlike the edge strips, corners are not centered: the sprite's lower-left corner sits
        // exactly one cell away from the actor's lower-left corner.
        tCorner.setPosition(getX() - 81.4F, getY() + 81.4F);
        return tCorner;
    }

    private Sprite getLeftBotomCorner() {
        Sprite bCorner = new Sprite(Utilize.findRegion(parent.gameAtlas,
                "mapedge2"));
        bCorner.setPosition(getX() - 81.4F, getY()
                - 81.4F);
        return bCorner;
    }

    private Sprite getRightTopCorner() {
        Sprite tCorner = new Sprite(Utilize.findRegion(parent.gameAtlas,
                "mapedge2"));
        tCorner.flip(true, true);
        tCorner.setPosition(getX() + 81.4F, getY() + 81.4F);
        return tCorner;
    }

    private Sprite getRightBotomCorner() {
        Sprite tCorner = new Sprite(Utilize.findRegion(parent.gameAtlas,
                "mapedge2"));
        tCorner.flip(true, false);
        tCorner.setPosition(getX() + 81.4F, getY()
                - 81.4F);
        return tCorner;
    }

    /**
     * Reuses a few atlas regions for the sixteen types by flipping or rotating them. Any type
     * without a case leaves titleBg null, so nothing is drawn for it.
     */
    private void initBg() {
        switch (type) {
            case 0:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "smallpiece1"));
                break;
            case 1:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));
                break;
            case 2:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));
                titleBg.flip(false, true);

                break;
            case 3:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge6"));
                break;
            case 4:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge4"));
                titleBg.flip(true, false);
                break;
            case 5:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge1"));
                titleBg.flip(true, false);
                break;
            case 6:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge1"));
                titleBg.flip(true, true);
                break;
            case 7:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge5"));
                titleBg.flip(true, false);
                break;
            case 8:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge4"));

                break;
            case 9:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge1"));

                break;

            case 10:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge1"));
                titleBg.flip(false, true);
                break;
            case 11:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge5"));

                break;
            case 12:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge6"));
                // A new Sprite has its origin at its centre, so the 90-degree turns here and in
                // cases 13 and 14 spin the art in place.
                titleBg.setRotation(90);
                break;
            case 13:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge5"));
                titleBg.rotate(90);
                break;
            case 14:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge5"));
                titleBg.rotate(-90);
                break;
            case 15:
                titleBg = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge7"));
                break;

        }

        // Centers the art inside the 81.4 square whatever size the region has.
        if (titleBg != null) {
            titleBg.setPosition(getCenterXByRegion(titleBg),
                    getCenterYByRegion(titleBg));
        }
    }

    /**
     * Offsets by half the size difference. For example, a 70-wide region on an actor at x = 100
     * goes to 100 + (81.4 - 70) / 2 = 105.7. A region wider than the cell gets a negative offset
     * and overhangs on both sides equally.
     */
    private float getCenterXByRegion(Sprite region) {

        return getX() + (getWidth() - region.getWidth()) / 2;

    }

    private float getCenterYByRegion(Sprite region) {
        return getY() + (getHeight() - region.getHeight()) / 2;
    }

    /**
     * Layer order is background, then edges, then corners, so corners paint over edge strips where
     * they overlap.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // The null checks cover types that have no background, and cells that got no edge or
        // corner array.
        if (titleBg != null) {
            titleBg.draw(batch);
        }

        if (textureEdge != null) {
            for (int i = 0; i < textureEdge.length; i++) {
                textureEdge[i].draw(batch);
            }
        }

        if (corner != null) {
            for (int i = 0; i < corner.length; i++) {
                corner[i].draw(batch);
            }
        }
    }

    /**
     * Gives type 0 cells on the outer ring of a board indexed 0 to 7 an edge strip one cell
     * outward from each outer side. Row 0 and row 7 cells get a "mapedge3" strip one cell higher
     * or lower in y. Column 0 and column 7 cells get a "mapedge4" strip one cell to the left or
     * right in x. The four corner cells get one of each.
     */
    private void initEdge() {

        // With both offsets zero, the left and right strips land at exactly the centered x minus
        // or plus 81.4.
        offX = 0;
        offY = 0;
        if (type == 0) {

            // The four corner cells are tested first, because they also match the single-row and
            // single-column branches below.
            if (row == 0 && column == 0) {
                textureEdge = new Sprite[2];

                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));
                textureEdge[0].flip(false, true);
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                + 81.4F);

                textureEdge[1] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));
                textureEdge[1].setPosition(
                        getCenterXByRegion(textureEdge[1])
                                - 81.4F + offX,
                        getCenterYByRegion(textureEdge[1]) + offY);

            } else if (row == 7
                    && column == 7) {
                // The strip above the cell is flipped vertically, and the one below is not.
                textureEdge = new Sprite[2];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge3"));
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                - 81.4F);

                textureEdge[1] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));
                textureEdge[1].flip(true, false);
                textureEdge[1].setPosition(
                        getCenterXByRegion(textureEdge[1])
                                + 81.4F + offX,
                        getCenterYByRegion(textureEdge[1]) + offY);
            } else if (row == 0 && column == 7) {
                textureEdge = new Sprite[2];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));
                textureEdge[0].flip(false, true);
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                + 81.4F);

                textureEdge[1] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));
                textureEdge[1].flip(true, false);
                textureEdge[1].setPosition(
                        getCenterXByRegion(textureEdge[1])
                                + 81.4F + offX,
                        getCenterYByRegion(textureEdge[1]) + offY);
            } else if (row == 7 && column == 0) {
                textureEdge = new Sprite[2];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));

                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                - 81.4F);
                textureEdge[1] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));

                textureEdge[1].setPosition(
                        getCenterXByRegion(textureEdge[1])
                                - 81.4F + offX,
                        getCenterYByRegion(textureEdge[1]) + offY);

            } else if (row == 7) {
                // Any remaining row 7 cell that is not in column 0 or 7 gets only the unflipped
                // horizontal strip below it.
                textureEdge = new Sprite[1];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));

                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                - 81.4F);
            } else if (column == 7) {
                // Right-side strips use the mirrored "mapedge4" region, and left-side strips use
                // it unmirrored.
                textureEdge = new Sprite[1];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));
                textureEdge[0].flip(true, false);
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0])
                                + 81.4F + offX,
                        getCenterYByRegion(textureEdge[0]) + offY);
            } else if (row == 0) {
                // The last two branches handle the non-corner cells of row 0 and column 0.
                textureEdge = new Sprite[1];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas,
                        "mapedge3"));
                textureEdge[0].flip(false, true);
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0]),
                        getCenterYByRegion(textureEdge[0])
                                + 81.4F);
            } else if (column == 0) {
                textureEdge = new Sprite[1];
                textureEdge[0] = new Sprite(Utilize.findRegion(parent.gameAtlas, "mapedge4"));
                textureEdge[0].setPosition(
                        getCenterXByRegion(textureEdge[0])
                                - 81.4F + offX,
                        getCenterYByRegion(textureEdge[0]) + offY);
            }
        }
    }

}

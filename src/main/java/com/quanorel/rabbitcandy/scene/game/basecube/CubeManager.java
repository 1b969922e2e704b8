/*
 * Holds the 8×8 board of cubes and carries out the board rules: flood-filling same-coloured food,
 * area clears, fall distances and forced removals. `showMap` builds the scene layer by layer, and
 * it must run before any other method, because it is the only path that creates `Cubes`. Cells are
 * kept row-major in `Cubes`, so `getCubeIndex` maps (row, column) to a slot. Movement is decided
 * by the parent's `map` grid, where 1 means passable, together with each cube's key flag. Clears
 * take cubes from `CubesChoose` or from a centre and range, and call each cube's own `remove`.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.GameSprite;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

import java.util.ArrayList;

/**
 * Row bounds are checked against `NUM_X` and column bounds against `NUM_Y` in several places; that
 * only works while both are 8.
 */
public class CubeManager {
	public static final int NUM_X = 8;
	public static final int NUM_Y = 8;
	public static int NUM_COLOR = 5;
	GameScene _parent;
	public SnapshotArray<BaseCube> Cubes;
	public Image bg;
	public ArrayList<LaserGun> lasers;
	public ArrayList<BaseCube> CubesChoose = new ArrayList<BaseCube>();

	public CubeManager(GameScene parent) {
		_parent = parent;
	}

	/**
	 * Breadth-first flood fill from `Cube`: `newSameColorList` is the queue and always takes its
	 * head at index 0, while `result` doubles as the visited set. The start cube is always first
	 * in the result. A null start gives null, and a lone cube gives a one-element list.
	 */
	public ArrayList<Food> getSameColorCube(Food Cube) {
		ArrayList<Food> result;
		if (Cube == null) {
			result = null;
		} else {
			result = new ArrayList<Food>();
			ArrayList<Food> newSameColorList = new ArrayList<Food>();
			newSameColorList.add(Cube);
			result.add(Cube);

			while (newSameColorList.size() > 0) {
				int i = 0;
				while (newSameColorList.size() > 0) {
					ArrayList<Food> fourSide = checkOneCube4Side(newSameColorList.get(i));
					if (fourSide.size() > 0) {
						for (Food Cube2 : fourSide) {
							if (!result.contains(Cube2)) {
								result.add(Cube2);
								newSameColorList.add(Cube2);
							}
						}
					}
					newSameColorList.remove(i);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the up to four orthogonal neighbours that are food, not caged and the same colour as
	 * `Cube`. It does not look at whether `Cube` itself is caged.
	 */
	private ArrayList<Food> checkOneCube4Side(Food Cube) {
		ArrayList<Food> fourSideSpriteList;
		if (Cube == null) {
			fourSideSpriteList = null;
		} else {
			fourSideSpriteList = new ArrayList<Food>();
			int color = Cube.getFoodColor();
			int col = Cube.getColumn();
			int row = Cube.getRow();

			if (row < NUM_Y - 1) {
				BaseCube downCube = this.getCubeByIndex(row + 1, col);
				if (downCube != null && downCube.getType() == BaseCube.CUBE_TYPE.FOOD) {
					if (isCubeOpened(downCube)) {
						Food food = (Food) downCube;
						if (food.getFoodColor() == color) {
							fourSideSpriteList.add(food);
						}
					}
				}
			}

			if (row > 0) {
				BaseCube upCube = this.getCubeByIndex(row - 1, col);
				if (upCube != null && upCube.getType() == BaseCube.CUBE_TYPE.FOOD) {
					if (isCubeOpened(upCube)) {
						Food food = (Food) upCube;
						if (food.getFoodColor() == color) {
							fourSideSpriteList.add(food);
						}
					}
				}
			}

			if (col > 0) {
				BaseCube leftCube = this.getCubeByIndex(row, col - 1);
				if (leftCube != null && leftCube.getType() == BaseCube.CUBE_TYPE.FOOD) {
					if (isCubeOpened(leftCube)) {
						Food food = (Food) leftCube;
						if (food.getFoodColor() == color) {
							fourSideSpriteList.add(food);
						}
					}
				}
			}

			if (col < NUM_X - 1) {
				BaseCube rightCube = this.getCubeByIndex(row, col + 1);
				if (rightCube != null && rightCube.getType() == BaseCube.CUBE_TYPE.FOOD) {
					if (isCubeOpened(rightCube)) {
						Food food = (Food) rightCube;
						if (food.getFoodColor() == color) {
							fourSideSpriteList.add(food);
						}
					}
				}
			}
		}
		return fourSideSpriteList;
	}

	/* Block 开始落下的地方 */
	public void replaceForInit() {
		// Clears the top-row cell in the entry column, so that cell holds a `NoneCube` on a
		// passable map square.
		BaseCube cube = this.getCubeByIndex(0, _parent.getBeginColumn());
		forceRemove(cube);
	}

	/**
	 * Swaps the cube for an empty `NoneCube` in both the array and the stage, and marks the map
	 * square as 1 so that `canMoveToPosition` treats it as open.
	 */
	public void forceRemove(BaseCube baseCube) {
		if (baseCube != null) {
			baseCube.remove();
			NoneCube cube = new NoneCube(_parent, baseCube.getRow(), baseCube.getColumn());
			Cubes.set(getCubeIndex(baseCube.getRow(), baseCube.getColumn()), cube);

			_parent.CurScene.addActor(cube);

			_parent.map[baseCube.getRow()][baseCube.getColumn()] = 1;
		}
	}

	private void printCubetList() {
		if (RabbitCandyBase.getPlatform() == RabbitCandyBase.Platform.Desktop) {
			int i = 0;
			for (BaseCube cube : Cubes) {
				if (cube != null && cube.getType() != BaseCube.CUBE_TYPE.NONE) {
					System.out.print("1 ");
				} else {
					System.out.print("0 ");
				}
				i++;
				if (i % NUM_X == 0) {
					System.out.println();
				}
			}
		}
	}


	/**
	 * Actors added later are drawn on top, so this order puts the background at the bottom, then
	 * tiles, cubes, pipes and arrows.
	 */
	public void showMap() {
		_parent.CurScene.clear();
		initMapBg();// 获得背景
		initMapTile();// 获得地图数据
		initCubes();// 得到色块
		initOut();
		initArrow();
	}

	private void initOut() {
		int[] outColumn = _parent.getOutColumn();
		for (int i = 0; i < outColumn.length; i++) {
			TextureRegion outRegion;
			if (_parent.isLastFloor(_parent.getFloor() + 1)) {
				outRegion = Utilize.findRegion(_parent.gameAtlas, "guandao2");
			} else {
				outRegion = Utilize.findRegion(_parent.commonatlas, "guandao");
			}

			// The pipe is 95 wide and 1280 − 8·81.4 = 628.8 tall. It is centred on its column, for
			// example column 2 gives x = 30 + 162.8 − 6.8 = 186, and it hangs below y = 314 so its
			// top edge meets that line.
			Image out = new Image(new NinePatch(outRegion, 0, 0, 35, 35));
			out.setWidth(95f);
			out.setHeight(1280f - NUM_Y * 81.4f);
			float outX = 30f + outColumn[i] * 81.4f + (81.4f - out.getWidth()) / 2f;
			out.setPosition(outX, 314f - out.getHeight());
			out.setName("out" + i);
			_parent.CurScene.addActor(out);
		}
	}

	private void initArrow() {
		float x = 30 + _parent.getBeginColumn() * 81.4f;
		// 314 + 7·81.4 = 883.8, seven cell steps above the y = 314 baseline that the exit arrows
		// use.
		float y = 314 + 7 * 81.4f;
		TextureRegion region = Utilize.findRegion(_parent.gameAtlas, "arrow");
		GameSprite inArrow = new GameSprite(x, y, region);
		// -1 repeats forever
		inArrow.addAction(Actions.repeat(-1,
						Actions.sequence(Actions.moveBy(0, 15, 0.5f), Actions.moveBy(0, -15, 0.5f))));

		_parent.CurScene.addActor(inArrow);

		for (int i = 0; i < _parent.getOutColumn().length; i++) {
			x = 30 + _parent.getOutColumn()[i] * 81.4f + 81.4f / 2;
			y = 314;
			Position position = new Position(x, y, ConstParam.ALIGN_CENTER | ConstParam.ALIGN_BOTOM);
			TextureRegion region2 = Utilize.findRegion(_parent.gameAtlas, "arrow");
			GameSprite outArrow = new GameSprite(position, region2);
			outArrow.addAction(Actions.repeat(-1, Actions.sequence(
															Actions.moveBy(0, 15, 0.5f),
															Actions.moveBy(0, -15, 0.5f))));

			_parent.CurScene.addActor(outArrow);
		}

	}

	private void initMapBg() {
		bg = new Image(GameAssetManager.getInstance().getImg("bg", ".jpg"));
		_parent.CurScene.addActor(bg);
	}

	private void initCubes() {
		Cubes = new SnapshotArray<BaseCube>(NUM_X * NUM_Y);
		// Setting `size` up front makes every slot 0–63 valid for `set` and `get`. Slots left null
		// are cells for which the factory returned no cube.
		Cubes.size = NUM_X * NUM_Y;

		if (lasers == null) {
			lasers = new ArrayList<LaserGun>();
		}
		lasers.clear();

		for (int i = 0; i < NUM_X; i++) {
			for (int j = 0; j < NUM_Y; j++) {
				int mData = _parent.getMapManager().getCurMapData(i, j);
				BaseCube Cube = CubeFactory.getInstance().getCubeByType(_parent, i, j, mData);
				if (Cube != null) {
					Cubes.set(getCubeIndex(i, j), Cube);
				}
			}
		}

		for (BaseCube cube : Cubes) {
			if (cube != null) {// 将激光放到最上层
				// Block type id 5 is cast to `LaserGun`, so the factory must produce a `LaserGun`
				// for that id.
				if (cube.type == BaseCube.CUBE_TYPE.BLOCK && cube.getTypeId() == 5) {
					lasers.add((LaserGun) cube);
				} else {
					_parent.CurScene.addActor(cube);
				}
			}
		}

		for (LaserGun laserGun : lasers) {
			_parent.CurScene.addActor(laserGun);
		}
		printCubetList();
	}

	public int getCubeIndex(int row, int column) {
		// Row-major index, for example row 2, column 3 → 2·8 + 3 = 19. Negative or out-of-range
		// inputs land in the wrong slot or fail in `get`.
		return row * NUM_X + column;
	}

	private void initMapTile() {
		for (int i = 0; i < NUM_X; i++) {
			for (int j = 0; j < NUM_Y; j++) {

				// Only block cells get a nonzero type. Each side whose neighbour is not a block
				// sets a bit: 1 for i−1, 2 for i+1, 4 for j−1 and 8 for j+1. A block with open
				// cells at i−1 and j−1 gets 5. A block fully enclosed by blocks gets 16, and board
				// edges set no bit.
				int type = 0;
				if (isBlock(i, j)) {
					if (i - 1 >= 0) {
						if (!isBlock(i - 1, j)) {
							type |= 1;
						}
					}
					if (i + 1 < NUM_X) {
						if (!isBlock(i + 1, j)) {
							type |= 2;
						}
					}
					if (j - 1 >= 0) {
						if (!isBlock(i, j - 1)) {
							type |= 4;
						}
					}
					if (j + 1 < NUM_Y) {
						if (!isBlock(i, j + 1)) {
							type |= 8;
						}
					}
					if (type == 0) {
						type = 16;
					}
				}
				MapTiTle title = new MapTiTle(_parent, i, j, type);

				_parent.CurScene.addActor(title);
				// Every tile except the enclosed type 16 is moved above the tiles added before it.
				if (type != 16) {
					title.toFront();
				}
			}
		}

	}

	public void resetChoose() {
		for (BaseCube cube : CubesChoose) {
			cube.setChoose(false);
		}
		CubesChoose.clear();
	}

	/**
	 * Counts how many consecutive cells straight below (row, column) are passable and uncaged,
	 * stopping at the first null or blocked cell. From row 5, with rows 6 and 7 open, it returns
	 * 2; from row 7 it returns 0.
	 */
	public int getFallStep(int row, int column) {
		int step = 0;
		for (int i = row + 1; i < NUM_X; i++) {
			BaseCube cube = getCubeByIndex(i, column);
			if (cube == null) {
				break;
			} else if (!canMoveToPosition(i, column)) {
				break;
			} else {
				step++;
			}
		}
		return step;
	}

	public boolean removeChooseCube() {
		boolean flag = false;

		// The per-round eaten count is reset even when nothing is chosen.
		_parent.setRoundEatCandyNum(0);
		if (CubesChoose.size() > 0) {
			// Lasers turn before any chosen cube is removed.
			for (LaserGun laser : lasers) {
				laser.autoChangeDir();
			}

			for (BaseCube cube : CubesChoose) {
				if (cube != null) {
					// Non-food cubes fire their effect here. Food fires its own `function` from
					// inside its `remove` override.
					if (cube.getType() != BaseCube.CUBE_TYPE.FOOD) {
						cube.function();
					}
					removeCubeFromList(cube.getRow(), cube.getColumn());
				}
			}

			printCubetList();
			return true;
		}
		return flag;
	}

	private void removeCubeFromList(int row, int column, boolean judgeCanRemove, boolean isActionRemove) {
		BaseCube cube = getCubeByIndex(row, column);
		if (cube != null) {
			cube.remove(judgeCanRemove, isActionRemove);
		}
	}

	private void removeCubeFromList(int row, int column) {
		this.removeCubeFromList(row, column, true, true);
	}

	public void crossRemove(int row, int column, int range) {
		lineRemove(row, column, range);
		columnRemove(row, column, range);
	}

	/**
	 * Clears the square of side 2·range+1 around the centre, clipped to the board; range 1 gives
	 * 3×3. Item cubes and caged cubes are skipped.
	 */
	public void nineRemove(int row, int column, int range) {
		for (int i = row - range; i <= row + range; i++) {
			for (int j = column - range; j <= column + range; j++) {
				if (i <= NUM_X - 1 && i >= 0 && j <= NUM_Y - 1 && j >= 0) {
					BaseCube cube = getCubeByIndex(i, j);
					if (cube != null) {
						if (cube.getType() != BaseCube.CUBE_TYPE.ITEM && !cube.isNeedKey()) {
							removeCubeFromList(i, j);
						}
					}
				}
			}
		}
	}

	/**
	 * Clears along the row from column−range to column+range, clipped to the board, with the same
	 * item and cage exclusions as `nineRemove`.
	 */
	public void lineRemove(int row, int column, int range) {
		for (int i = column - range; i <= column + range; i++) {
			if (i >= 0 && i <= NUM_Y - 1) {
				BaseCube cube = getCubeByIndex(row, i);
				if (cube != null) {
					if (cube.getType() != BaseCube.CUBE_TYPE.ITEM && !cube.isNeedKey()) {
						removeCubeFromList(row, i);
					}
				}
			}
		}
	}

	public void columnRemove(int row, int column, int range) {
		for (int i = row - range; i <= row + range; i++) {
			if (i >= 0 && i <= NUM_X - 1) {
				BaseCube cube = getCubeByIndex(i, column);
				if (cube != null) {
					if (cube.getType() != BaseCube.CUBE_TYPE.ITEM && !cube.isNeedKey()) {
						removeCubeFromList(i, column);
					}
				}
			}
		}
	}

	public boolean canMoveToPosition(BaseCube cube) {
		// A cell counts as enterable only if a cube object is there, its map value is 1 and it is
		// not caged.
		return cube != null && _parent.map[cube.getRow()][cube.getColumn()] == 1 && !cube.isNeedKey();
	}

	public void save(Preferences preferences) {
	}

	public String read() {
		// Reads the stored string, or an empty string when no value has been saved.
		return Gdx.app.getPreferences("RabbitCandy").getString("rankTempCube", "");
	}

	public boolean canMoveToPosition(int row, int column) {
		BaseCube cube = getCubeByIndex(row, column);
		return this.canMoveToPosition(cube);
	}

	public BaseCube getCubeByIndex(int row, int column) {
		return Cubes.get(getCubeIndex(row, column));
	}

	public boolean isBlock(int row, int column) {
		// Map data value 20000 marks a block cell. This value drives both the tile edges and the
		// tile layering.
		return _parent.getMapManager().getCurMapData(row, column) == 20000;
	}

	public void cross(BaseCube cube) {
		// In `Food.function` id 2 triggers a cross clear of range 2, and `boom`'s id 3 triggers a
		// 3×3 clear.
		cube.setAddTypeId(2);
	}

	public void hummer(BaseCube cube) {
		this.forceRemove(cube);
		// The forced removal leaves a passable gap, and the rabbit is told to fall right after it.
		_parent.getRabbit().fallDowm();
	}

	public void boom(BaseCube cube) {
		cube.setAddTypeId(3);
	}

	public boolean isCubeOpened(BaseCube cube) {
		// `cube` must be non-null.
		return !cube.isNeedKey();
	}
}

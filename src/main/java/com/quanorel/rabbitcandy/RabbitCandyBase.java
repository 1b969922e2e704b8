/*
 * Game root that owns the input multiplexer, the shared fonts and the current scene, and switches
 * scenes with an optional cross-fade. create runs once to set up input, load fonts and map data,
 * and enter the loading scene. skipToScreen builds a new scene object and passes it to setScreen,
 * which either swaps at once or snapshots the old scene into a frame buffer. render then blends
 * that snapshot with the live new scene until the transition's duration is used up. The resolver
 * given to the constructor is kept statically and read by getPlatform and LanguagesManager.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.LoadingState;
import com.quanorel.rabbitcandy.scene.MenuScene;
import com.quanorel.rabbitcandy.scene.RankMapScene;
import com.quanorel.rabbitcandy.scene.State;
import com.quanorel.rabbitcandy.scene.WorldMapScene;
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.transition.GameTransition;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Logger;

public class RabbitCandyBase extends Game implements InputProcessor {
	public static final float GAME_WIDTH = 720f;
	public static final float GAME_HEIGHT = 1280f;

	/**
	 * Ratio of the real window size to the 720x1280 design size, set in resize; for example, a
	 * 1080x1920 window gives 1.5 for both.
	 */
	public static float GAME_WIDTH_PERCENT;
	public static float GAME_HEIGHT_PERCENT;

	public enum STATE { LOADING, MENU, GAME, WORLDMAP , RANKMAP};
	public enum PUBLISH_CHANNELS { DAODAOPAY, UNICOM,CMCC,CMMM, TELECOM};
	public enum Platform { Desktop, Android };
	
	//解锁
	public BitmapFont itemUnlockfont;
	public BitmapFont rankfont;
	public BitmapFont powerfont;
	public BitmapFont rank2font;
	public BitmapFont rankMapNumfont;
	public BitmapFont rankInfofont;
	public BitmapFont rankInfofont1;
	public BitmapFont textFont;
	public BitmapFont guideFont;
	private static PUBLISH_CHANNELS PUBLISH_CHANNEL = PUBLISH_CHANNELS.DAODAOPAY;
	
	/**
	 * Static so that getPlatform and LanguagesManager can reach it. Only the constructor sets it,
	 * and getPlatform has no null check, so a game must be constructed first.
	 */
	private static PlatformResolver _resolver = null;
	
	private InputMultiplexer _inputMultiplexer;
	private GameClickListener _myClickListener;
	private LanguagesManager _lang;
	
	/**
	 * _lastState holds the outgoing scene only while a fade runs; it is hidden and cleared when
	 * the fade ends or when another switch starts.
	 */
	private State _currentState = null;
	private State _lastState = null;
	private boolean isTransitionEnd;
	private float gameSpeedRatio = 1.0f;
	private SpriteBatch batch;
	private GameTransition screenTransition;
	private float time;
	private FrameBuffer nextFbo,currFbo;
	public PlatFormEvent event;
	
	public RabbitCandyBase(PlatFormEvent event, PlatformResolver platformResolver){
		super();
		this.event = event;
		_resolver = platformResolver;
	}

	@Override
	public void create() {
		
		if(getPlatform() == Platform.Desktop){
			//是否在测试模式，这里是模拟环境
			GameSoundManager.getInstance().music_on = false;
			GameSoundManager.getInstance().sound_on = false;
		}
		
		_inputMultiplexer = new InputMultiplexer();
		_myClickListener = new GameClickListener(this);
		_lang = LanguagesManager.getInstance();
		
		Gdx.input.setInputProcessor(_inputMultiplexer);
		
		initFont();
		
		initData();
		
		Gdx.input.setCatchBackKey(true);
		// Added before the first scene is entered, so it sits ahead of processors appended later;
		// the loading scene starts without a transition.
		addProcessor(this);
		skipToScreen(STATE.LOADING, null);
		EnergyUtil.getInstance();
	}

	private void initData() {
		MapData.loadMapData();
		writeToFile();
	}
	
	private void writeToFile() {
	}

	private void initFont() {
		itemUnlockfont = GameAssetManager.loadFont("itemunlock");
		rankfont = GameAssetManager.loadFont("dazi");
		powerfont = GameAssetManager.loadFont("tilizi");
		rank2font = GameAssetManager.loadFont("cengzi");
		rankMapNumfont = GameAssetManager.loadFont("rankmapnum");
		rankInfofont = GameAssetManager.loadFont("rankinfo");
		rankInfofont1 = GameAssetManager.loadFont("daermitiwenben");
		textFont = GameAssetManager.loadFont("youxiguanyu");
		guideFont = GameAssetManager.loadFont("newplayer_guide");
	}

	@Override
	public void dispose() {
		if (_currentState != null) {
			_currentState.dispose();
		}
		itemUnlockfont.dispose();
		rankfont.dispose();
		powerfont.dispose();
		rank2font.dispose();
		rankMapNumfont.dispose();
		rankInfofont.dispose();
		rankInfofont1.dispose();
		textFont.dispose();
		guideFont.dispose();
		if (batch != null) {
			batch.dispose();
			currFbo.dispose();
			nextFbo.dispose();
		}
	}

	@Override
	public void render() {
		// Transition time advances a fixed 1/60 s per frame instead of the real delta, so a 0.5 s
		// duration always takes 30 frames whatever the frame rate.
		if (!isTransitionEnd && screenTransition != null) { 
			float deltaTime = 1 / 60f;
			float duration = screenTransition.duration;
			time = Math.min(time + deltaTime, duration);
			
			// The outgoing state is hidden only now, unless a switch came first. During the fade it
			// is shown only through its snapshot in currFbo.
			if (time >= duration) { 
				if(_lastState != null){
					_lastState.hide();
					_lastState = null;
				}
				screenTransition = null;
				isTransitionEnd = true;
			}

			else {
				// The incoming scene keeps running and draws into nextFbo every frame, while the
				// outgoing one stays frozen in the snapshot taken by setScreen.
				nextFbo.begin();
				_currentState.render(1 / 60f);
				nextFbo.end();

				// Example: with duration 0.5, frame 15 has time 0.25, giving alpha 0.25 / 0.5 =
				// 0.5.
				float alpha = time / duration; 
				screenTransition.render(batch, currFbo.getColorBufferTexture(),
						nextFbo.getColorBufferTexture(), alpha);
			}
		} else if (_currentState != null){
			_currentState.render(Gdx.graphics.getDeltaTime());
		}
	}
	
	/**
	 * Builds a fresh scene on every call, so returning to a scene rebuilds it instead of reusing
	 * the earlier instance.
	 */
	private State getCurStateByIndex(STATE index){
		State tempState = null;
		switch (index) {
		case LOADING:
			tempState = new LoadingState(this);
			break;
		case MENU:
			tempState = new MenuScene(this);
			break;
		case GAME:
			tempState = new GameScene(this);
			break;
		case WORLDMAP:
			tempState = new WorldMapScene(this);
			break;
		case RANKMAP:
			tempState = new RankMapScene(this);
			break;
		}
		return tempState;
	}
	public void skipToScreen(STATE index, GameTransition trasition){
		// Clearing drops every processor and open dialog of the previous scene, and this object is
		// then re-added so its back-key and touch-up handling survive every switch.
		_inputMultiplexer.clear();
		DialogContainerManager.getInstance().clear();
		addProcessor(this);
		setScreen(getCurStateByIndex(index), trasition);
	}
	
	
	private void setScreen(State nextScreen, GameTransition transition) { 
		System.gc();
		// A transition still running has not hidden its outgoing state yet; it is hidden now.
		if (_lastState != null) {
			_lastState.hide();
			_lastState = null;
		}

		if(transition != null) {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();
			isTransitionEnd = false;
			// The batch and both frame buffers are created together on the first transition, sized
			// to the window at that moment; dispose relies on batch being non-null to know the
			// buffers exist.
			if(batch == null) {
				batch = new SpriteBatch(2);
				currFbo = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
				nextFbo = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			}
			 if (_currentState != null) {
                 Logger.i(_currentState.toString());
				// The outgoing scene renders once into currFbo as a still image for the fade.
				currFbo.begin();
		        _currentState.render(Gdx.graphics.getDeltaTime());
				currFbo.end();
				_lastState = _currentState;
			}
			_currentState = nextScreen;
			_currentState.show();
			_currentState.resize(w, h);
			screenTransition = transition;
			time = 0;
		
		} else {
			// Without a transition, the old scene is hidden before the new one is shown, and
			// nothing is drawn off-screen.
			if(_currentState != null) {
				_currentState.hide();
			}
			_currentState = nextScreen;
			_currentState.show();
			isTransitionEnd = true;
		}
	}
	
	@Override
	public void resize(int width, int height) {
		GAME_WIDTH_PERCENT = width / GAME_WIDTH;
		GAME_HEIGHT_PERCENT = height / GAME_HEIGHT;
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {
		if (_currentState != null) {
			_currentState.resume();
		}
	}
	
	public static PlatformResolver getPlatformResolver(){
		return _resolver;
	}
	public static Platform getPlatform(){
		return getPlatformResolver().getPlatform();
	}
	
	public InputMultiplexer getMultiplexer(){
		return _inputMultiplexer;
	}
	public GameClickListener getMyClickListener(){
		return _myClickListener;
	}
	
	public LanguagesManager getLanguage(){
		return _lang;
	}

	public static PUBLISH_CHANNELS getPublishChannel() {
		return PUBLISH_CHANNEL;
	}
	
	public static void setPublishChannel(PUBLISH_CHANNELS pc){
		PUBLISH_CHANNEL = pc;
	}
	
	public State getCurrentState(){
		return _currentState;
	}
	public State getLastState(){
		return _lastState;
	}

	@Override
	public boolean keyDown(int keycode) {
		return true;
	}
	/**
	 * The identity check keeps the same processor from being added twice, which would make it
	 * receive each event twice.
	 */
	public void addProcessor(InputProcessor stage){
		if(!_inputMultiplexer.getProcessors().contains(stage, true))
			_inputMultiplexer.addProcessor(stage);
	}
	public void removeProcessor(InputProcessor stage){
		_inputMultiplexer.removeProcessor(stage);
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer's release ends the game scene's current event; false is returned
		// so the release still reaches later processors.
		if(pointer == 0){
			if(_currentState instanceof GameScene){
				GameScene game = (GameScene)_currentState;
				game.getEvent().eventFinish();
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		
		return false;
	}
	
	public static boolean isTestVersion(){
		return getPlatform() == Platform.Desktop;
	}

	public float getGameSpeedRatio() {
		return gameSpeedRatio;
	}

	public void setGameSpeedRatio(float gameSpeedRatio) {
		this.gameSpeedRatio = gameSpeedRatio;
	}
}

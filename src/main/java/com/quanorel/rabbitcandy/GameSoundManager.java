/*
 * Singleton that plays looping background music and one-shot sounds through GameAssetManager,
 * honouring the music_on and sound_on switches. playMusic loads the track synchronously if needed
 * and keeps it in music. pause, play, stopCurMusic and setMusicOnOrOff then act on that track.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GameSoundManager {
	private static GameSoundManager	instance;
	public boolean							music_on	= true;
	public boolean							sound_on	= true;
	public Sound							sound;
	private String							curGameBgMusic;

	public Music							music;

	private GameSoundManager() {

	}

	public static GameSoundManager getInstance() {
		if (instance == null) {
			instance = new GameSoundManager();
		}
		return instance;
	}

	public void playMusic(String musicName) {
		// 如果播放的音乐还没有加载到内存中
		if (!GameAssetManager.getInstance().isLoaded(musicName, Music.class)) {
			GameAssetManager.getInstance().loadMusic(musicName);
			GameAssetManager.getInstance().finishLoading();
		}
		music = GameAssetManager.getInstance().getMusic(musicName);
		music.setLooping(true);

		// Starts the track when curGameBgMusic does not hold this name or nothing is playing.
		// play() still checks music_on, so with music off the track is only prepared.
		if (((this.curGameBgMusic != musicName) || (!isPlaying()))) {
			this.curGameBgMusic = musicName;
			play();
		}
	}

	public void playSound(String soundName) {
		if (sound_on) {
			// Sounds are fetched as "raw/" + name + ".ogg" and must already be loaded, because
			// getSound does not load them.
			getSound(soundName).play();
		}
	}

	private Sound getSound(String soundName) {
		sound = GameAssetManager.getInstance().getSound(soundName);
		return sound;
	}

	public void setMusicOnOrOff(boolean music_on) {
		this.music_on = music_on;
		// music must already have been set by playMusic, or this dereferences null. The choice is
		// then saved under "music" in Record.
		if (music_on) {
			this.music.play();
		} else {
			this.music.pause();
		}
		Record.getInstance().saveBoolean("music", this.music_on);
	}

	public void setSoundOnOrOff(boolean sound_on) {
		// Only gates later playSound calls; sounds that are already playing continue.
		this.sound_on = sound_on;
	}

	public void stopCurMusic() {
		if (music != null && music.isPlaying()) {
			music.stop();

			if (!GameAssetManager.getInstance().isLoaded(curGameBgMusic, Music.class)) {
				GameAssetManager.getInstance().unloadMusic(curGameBgMusic);
			}
		}

	}// end of stopCurMusic()

	public boolean isPlaying() {
		return (music == null) ? false : music.isPlaying();
	}

	/**
	 * 暂停音乐
	 */
	public void pause() {

		if (isPlaying()) {
			this.music.pause();
		}

	}// end of pause()

	/**
	 * 播放音乐
	 */
	public void play() {

		if (this.music_on && !isPlaying()) {
			this.music.play();
		}

	}// end of play()

}

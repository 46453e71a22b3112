/*
 * Holds game-wide state: level, mode, play data, two cameras, help-dialog flag, play counters and
 * the texture array. It is reached through the static me, which the constructor sets to itself.
 * instance() returns null until an object has been built, and the last one built wins. The texture
 * constants index mgTextures.
 */
package com.ellalor.game.mr_will_card_battle;

import com.ellalor.lib.myGL.GLTexture;
import com.ellalor.lib.myGL.camera;

public class globalGameData {
	public enum E_PLAYER {
		E_PLAYER_NONE,
		E_PLAYER_1P,
		E_PLAYER_2P;
	}
	
	public enum E_GAMELEVEL {
		E_GAMELEVEL_NONE,
		E_GAMELEVEL_EASY,
		E_GAMELEVEL_DIFFICULT;
	}
	
	E_GAMELEVEL meGameLevel	= E_GAMELEVEL.E_GAMELEVEL_NONE;
	
	public enum E_GAMEMODE {
		E_GAMEMODE_NONE,
		E_GAMEMODE_VSCPU,
		E_GAMEMODE_VS2P,
		E_GAMEMODE_TUTORIAL;
	}
	
	E_GAMEMODE meGameMode	= E_GAMEMODE.E_GAMEMODE_NONE;
	
	final PlayData mPlayData= new PlayData();

	private final camera[] mCamera= {
		new camera(),
		new camera(),
	};
	
	private boolean mbShowHelpDialog;

	//------------------------------------------------------
	// テクスチャ番号
	public final static int TEX_BG01	= 0;
	public final static int TEX_WORD01	= 1;
	public final static int TEX_OBJ01	= 2;
	public final static int TEX_CARD01	= 3;
	public final static int TEX_PATTERN01= 4;
	public final static int TEX_PATTERN02= 5;
	
	/**
	 * One past the last texture index, so six slots.
	 */
	final int USE_TEX_NUM	= TEX_PATTERN02+1;
	public final GLTexture[] mgTextures= new GLTexture[USE_TEX_NUM];

	/**
	 * Package-private; constructing registers the object as the shared instance.
	 */
	globalGameData() {
		me	= this;
	}

	public static globalGameData me;
	
	public static globalGameData instance() {
		return me;
	}
	
	public E_GAMELEVEL getGameLevel() {
		return meGameLevel;
	}
	
	public void setGameLevel(final E_GAMELEVEL _eGameLevel) {
		meGameLevel	= _eGameLevel;
	}
	
	public boolean isGameLevelEasy() {
		// Only EASY gives true; NONE and DIFFICULT give false.
		return (meGameLevel==E_GAMELEVEL.E_GAMELEVEL_EASY);
	}
	
	public E_GAMEMODE getGameMode() {
		return meGameMode;
	}
	
	public void setGameMode(final E_GAMEMODE _fixGameMode) {
		meGameMode	= _fixGameMode;
	}
	
	public PlayData getPlayData() {
		return mPlayData;
	}
	
	public camera getCamera(int _no) {
		// 0 selects the first camera; every other number, including negatives, selects the second.
		return mCamera[(_no == 0) ? 0 : 1];
	}

	public int mPlayNumVSCPU	= 0;
	public int mPlayNumVS2P		= 0;
	public int mPlayNumScoreAttack;
	
	public boolean isShowHelpDialog() {
		return mbShowHelpDialog;
	}
	
	public void setShowHelpDialog(boolean _bShowHelpDialog) {
		mbShowHelpDialog	= _bShowHelpDialog;
	}
}

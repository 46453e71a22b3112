package com.ellalor.game.mr_will_card_battle.myScenes;

import static com.ellalor.game.mr_will_card_battle.myScenes.FishInGameScene.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellalor.game.mr_will_card_battle.Driver;
import com.ellalor.game.mr_will_card_battle.MainActivity;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.game.mr_will_card_battle.myObjects.card_object;
import com.ellalor.game.mr_will_card_battle.myObjects.menu_gameafter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FishInGameSceneTest {

	private static FishInGameScene game(Driver _app) {
		return (FishInGameScene) _app.scene();
	}

	private static boolean humanTurn(Driver _app, boolean _bCpu) {
		return _app.scene() instanceof FishInGameScene && _app.scene().getStepMain() == STEP_PLAY
				&& (!_bCpu || Driver.get(_app.scene(), "mePlayerTurn") == globalGameData.E_PLAYER.E_PLAYER_1P);
	}

	@Test
	public void easyGameVsCpuRunsFourRoundsToTheAfterGameMenu() throws Exception {
		Driver app = new Driver(false, 4);
		int playCount = globalGameData.instance().getPlayData().mPlayCount;
		app.chooseGame(0, 3);
		app.until("deal", () -> app.at(FishInGameScene.class, STEP_DEAL), 10000);
		assertEquals(globalGameData.E_GAMEMODE.E_GAMEMODE_VSCPU, globalGameData.instance().getGameMode());
		card_object[][] hands = Driver.get(game(app), "mRefCardHands");
		assertEquals(3, hands[0].length);

		boolean bTimedOut = false, bUnplayableTapped = false;
		while (!app.at(FishInGameScene.class, STEP_FINALRESULT)) {
			app.until("a turn", () -> humanTurn(app, true) || app.at(FishInGameScene.class, STEP_FINALRESULT), 60000);
			if (!humanTurn(app, true)) {
				break;
			}
			FishInGameScene g = game(app);
			if (g.mRefSelectableCards == null) {
				app.frame();
				continue;
			}
			card_object[] selectable = g.mRefSelectableCards;
			for (card_object c : g.mRefMyCards) {
				if (c != null && !Arrays.asList(selectable).contains(c)) {
					app.touchCard(c);
					assertEquals(STEP_PLAY, g.getStepMain());
					assertTrue(Arrays.asList(g.mRefMyCards).contains(c));
					bUnplayableTapped = true;
				}
			}
			if (!bTimedOut) {
				// This turn is left to run out: the first playable card is played.
				app.until("time out", () -> g.getStepMain() != STEP_PLAY, 5000);
				assertSame(selectable[0], g.mRefMoveCard);
				bTimedOut = true;
			} else {
				app.touchCard(selectable[selectable.length - 1]);
				assertSame(selectable[selectable.length - 1], g.mRefMoveCard);
			}
		}
		assertTrue(bUnplayableTapped);
		app.until("after-game menu", () -> app.at(FishInGameScene.class, STEP_AFTER_SELECT), 20000);
		assertEquals(playCount + 1, globalGameData.instance().getPlayData().mPlayCount);
		assertEquals(playCount + 1, MainActivity.instance().getSharedPreferences("pref", 0).getInt("playcount", -1));

		menu_gameafter menu = Driver.get(game(app), "mMenuGameAfterObj");
		app.tap(Driver.get(menu, "mWordReturnToTitle"));
		app.toTitleMenu();
	}
}

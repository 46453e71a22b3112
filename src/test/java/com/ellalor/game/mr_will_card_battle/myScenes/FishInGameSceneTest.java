/*
 * Plays games through the running app at a time ratio of 4, tapping cards and menu words at their
 * projected screen positions. humanTurn picks out the moments the game waits in STEP_PLAY for a
 * person, and playUntil keeps playing the first playable card until a condition holds. The tests
 * cover a full easy game against the CPU with a timed-out turn and refused taps, a two-player game
 * with the second player's objects turned, the in-game menu's three choices, a restart during a
 * covering move, and the difficult level's deal.
 */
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
import com.ellalor.game.mr_will_card_battle.myObjects.menu_default;
import com.ellalor.game.mr_will_card_battle.myObjects.number_object;
import com.ellalor.game.mr_will_card_battle.myObjects.timer_object;
import com.ellalor.lib.object.game_square_object;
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
		// With _bCpu set only 1P's turns count, since 2P is then played by the CPU.
		return _app.scene() instanceof FishInGameScene && _app.scene().getStepMain() == STEP_PLAY
				&& (!_bCpu || Driver.get(_app.scene(), "mePlayerTurn") == globalGameData.E_PLAYER.E_PLAYER_1P);
	}

	@Test
	public void easyGameVsCpuRunsFourRoundsToTheAfterGameMenu() throws Exception {
		Driver app = new Driver(false, 4);
		// Read before the game so the single increment at its end can be checked.
		int playCount = globalGameData.instance().getPlayData().mPlayCount;
		app.chooseGame(0, 3);
		app.until("deal", () -> app.at(FishInGameScene.class, STEP_DEAL), 10000);
		assertEquals(globalGameData.E_GAMEMODE.E_GAMEMODE_VSCPU, globalGameData.instance().getGameMode());
		card_object[][] hands = Driver.get(game(app), "mRefCardHands");
		assertEquals(3, hands[0].length);
		// Round 1's hands are set so that your 2 cannot cover the CPU's answer to your 1.
		int[][] values = {{1, 2, 9}, {3, 4, 6}};
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				((int[]) Driver.get(hands[i][j], "mCardType"))[0] = 81 + (values[i][j] - 1) * 4;
			}
		}

		boolean bTimedOut = false, bUnplayableTapped = false;
		// Each pass waits up to 60 s for a 1P turn or the final result, and leaves the loop on the
		// final result.
		while (!app.at(FishInGameScene.class, STEP_FINALRESULT)) {
			app.until("a turn", () -> humanTurn(app, true) || app.at(FishInGameScene.class, STEP_FINALRESULT), 60000);
			if (!humanTurn(app, true)) {
				break;
			}
			FishInGameScene g = game(app);
			// With nothing playable there is nothing to tap, so one frame is run and the wait
			// starts again.
			if (g.mRefSelectableCards == null) {
				app.frame();
				continue;
			}
			card_object[] selectable = g.mRefSelectableCards;
			// Every card in hand that is not playable is tapped, and each tap must leave the scene
			// in STEP_PLAY with the card still in hand.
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
				// Compared by identity: the move card must be the very first playable object.
				assertSame(selectable[0], g.mRefMoveCard);
				bTimedOut = true;
			} else {
				// Later turns tap the last playable card, so the move must be that same object.
				app.touchCard(selectable[selectable.length - 1]);
				assertSame(selectable[selectable.length - 1], g.mRefMoveCard);
			}
		}
		assertTrue(bUnplayableTapped);
		app.until("after-game menu", () -> app.at(FishInGameScene.class, STEP_AFTER_SELECT), 20000);
		// The new count must also be stored under "playcount" in the "pref" preferences.
		assertEquals(playCount + 1, globalGameData.instance().getPlayData().mPlayCount);
		assertEquals(playCount + 1, MainActivity.instance().getSharedPreferences("pref", 0).getInt("playcount", -1));

		menu_gameafter menu = Driver.get(game(app), "mMenuGameAfterObj");
		// Restart must begin a new game that reaches STEP_ROUNDCALL with round number 1.
		app.tap(Driver.get(menu, "mWordRestartGame"));
		app.until("new game", () -> app.at(FishInGameScene.class, STEP_SETUP), 10000);
		app.until("round 1", () -> app.at(FishInGameScene.class, STEP_ROUNDCALL), 2000);
		assertEquals(1, (int) Driver.get(app.scene(), "mRoundNo"));

		// The new game is cut short to its after-game menu, whose other choice is the title.
		app.scene().setStepMain(STEP_AFTER_SELECT_INIT);
		app.until("after-game menu", () -> app.at(FishInGameScene.class, STEP_AFTER_SELECT), 2000);
		// The title choice must lead back to the title menu.
		app.tap(Driver.get(Driver.get(game(app), "mMenuGameAfterObj"), "mWordReturnToTitle"));
		app.toTitleMenu();
	}

	/** Runs the game, touching the first playable card on each human turn, until _cond holds. */
	private static void playUntil(Driver _app, boolean _bCpu, String _what, java.util.function.BooleanSupplier _cond)
			throws Exception {
		// Waiting ends when the condition holds or when a human turn has a playable card,
		// whichever comes first.
		java.util.function.BooleanSupplier condOrTurn = () -> _cond.getAsBoolean()
				|| (humanTurn(_app, _bCpu) && game(_app).mRefSelectableCards != null);
		_app.until(_what, condOrTurn, 30000);
		// Only the condition ends the loop; every other stop plays the first playable card and
		// waits again.
		while (!_cond.getAsBoolean()) {
			_app.touchCard(game(_app).mRefSelectableCards[0]);
			_app.until(_what, condOrTurn, 30000);
		}
	}

	@Test
	public void twoPlayersTouchTheirOwnCardsAndTheSecondSeesItTurned() throws Exception {
		Driver app = new Driver(false, 4);
		app.chooseGame(1, 3);
		app.until("deal", () -> app.at(FishInGameScene.class, STEP_DEAL), 10000);
		assertEquals(globalGameData.E_GAMEMODE.E_GAMEMODE_VS2P, globalGameData.instance().getGameMode());
		FishInGameScene g = game(app);
		card_object[][] hands = Driver.get(g, "mRefCardHands");
		boolean[] played = new boolean[2];
		while (!played[0] || !played[1]) {
			app.until("a turn", () -> humanTurn(app, false) && g.mRefSelectableCards != null, 30000);
			// The player is told apart by whether the current hand is the same array as the first
			// dealt hand.
			int player = g.mRefMyCards == hands[0] ? 0 : 1;
			timer_object timer = Driver.get(g, "mTimerObj");
			// The timer is turned by exactly 3.1415925 in 2P's turn and not at all in 1P's,
			// compared with no tolerance.
			assertEquals(player == 1 ? 3.1415925f : 0.0f, timer.mRotate, 0);
			card_object card = g.mRefSelectableCards[0];
			app.touchCard(card);
			assertSame(card, g.mRefMoveCard);
			played[player] = true;
		}
		// After both have played, message 1 and point object 3 carry the same 3.1415925 rotation.
		game_square_object[] messages = Driver.get(g, "mMessageObjs");
		assertEquals(3.1415925f, messages[1].mRotate, 0);
		number_object[] points = Driver.get(g, "mPointObjs");
		assertEquals(3.1415925f, points[3].mRotate.z, 0);
	}

	@Test
	public void inGameMenuReturnsRestartsAndQuits() throws Exception {
		Driver app = new Driver(false, 4);
		app.chooseGame(0, 3);
		app.until("turn", () -> humanTurn(app, true), 10000);
		// The back key opens the menu, and its return word resumes play at STEP_PLAY.
		app.key("back");
		app.until("menu", () -> app.at(FishInGameScene.class, STEP_MENU), 2000);
		app.tap(Driver.get(Driver.get(app.scene(), "mMenuDefObj"), "mWordReturnToGame"));
		app.until("back in game", () -> app.at(FishInGameScene.class, STEP_PLAY), 2000);

		// The menu key opens the same menu, whose restart word begins a fresh game at round 1.
		app.key("menu");
		app.until("menu", () -> app.at(FishInGameScene.class, STEP_MENU), 2000);
		app.tap(Driver.get(Driver.get(app.scene(), "mMenuDefObj"), "mWordRestartGame"));
		app.until("new game", () -> app.at(FishInGameScene.class, STEP_SETUP), 10000);
		app.until("round 1", () -> app.at(FishInGameScene.class, STEP_ROUNDCALL), 2000);
		assertEquals(1, (int) Driver.get(app.scene(), "mRoundNo"));

		// Back again, then the title word, must reach the title menu.
		app.key("back");
		app.until("menu", () -> app.at(FishInGameScene.class, STEP_MENU), 2000);
		menu_default menu = Driver.get(app.scene(), "mMenuDefObj");
		app.tap(Driver.get(menu, "mWordReturnToTitle"));
		app.toTitleMenu();
	}

	@Test
	public void restartWhileACardCoversTheFieldStartsClean() throws Exception {
		Driver app = new Driver(false, 4);
		app.chooseGame(0, 3);
		// Played until a card move is running with mAnimbeGot set, a move that covers a field
		// card, and the restart is chosen during that move.
		playUntil(app, true, "a covering move", () -> app.at(FishInGameScene.class, STEP_PLAY_CARDMOVE)
				&& Driver.get(app.scene(), "mAnimbeGot") != null);
		app.key("menu");
		app.until("menu", () -> app.at(FishInGameScene.class, STEP_MENU), 2000);
		app.tap(Driver.get(Driver.get(app.scene(), "mMenuDefObj"), "mWordRestartGame"));
		app.until("new game", () -> app.at(FishInGameScene.class, STEP_SETUP), 10000);
		// The new game must still play its first card through to STEP_PLAN_CHANGE with a move card
		// set.
		playUntil(app, true, "the first card", () -> app.at(FishInGameScene.class, STEP_PLAN_CHANGE));
		assertNotNull(Driver.get(app.scene(), "mRefMoveCard"));
	}

	@Test
	public void difficultDealsFiveCardsWithFiveSecondTurns() throws Exception {
		Driver app = new Driver(false, 4);
		// Level item 4 must select the difficult level, with five cards in each hand and a turn
		// limit of 5000.
		app.chooseGame(0, 4);
		app.until("deal", () -> app.at(FishInGameScene.class, STEP_DEAL), 10000);
		assertEquals(globalGameData.E_GAMELEVEL.E_GAMELEVEL_DIFFICULT, globalGameData.instance().getGameLevel());
		card_object[][] hands = Driver.get(game(app), "mRefCardHands");
		assertEquals(5, hands[0].length);
		assertEquals(5, hands[1].length);
		assertEquals(5000, (int) Driver.get(app.scene(), "mDefTimeLimit"));
	}
}

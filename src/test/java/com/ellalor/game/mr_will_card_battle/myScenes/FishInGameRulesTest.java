/*
 * Checks FishInGameScene's rules on scenes built apart from the running flow. Each test makes a
 * scene at a chosen level, sets private fields through Driver.set, puts the step machine at a
 * chosen step and advances it with update_scene using the driver's GL. A release driver is
 * launched before each test so the global game data and GL exist. card turns a point value into a
 * card type: values 1 to 9 map to 81 + (value - 1) * 4, so 3 gives 89, and 10 maps to 117.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import static com.ellalor.game.mr_will_card_battle.myScenes.FishInGameScene.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellalor.game.mr_will_card_battle.Driver;
import com.ellalor.game.mr_will_card_battle.MainActivity;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.game.mr_will_card_battle.globalGameData.E_GAMELEVEL;
import com.ellalor.game.mr_will_card_battle.globalGameData.E_PLAYER;
import com.ellalor.game.mr_will_card_battle.myObjects.card_object;
import com.ellalor.game.mr_will_card_battle.myObjects.timer_object;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FishInGameRulesTest {
	private Driver mApp;

	@Before
	public void launch() {
		mApp = new Driver(false, 1);
	}

	private static card_object card(int _value) {
		return new card_object(_value == 10 ? 117 : 81 + (_value - 1) * 4);
	}

	private static int[] values(card_object[] _cards) {
		// A null array passes through, so assertNull can check the case where nothing is playable.
		return _cards == null ? null : Arrays.stream(_cards).mapToInt(card_object::getFishPoint).toArray();
	}

	private FishInGameScene scene(E_GAMELEVEL _level) {
		// The level is set on the global data before the scene is created and set up.
		globalGameData.instance().setGameLevel(_level);
		FishInGameScene g = new FishInGameScene();
		g.setup();
		return g;
	}

	private void update(FishInGameScene _g, long _dt) {
		_g.update_scene(mApp.mGL, _dt, null, null);
	}

	@Test
	public void playableCardsAreHigherOrATenOnSevenToNine() {
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		card_object[] hand = {card(3), null, card(9), card(10), card(5)};
		// With no field card every non-null card is playable, in hand order, with the empty slot
		// skipped.
		assertArrayEquals(new int[]{3, 9, 10, 5}, values(g.selectableCards(null, hand)));
		// On a 5 only the 9 is playable; the 10, though higher, is refused.
		assertArrayEquals(new int[]{9}, values(g.selectableCards(card(5), hand)));
		assertArrayEquals(new int[]{9, 10}, values(g.selectableCards(card(7), hand)));
		assertArrayEquals(new int[]{10}, values(g.selectableCards(card(9), hand)));
		// Nothing is playable on a 10, and the empty choice comes back as null rather than an
		// empty array.
		assertNull(g.selectableCards(card(10), hand));
	}

	@Test
	public void handsFollowTheLevelPatterns() throws Exception {
		// genCards is private, so it is reached by reflection with its level and first-mover flag.
		Method gen = FishInGameScene.class.getDeclaredMethod("genCards", E_GAMELEVEL.class, boolean.class);
		gen.setAccessible(true);
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		// The hands are dealt at random, so the patterns are checked over 30 deals.
		for (int i = 0; i < 30; i++) {
			int[] easy = values((card_object[]) gen.invoke(g, E_GAMELEVEL.E_GAMELEVEL_EASY, true));
			assertEquals(6, easy.length);
			int[] h0 = Arrays.copyOfRange(easy, 0, 3), h1 = Arrays.copyOfRange(easy, 3, 6);
			Arrays.sort(h0);
			Arrays.sort(h1);
			// An easy deal is two hands of three, each summing to 15; the first hand's values are
			// distinct, and the two hands differ once sorted.
			assertEquals(15, h0[0] + h0[1] + h0[2]);
			assertEquals(15, h1[0] + h1[1] + h1[2]);
			assertTrue(h0[0] < h0[1] && h0[1] < h0[2]);
			assertNotEquals(Arrays.toString(h0), Arrays.toString(h1));

			// The first-mover flag alternates so both sides of the difficult pattern are checked.
			boolean bFirst = (i % 2 == 0);
			int[] hard = values((card_object[]) gen.invoke(g, E_GAMELEVEL.E_GAMELEVEL_DIFFICULT, bFirst));
			assertEquals(10, hard.length);
			// The first mover's hand comes from the rows with a blank, which counts as a 10.
			long tens0 = Arrays.stream(hard, 0, 5).filter(v -> v == 10).count();
			long tens1 = Arrays.stream(hard, 5, 10).filter(v -> v == 10).count();
			assertEquals(bFirst ? 1 : 0, tens0);
			assertEquals(bFirst ? 0 : 1, tens1);
		}
	}

	@Test
	public void cpuThinksAtLeastASecondAndLeadsWithItsSmallestCard() {
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		g.mRefSelectableCards = new card_object[]{card(7), card(2), card(5)};
		// cpu_thinking_init must run before cpu_thinking_ans reads the playable cards.
		g.cpu_thinking_init();
		// Index 1 is the 2, the smallest of the three playable cards, and getCPUThikingSelect
		// still reports it after the later call returns 0.
		assertEquals(1, g.cpu_thinking_ans(999));
		assertEquals(0, g.cpu_thinking_ans(501));
		assertEquals(1, g.getCPUThikingSelect());
	}

	@Test
	public void chainEndsWhenTheMoverCannotPlayAndTheRoundWhenAHandIsEmpty() {
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		Driver.set(g, "mTimerObj", new timer_object(8000, 0.8f));
		// With no playable card, one update moves play straight to STEP_CHAIN_UP.
		g.mRefSelectableCards = null;
		g.setStepMain(STEP_PLAY);
		update(g, 16);
		assertEquals(STEP_CHAIN_UP, g.getStepMain());

		// Both hands still hold a card, so sub step 2 of the chain-up starts a new chain.
		Driver.set(g, "mRefCardHands", new card_object[][]{{card(1), null, null}, {null, card(2), null}});
		g.setStepSub(2);
		update(g, 16);
		assertEquals(STEP_CHAIN_START, g.getStepMain());

		// The first hand is now empty, so the same sub step ends the round instead.
		Driver.set(g, "mRefCardHands", new card_object[][]{{null, null, null}, {null, card(2), null}});
		g.setStepMain(STEP_CHAIN_UP);
		g.setStepSub(2);
		update(g, 16);
		assertEquals(STEP_ROUNDEND_INIT, g.getStepMain());
	}

	@Test
	public void whoeverCoversTheFieldCardScoresItsValue() {
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		// 2P covers a 6 with an 8 and gets the 6 in its score slot; the loop gives the move up to
		// 100 updates of 50 ms to reach STEP_PLAN_CHANGE.
		Driver.set(g, "mRefFieldCard", card(6));
		g.mRefMoveCard = card(8);
		Driver.set(g, "mePlayerTurn", E_PLAYER.E_PLAYER_2P);
		g.setStepMain(STEP_PLAY_CARDMOVE_INIT);
		for (int i = 0; i < 100 && g.getStepMain() != STEP_PLAN_CHANGE; i++) {
			update(g, 50);
		}
		assertArrayEquals(new int[]{0, 6}, Driver.get(g, "mPoints"));

		// The first card of a chain covers nothing and scores nothing.
		Driver.set(g, "mRefFieldCard", null);
		g.mRefMoveCard = card(9);
		g.setStepMain(STEP_PLAY_CARDMOVE_INIT);
		for (int i = 0; i < 100 && g.getStepMain() != STEP_PLAN_CHANGE; i++) {
			update(g, 50);
		}
		// Still 0 and 6: the 9 played onto an empty field added nothing.
		assertArrayEquals(new int[]{0, 6}, Driver.get(g, "mPoints"));
	}

	@Test
	public void firstPlayerAlternatesByRound() {
		FishInGameScene g = scene(E_GAMELEVEL.E_GAMELEVEL_EASY);
		for (int round = 1; round <= 4; round++) {
			// Odd rounds must start with 1P and even rounds with 2P, each checked after one update
			// at zero time.
			Driver.set(g, "mRoundNo", round - 1);
			g.setStepMain(STEP_ROUNDSETUP);
			update(g, 0);
			assertEquals(round % 2 == 1 ? E_PLAYER.E_PLAYER_1P : E_PLAYER.E_PLAYER_2P, Driver.get(g, "mePlayerTurn"));
		}
	}

	@Test
	public void playCountIsReadBackWhenTheAppStartsAgain() throws Exception {
		// The count 41 is written out, MainActivity's static GameData field is cleared, and a
		// newly set-up activity must report the written 41.
		globalGameData.instance().getPlayData().mPlayCount = 41;
		globalGameData.instance().getPlayData().writePlayData();
		java.lang.reflect.Field data = MainActivity.class.getDeclaredField("GameData");
		data.setAccessible(true);
		data.set(null, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(41, globalGameData.instance().getPlayData().mPlayCount);
	}
}

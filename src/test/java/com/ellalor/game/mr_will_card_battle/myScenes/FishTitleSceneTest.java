/*
 * Drives the fish title scene through Driver under Robolectric and checks what a player would see
 * or hear: looping title music, the second menu page and back returning from it, a sound toggle
 * that zeroes and restores both volume channels, a help dialog that holds the scene until OK, a
 * quit that fades into CloseScene and finishes the activity with sound and textures released, and
 * music that follows the activity's pause and resume. Each test builds a fresh Driver and reaches
 * the title menu with toTitleMenu first, so every assertion starts from the menu step.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ellalor.game.mr_will_card_battle.Driver;
import com.ellalor.game.mr_will_card_battle.MainActivity;
import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.game.mr_will_card_battle.R;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.lib.mySound.myMediaPlayer;
import com.ellalor.lib.mySound.mySoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FishTitleSceneTest {

	@Test
	public void modeSlidesInPageTwoAndBackReturnsToPageOne() throws Exception {
		Driver app = new Driver(false, 2);
		app.toTitleMenu();
		myMediaPlayer mp = MyGLView.instance().getMediaPlayer();
		// Track 0 must already be playing and looping by the time the menu is reached.
		assertTrue(mp.isPlaying(0));
		assertTrue(mp.isLooping(0));

		// Item 1 opens page 2; the two checks below show that the page change also swaps which
		// items are enabled, with item 3 on and item 0 off.
		app.tap(app.titleItems()[1]);
		app.until("page 2", () -> app.at(FishTitleScene.class, FishTitleScene.STEP_MENU)
				&& (int) Driver.get(app.scene(), "mMenuPage") == 2, 5000);
		assertTrue(app.titleItems()[3].isEnable());
		assertFalse(app.titleItems()[0].isEnable());

		// On page 2, back returns to page 1 and does not quit; on page 1 the same key starts the
		// quit, as the quit test shows.
		app.key("back");
		app.until("page 1", () -> app.at(FishTitleScene.class, FishTitleScene.STEP_MENU)
				&& (int) Driver.get(app.scene(), "mMenuPage") == 1, 5000);
	}

	@Test
	public void soundButtonTurnsAllSoundOffAndOn() throws Exception {
		Driver app = new Driver(false, 2);
		app.toTitleMenu();
		mySoundPool sp = MyGLView.instance().getSoundPool();
		myMediaPlayer mp = MyGLView.instance().getMediaPlayer();

		app.tap(Driver.get(app.scene(), "mSoundButton"));
		// The delta of 0 demands exact values: the first tap sets both volumes to 0.0 and the
		// second restores 1.0.
		assertEquals(0.0f, sp.getSoundVol(), 0);
		assertEquals(0.0f, mp.getMainVol(), 0);

		app.tap(Driver.get(app.scene(), "mSoundButton"));
		assertEquals(1.0f, sp.getSoundVol(), 0);
		assertEquals(1.0f, mp.getMainVol(), 0);
	}

	@Test
	public void helpDialogHoldsTheTitleUntilOk() throws Exception {
		Driver app = new Driver(false, 2);
		app.toTitleMenu();
		app.tap(Driver.get(app.scene(), "mHelpButton"));
		app.until("help", () -> app.at(FishTitleScene.class, FishTitleScene.STEP_HOWTOPLAY), 2000);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView text = dialog.findViewById(R.id.HelpTextView);
		assertEquals(MainActivity.instance().getString(R.string.str_help_fish), text.getText().toString());

		// Back must not close the help dialog: 200 ms later it is still showing and the scene is
		// still at STEP_HOWTOPLAY.
		dialog.onBackPressed();
		app.waitMs(200);
		assertTrue(dialog.isShowing());
		assertTrue(app.at(FishTitleScene.class, FishTitleScene.STEP_HOWTOPLAY));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks queued by the OK click before the test goes
		// back to the menu.
		shadowOf(MainActivity.instance().getMainLooper()).idle();
		app.toTitleMenu();
		// Once the dialog has been closed with OK, the global flag is expected to read false.
		assertFalse(globalGameData.instance().isShowHelpDialog());
	}

	@Test
	public void quitFadesOutReleasesAndFinishes() throws Exception {
		Driver app = new Driver(false, 2);
		app.toTitleMenu();
		app.key("back");
		app.until("fade", () -> app.at(FishTitleScene.class, FishTitleScene.STEP_ENDTITLE), 2000);
		// The fade is given the longest limit here, 10000, before CloseScene must be current.
		app.until("close", () -> app.scene() instanceof CloseScene, 10000);
		app.until("finish", () -> MainActivity.instance().isFinishing(), 5000);

		mySoundPool sp = MyGLView.instance().getSoundPool();
		// A null inner mSoundPool field shows that the sound pool has been released.
		assertNull(Driver.get(sp, "mSoundPool"));
		// The first six entries of mgTextures must report width 0 after the quit.
		for (int i = 0; i < 6; i++) {
			assertEquals(0, globalGameData.instance().mgTextures[i].getmWidth());
		}
	}

	@Test
	public void musicPausesWithTheActivityAndPlaysOnResume() throws Exception {
		Driver app = new Driver(false, 2);
		app.toTitleMenu();
		myMediaPlayer mp = MyGLView.instance().getMediaPlayer();
		// Pausing the activity must stop track 0, and resuming it must start it again.
		app.run("pause");
		assertFalse(mp.isPlaying(0));
		app.run("resume");
		assertTrue(mp.isPlaying(0));
	}
}

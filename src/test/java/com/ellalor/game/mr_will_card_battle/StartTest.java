/*
 * Checks start-up with a release driver: once the title menu appears, the first 12 sound slots and
 * first 6 textures are loaded and the language is English. The second test builds MainActivity
 * under three default locales. The locale in force when the test object is made is put back after
 * each test.
 */
package com.ellalor.game.mr_will_card_battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.ellalor.lib.util.LanguageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Locale mLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(mLocale);
	}

	@Test
	public void startLoadsEverythingAndReachesTheTitleMenu() throws Exception {
		Driver app = new Driver(false, 1);
		app.toTitleMenu();
		int[] slots = MyGLView.instance().getSoundPool().mSoundData;
		for (int i = 0; i < 12; i++) {
			// A slot still at -1 counts as not loaded.
			assertNotEquals("sound " + i, -1, slots[i]);
		}
		for (int i = 0; i < 6; i++) {
			assertNotNull("texture " + i, globalGameData.instance().mgTextures[i]);
		}
		assertEquals(LanguageUtil.E_LANG.E_LANGUAGE_EN, MainActivity.instance().getLanguage());
	}

	@Test
	public void onlyTheExactJapaneseLocaleGetsJapanese() {
		// Locale.JAPANESE has no country, so it must give English like Locale.US.
		Locale[] locales = {Locale.JAPAN, Locale.JAPANESE, Locale.US};
		LanguageUtil.E_LANG[] expected = {LanguageUtil.E_LANG.E_LANGUAGE_JP,
				LanguageUtil.E_LANG.E_LANGUAGE_EN, LanguageUtil.E_LANG.E_LANGUAGE_EN};
		for (int i = 0; i < locales.length; i++) {
			Locale.setDefault(locales[i]);
			MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(locales[i].toString(), expected[i], act.getLanguage());
		}
	}
}

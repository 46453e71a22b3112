package com.ellalor.game.mr_will_card_battle;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialog in the app's own dialog style. The back key does not cancel it, because the scene
 * that opens it waits until one of its buttons is pressed.
 */
public class MyAlertDialog extends AlertDialog {

	public MyAlertDialog(Context _context) {
		super(_context, R.style.MyAlertDialog);
		setCancelable(false);
	}
}

/*
 * Reports a failed assertion as a log line plus a modal dialog naming the calling source line.
 * Constructing an instance with an Activity switches the checks on and stores that Activity, so
 * Assert does nothing until a constructor has run. The dialog is built on the UI thread through
 * runOnUiThread.
 */
package com.ellalor.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class AssertUtil {

	//有効フラグ
	private static boolean B_ENABLE = false;
	//アクティビティ参照
	private static Activity ACTIVITY;
	public AssertUtil(Activity _act)
	{
		B_ENABLE = true;
		ACTIVITY = _act;
	}
	
	//アサートメッセージ
	public static void Assert(boolean _b, String _message) 
	{
		//有効じゃないなら何もしない
		if(!B_ENABLE){
			return;
		}

		//失敗してない
		if(_b){
			//何もしない
			return;
		}

		//失敗行
		String callLine = getCallLine();

		//エラーメッセージ
		String message = _message;
		if(message == null){
			message = "hogehoge";
		}

		//ログ
		LogUtil.d("====ASSERT=====", (message + " " + callLine));
 
		//ダイログを表示する
		showAssertDialog(message + "\n\n" + callLine);
	}
	
	//アサートダイログ表示
	private static void showAssertDialog(final String _message) 
	{
		//有効じゃないなら何もしない
		if(!B_ENABLE){
			return;
		}

		final Activity act = ACTIVITY;
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("assert!")
					.setCancelable(false)
				    .setMessage(_message)
					.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				AlertDialog alertDialog = builder.create();
				// Clears FLAG_DIM_BEHIND so the screen behind stays undimmed; with
				// setCancelable(false) and no outside-touch cancel, only OK closes the dialog.
				alertDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		});
	}
	
	//呼び出し情報の取得
	public static String getCallLine() 
	{
		String retLine = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			new Throwable().printStackTrace(ps);
			ps.close();
			baos.close();
			
			// Splitting on newlines and tabs gives tokens such as "java.lang.Throwable", "at
			// ...getCallLine(...)", "at ...Assert(...)", then the frame that called Assert, which
			// is returned; when getCallLine is called directly, this yields one frame further up.
			StringTokenizer st = new StringTokenizer(baos.toString(), "\n\t");
			st.nextToken(); //"java.lang.Throwable" の行
			st.nextToken(); // この関数の行
			st.nextToken(); //このファイルを呼び出した関数の行
			String s = st.nextToken(); //その結果を得たい行
			retLine = s;
		} catch (IOException ioe) {
			retLine = ioe.getMessage();
		}
		return retLine;
	}
}

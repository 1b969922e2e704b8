/*
 * Stand-in for the carrier's exit and more-games SDK (cn.play.dserv), which cannot be had here:
 * the exit screen is a plain confirm dialog and the more-games page a plain dialog.
 */
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CheckTool {

	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity).setTitle("Exit")
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				})
				.setCancelable(false).show();
	}

	public static void more(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("More games")
				.setMessage("More games from the carrier are shown here.")
				.setPositiveButton("OK", null).show();
	}
}

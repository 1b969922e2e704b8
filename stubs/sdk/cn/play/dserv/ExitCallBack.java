/*
 * Stand-in for the carrier's exit and more-games SDK (cn.play.dserv), which cannot be had here:
 * what the exit screen calls back.
 */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}

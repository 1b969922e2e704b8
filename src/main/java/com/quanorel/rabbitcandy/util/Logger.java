/*
 * Prints tagged log lines, info to standard output and errors to standard error, all suppressed
 * while Trace is false; Trace starts true.
 */
package com.quanorel.rabbitcandy.util;

public class Logger {
	private static final String TAG = "RABBIT_CANDY";
	private static boolean Trace = true;
	
	public static void setTrace(boolean pTrace){
		Trace = pTrace;
	}
	
	public static void i(String pTrace){
		if(Trace){
			System.out.println(TAG + ": " + pTrace);
		}
	}
	
	public static void i(String pTag,String pTrace){
		if(Trace){
			System.out.println(pTag + ": " + pTrace);
		}
	}
	
	public static void e(String pTrace){
		if(Trace){
			System.err.println(TAG + ": " + pTrace);
		}
	}

}

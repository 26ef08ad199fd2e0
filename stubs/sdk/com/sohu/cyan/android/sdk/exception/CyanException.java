/* Stand-in for the Changyan comments SDK (see api.CyanSdk): its error type. */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public String error_msg;

	public CyanException(String message) {
		super(message);
		error_msg = message;
	}
}

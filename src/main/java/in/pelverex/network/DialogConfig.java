/*
 * Plain holder for the settings of a request's progress dialog: a cancelable flag, a shown flag, a
 * title, a message and a cancel listener. Each value is read and written through its own getter
 * and setter, with no checks.
 */
package in.pelverex.network;

import android.content.DialogInterface;

/**
 * Whether a request shows a progress dialog, and what that dialog says.
 */
public class DialogConfig {
	boolean cancelable;
	/**
	 * Starts false, like cancelable, and changes only through setDialogShown.
	 */
	boolean dialogShown;
	String message;
	String title;
	DialogInterface.OnCancelListener onCancelListener;

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean isDialogShown() {
		return dialogShown;
	}

	public void setDialogShown(boolean dialogShown) {
		this.dialogShown = dialogShown;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DialogInterface.OnCancelListener getOnCancelListener() {
		return onCancelListener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}
}

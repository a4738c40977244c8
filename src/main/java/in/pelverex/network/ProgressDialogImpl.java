/*
 * Shows a progress dialog as soon as it is built and changes it through Handler messages. Message
 * 0 sets the text from obj, 1 dismisses the dialog, and 2 cancels it, which fires the cancel
 * listener.
 */
package in.pelverex.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogImpl extends Handler {
	Context context;
	ProgressDialog dialog;
	public ProgressDialogImpl(Context context,DialogConfig dialogConfig){
		this.context=context;
		dialog=ProgressDialog.show(context, dialogConfig.getTitle(), dialogConfig.getMessage(), false, dialogConfig.isCancelable());
		// The listener comes from dialogConfig and is set after show.
		dialog.setOnCancelListener(dialogConfig.getOnCancelListener());
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==0){
			dialog.setMessage(msg.obj+"");
		}else if(msg.what==1){
			dialog.dismiss();
		}else if(msg.what==2){
			dialog.cancel();
		}
	}
}

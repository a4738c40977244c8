// Stand-in for the support library's PopupMenu (outside code, not served by any reachable
// registry): hands on to the framework's android.widget.PopupMenu, which does the real work.
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	public PopupMenu(Context context, View anchor) {
		super(context, anchor);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(listener::onMenuItemClick);
	}
}

/*
 * Receiver of request results, to which NetworkImpl forwards connectionInterrupt.
 */
package in.pelverex.network;

import android.content.Context;

public interface ContextInterface {
	int getGprsData(Context context, NetworkData networkData, DialogConfig dialogConfig);

	int connectionInterrupt(NetworkData networkData);

	void cleanUp();
}

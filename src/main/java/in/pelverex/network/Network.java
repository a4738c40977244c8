/*
 * Contract through which ConnectionAsyncImpl delivers finished or cancelled results.
 */
package in.pelverex.network;

import android.content.Context;

public interface Network {
	int getGprsData(Context context, NetworkData networkData, DialogConfig dialogConfig);

	int connectionInterrupt(NetworkData networkData);

	void cleanUp();
}

/*
 * Starts requests as ConnectionAsyncImpl tasks and relays each result to the ContextInterface
 * passed in.
 */
package in.pelverex.network;

import android.content.Context;

public class NetworkImpl implements Network{
	ContextInterface contextInt;
	public NetworkImpl(Context context,ContextInterface contextInt){
		this.contextInt=contextInt;
	}
	@Override
	public int getGprsData(Context context,NetworkData networkData, DialogConfig dialogConfig){
		try {
			// The task runs asynchronously, so 0 is returned right away and the result arrives
			// later through connectionInterrupt.
			new ConnectionAsyncImpl(this, context, networkData, dialogConfig).execute((String)null);
		} catch (Exception e) {
		}
		return 0;
	}
	@Override
	public int connectionInterrupt(NetworkData networkData) {
		return contextInt.connectionInterrupt(networkData);
	}
	@Override
	public void cleanUp() {
	}

}

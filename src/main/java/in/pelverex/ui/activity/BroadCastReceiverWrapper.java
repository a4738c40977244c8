/*
 * Broadcast receiver that builds a NetworkImpl on each broadcast, passing itself as the
 * ContextInterface callback. getGprsData forwards to that instance, so it works only after
 * onReceive has run. cleanUp releases the instance and clears it.
 */
package in.pelverex.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.pelverex.network.ContextInterface;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.Network;
import in.pelverex.network.NetworkData;
import in.pelverex.network.NetworkImpl;

public class BroadCastReceiverWrapper extends BroadcastReceiver implements ContextInterface {

    Network network;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A later broadcast replaces the previous instance without calling its cleanUp.
        network = new NetworkImpl(context, this);
    }

    @Override
    public int getGprsData(Context context, NetworkData networkData, DialogConfig dialogConfig) {
        return network.getGprsData(context, networkData, dialogConfig);
    }

    @Override
    public int connectionInterrupt(NetworkData data) {
        // Always returns 0, whatever data is passed.
        return 0;
    }

    @Override
    public void cleanUp() {
        // The null check lets cleanUp run before any broadcast, or more than once.
        if(network != null)
            network.cleanUp();
        network = null;
    }
}

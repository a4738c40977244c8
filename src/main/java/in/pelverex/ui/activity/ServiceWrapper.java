/*
 * Service that returns null from onBind and creates one NetworkImpl in onCreate, passing itself as
 * both the Context and the callback. getGprsData forwards to that instance. connectionInterrupt
 * always returns 0, and cleanUp does nothing.
 */
package in.pelverex.ui.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import in.pelverex.network.ContextInterface;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.Network;
import in.pelverex.network.NetworkData;
import in.pelverex.network.NetworkImpl;

public class ServiceWrapper extends Service implements ContextInterface {

    Network network;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        network = new NetworkImpl(this, this);
        super.onCreate();
    }

    @Override
    public int getGprsData(Context context, NetworkData networkData, DialogConfig dialogConfig) {
        // network is assigned only in onCreate, so a call made before it dereferences null.
        return network.getGprsData(context, networkData, dialogConfig);
    }

    @Override
    public int connectionInterrupt(NetworkData data) {
        return 0;
    }

    @Override
    public void cleanUp() {

    }
}

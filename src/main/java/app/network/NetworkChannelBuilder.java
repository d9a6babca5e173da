/*
 * Builds a channel that wraps the result of channel.a() and watches device connectivity, resetting
 * the inner channel's connect backoff when a network comes back. On Android 7.0 and later with a
 * connectivity manager it registers a network callback; otherwise it registers a broadcast
 * receiver for connectivity changes. Every call except the two shutdown methods is forwarded
 * unchanged. Those two first unregister the listener once, under a lock, and then shut down the
 * inner channel. The context field must be set before a() for any listener to be registered.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.compose.ui.platform.w_2;

import io.grpc.ManagedChannelProvider;
import io.grpc.b_2;
import io.grpc.f_2;
import io.grpc.l_2;

import java.util.concurrent.TimeUnit;

import ra.AddressBookReplaceAdapter;
import ra.AlarmLongClickListener;
import ra.CallMethodDescriptor;
import ra.EntryInsertAdapter;

import ua.DropDownItem;

public final class NetworkChannelBuilder extends f_2<NetworkChannelBuilder> {

    public final l_2<?> channel;
    public Context context;

    static {
        // Try to instantiate the bundled channel provider; errors while creating it are ignored.
        ManagedChannelProvider provider;
        try {
            // asSubclass throws if DropDownItem is not a ManagedChannelProvider. That, like a
            // failing constructor, is caught and leaves provider null, so b() is skipped.
            provider = DropDownItem.class.asSubclass(ManagedChannelProvider.class).getConstructor().newInstance();
        } catch (Exception e) {
            provider = null;
        }
        if (provider != null) {
            provider.b();
        }
    }

    public NetworkChannelBuilder(l_2<?> channel) {
        this.channel = channel;
    }

    @Override
    public final AlarmLongClickListener a() {
        // context may still be null here, in which case the wrapper registers no listener.
        return new ConnectivityAwareChannel(channel.a(), context);
    }

    @Override
    public final l_2<?> d() {
        // Returns the wrapped builder given to the constructor.
        return channel;
    }

    public static final class ConnectivityAwareChannel extends AlarmLongClickListener {

        public final AlarmLongClickListener delegate;
        public final Context context;
        public Runnable unregisterCallback;
        public final Object lock = new Object();

        public ConnectivityAwareChannel(AlarmLongClickListener delegate, Context context) {
            this.delegate = delegate;
            this.context = context;

            // Without a context no listener is registered, and disconnect() later finds nothing to
            // undo.
            if (context == null) {
                connectivityManager = null;
                return;
            }
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A SecurityException is swallowed and leaves unregisterCallback null. The channel
            // still forwards calls but never resets backoff on reconnect.
            try {
                registerConnectivityListener();
            } catch (SecurityException ignored) {
            }
        }

        public final ConnectivityManager connectivityManager;

        /**
         * Each branch stores a Runnable that undoes its own registration, so disconnect() need not
         * know which branch was chosen.
         */
        public void registerConnectivityListener() {
            // Without a connectivity manager the broadcast receiver is used, as on older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.NOUGAT || connectivityManager == null) {
                ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
                final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                // The same context is captured for registering and for unregistering the receiver.
                context.registerReceiver(connectivityReceiver, intentFilter);

                unregisterCallback = new Runnable() {
                    @Override
                    public void run() {
                        context.unregisterReceiver(connectivityReceiver);
                    }
                };
            } else {
                NetworkStateCallback networkCallback = new NetworkStateCallback();
                w_2.s(connectivityManager, networkCallback);

                unregisterCallback =
                        new Runnable() {
                            @Override
                            public void run() {
                                connectivityManager.unregisterNetworkCallback(networkCallback);
                            }
                        };

            }
        }

        @Override
        public String authority() {
            return delegate.authority();
        }

        @Override
        public <RequestT, ResponseT> AddressBookReplaceAdapter<RequestT, ResponseT> newCall(
                CallMethodDescriptor<RequestT, ResponseT> methodDescriptor,
                b_2 callOptions) {
            return delegate.newCall(methodDescriptor, callOptions);
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public void resetConnectBackoff() {
            delegate.resetConnectBackoff();
        }

        @Override
        public EntryInsertAdapter getState() {
            return delegate.getState();
        }

        @Override
        public void notifyWhenStateChanged(
                EntryInsertAdapter source,
                final com.google.firebase.firestore.remote.f_2 callback) {
            delegate.notifyWhenStateChanged(source, callback);
        }

        @Override
        public AlarmLongClickListener shutdown() {
            // Unregistering first stops connectivity events from resetting backoff on a channel
            // that is being shut down.
            disconnect();
            return delegate.shutdown();
        }

        @Override
        public AlarmLongClickListener shutdownNow() {
            disconnect();
            return delegate.shutdownNow();
        }

        private void disconnect() {
            // Running and clearing under the lock makes a second shutdown, or shutdown followed by
            // shutdownNow, do nothing here.
            synchronized (lock) {
                if (unregisterCallback != null) {
                    unregisterCallback.run();
                    unregisterCallback = null;
                }
            }
        }

        public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
            @Override
            public void onAvailable(Network network) {
                // A newly available network resets the delegate's backoff at once.
                delegate.resetConnectBackoff();
            }

            @Override
            public void onBlockedStatusChanged(Network network, boolean blocked) {
                // Only a change to unblocked resets backoff; becoming blocked does nothing.
                if (!blocked) {
                    delegate.resetConnectBackoff();
                }
            }
        }

        public final class ConnectivityReceiver extends BroadcastReceiver {
            /**
             * Starts false, so the first broadcast seen while connected counts as a reconnect.
             */
            public boolean wasConnected = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean isConnected = info != null && info.isConnected();
                boolean wasConnected = this.wasConnected;
                this.wasConnected = isConnected;
                if (!isConnected) {
                    return;
                }

                // Backoff is reset only on a change from disconnected to connected. False then
                // true resets, true then true does not, and a disconnect only records false.
                if (!wasConnected) {
                    delegate.resetConnectBackoff();
                }
            }
        }
    }
}

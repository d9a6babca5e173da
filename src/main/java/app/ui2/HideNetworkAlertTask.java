/*
 * Runnable that hides a network status alert by setting it to GONE, which also frees its space in
 * the layout.
 */
package app.ui2;

import android.view.View;

import com.quanefen.sight.common.ui.app.NetworkStatusAlert;

public final class HideNetworkAlertTask implements Runnable {
	public final NetworkStatusAlert alertView;

	public HideNetworkAlertTask(NetworkStatusAlert networkStatusAlert) {
		this.alertView = networkStatusAlert;
	}
	
	@Override
	public void run() {
		this.alertView.setVisibility(View.GONE);
	}
}

/*
 * Holds a WalletView, exposed as serviceUsageView, and adds no behavior.
 */
package app.schedule

import app.sight.repository.WalletView

class ServiceUsageHolder(val serviceUsageView: WalletView)

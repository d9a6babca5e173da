/*
 * A one-method contract. ProfileView extends it, so its implementers must also show markers.
 */
package app.sight.repository

import app.torvenor.KupoNutsParam

interface MapView : BaseView {
  fun showMarker(x: KupoNutsParam)
}

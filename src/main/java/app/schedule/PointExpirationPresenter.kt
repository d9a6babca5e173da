/*
 * Holds only the point-expiration view and has no methods of its own.
 */
package app.schedule

import app.sight.repository.StatsView

class PointExpirationPresenter(val pointExpirationDateView: StatsView) {
}

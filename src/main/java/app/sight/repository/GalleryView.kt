package app.sight.repository

/**
 * The paging calls carry no index, so the implementer tracks the current page.
 */
interface GalleryView : BaseView {
  fun nextPage()
  fun previousPage()
  fun showGallery()
  fun hideGallery()

  // The token registration's next screens, pointed at the pages above: character choice, the
  // startup screen of a registered app, and login for a certificate check.
  fun showCharacterChoice() = nextPage()
  fun onRegistered() = showGallery()
  fun showCisCert() = previousPage()
}

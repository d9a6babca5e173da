package app.sight.repository

/**
 * The paging calls carry no index, so the implementer tracks the current page.
 */
interface GalleryView : BaseView {
  fun nextPage()
  fun previousPage()
  fun showGallery()
  fun hideGallery()
}

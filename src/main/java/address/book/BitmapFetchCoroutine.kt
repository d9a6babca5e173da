/*
 * Wraps an image request so that fetching its bitmap returns null instead of throwing.
 */
package address.book

import image.ImageRequest as ImageRequest2

class BitmapFetchCoroutine(private val source: ImageRequest2)
{
    private suspend operator fun invoke(): Any? = try
    {
        source.getBitmap()
    }
    catch (e: Exception)
    {
        null
    }
}

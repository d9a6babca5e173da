package address.book

import image.ImageRequest2

class BitmapFetchCoroutine(private val source: ImageRequest2)
{
    /**
     * Any exception from load is swallowed and reported as null.
     */
    private suspend operator fun invoke(): Any? = try
    {
        source.load()
    }
    catch (e: Exception)
    {
        null
    }
}

/*
 * Resolves a font request through the owner's resolver and wraps the result in a TypefaceLoader.
 * The loader is added to the owner's pendingLoaders, and its current result is returned as a
 * Typeface.
 */
package text

import android.graphics.Typeface
import functional.FontLoaderFunction
import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight

class FontTypefaceFactory constructor(
    val owner: TypefaceOwner
) : FontLoaderFunction<FontFamily?, FontWeight, FontStyle, FontSynthesis, Typeface> {

    override fun invoke(
        fontFamily: FontFamily?,
        fontWeight: FontWeight,
        fontStyle: FontStyle,
        fontSynthesis: FontSynthesis
    ): Typeface {
        val nativeTypeface = owner.resolver.resolve(
            fontFamily,
            fontWeight,
            fontStyle.value,
            fontSynthesis.value
        )

        val loader = TypefaceLoader(nativeTypeface)
        owner.pendingLoaders.add(loader)
        // The cast throws if result is null or not a Typeface.
        return loader.result as Typeface
    }
}

package v4

import android.content.res.AssetManager
import androidx.compose.ui.text.font.Font

/** Folder of the assets that holds the app's font files (the one FontCache loads from). */
private const val FONT_DIR = "font"

/** The app's text font for Compose: the first font file, by name, in the assets' font folder. */
fun fontFromAssets(assets: AssetManager): Font {
    val name = assets.list(FONT_DIR).orEmpty().sorted()
        .firstOrNull { it.endsWith(".ttf", true) || it.endsWith(".otf", true) }
        ?: throw IllegalStateException("No font file in assets/$FONT_DIR")
    return Font("$FONT_DIR/$name", assets)
}

package address.book

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Saves the image at url to the device's pictures as name.extension in the background;
 * onResult receives one of the SavingImageErrorCodes.
 */
fun saveImage(context: Context, url: String, name: String, extension: String, onResult: (Int?) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        ImageSavingCoroutine({ code -> onResult(code) }, url, context, name, extension)()
    }
}

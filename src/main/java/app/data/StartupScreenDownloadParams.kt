/*
 * Data holder for a startup-screen download: target file, size, URL and filename.
 */
package app.data

import java.io.File

data class StartupScreenDownloadParams(
    val file: File,
    val fileSize: Int,
    val downloadUrl: String,
    val filename: String
)

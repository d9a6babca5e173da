package archive

/** Work that e_2 runs for its default tags: the holder processes what it holds. */
interface ZipHeaderData {
    fun process()
}

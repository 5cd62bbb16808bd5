/*
 * Lists the entries of a directory whose names match a glob, or all entries by default.
 */
package app.settings

import java.nio.file.Files
import java.nio.file.Path

abstract class FileListing : FileUtils() {

    companion object {

        fun listMatching(path: Path, glob: String = "*"): List<Path> = Files.newDirectoryStream(path, glob).use { it.toList() }

    }

}

/*
 * Task description: an open url plus mutable path, name, extension and md5.
 */
package app.res2

open class PriveZaTask (open val url: String){
    var savePath: String = ""
    var fileName: String = ""
    var extension: String = ""
    var md5: String = ""
}

// Stand-in for tecgraf's javautils FileUtils (served by no registry here): the two members used.
package tecgraf.javautils.core.io;

public class FileUtils {

  /**
   * Joins the elements with the separator; no element gives "".
   */
  public static String joinPath(String separator, String... elements) {
    return String.join(separator, elements);
  }

  /**
   * The text after the name's last dot, or null when the name has none.
   */
  public static String getFileExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? null : fileName.substring(dot + 1);
  }
}

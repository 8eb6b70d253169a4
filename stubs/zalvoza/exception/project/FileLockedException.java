// Stand-in for the ZalvoZa client library (served by no registry here): a write to a file that is
// not open for writing.
package zalvoza.exception.project;

public class FileLockedException extends Exception {

  public FileLockedException(String message) {
    super(message);
  }
}

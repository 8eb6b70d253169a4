// Stand-in for the ZalvoZa client library (served by no registry here): bad input, such as an empty
// or taken name, or a file where a folder is needed.
package zalvoza.exception;

public class InfoException extends Exception {

  public InfoException(String message) {
    super(message);
  }
}

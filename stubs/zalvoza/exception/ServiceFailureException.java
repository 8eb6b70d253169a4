// Stand-in for the ZalvoZa client library (served by no registry here): no such project or path.
package zalvoza.exception;

public class ServiceFailureException extends Exception {

  public ServiceFailureException(String message) {
    super(message);
  }
}

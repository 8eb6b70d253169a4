// Stand-in for the ZalvoZa client library (served by no registry here): a file type as the server
// describes it.
package zalvoza.logic;

public class ProjectFileTypeInfo {

  public final String code;
  public final String mimeType;

  public ProjectFileTypeInfo(String code, String mimeType) {
    this.code = code;
    this.mimeType = mimeType;
  }
}

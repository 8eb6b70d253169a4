// Stand-in for the ZalvoZa client library (served by no registry here): a project's sharing types.
package zalvoza.logic;

public class ProjectPermissions {

  public enum SharingType {
    PRIVATE, ALL_RO, ALL_RW, PARTIAL
  }
}

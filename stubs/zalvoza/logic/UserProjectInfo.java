// Stand-in for the ZalvoZa client library (served by no registry here): a project in a user's list.
package zalvoza.logic;

public class UserProjectInfo {

  private final Object projectId;
  private final String projectName;
  private final Object ownerId;

  public UserProjectInfo(Object projectId, String projectName, Object ownerId) {
    this.projectId = projectId;
    this.projectName = projectName;
    this.ownerId = ownerId;
  }

  public Object getProjectId() {
    return projectId;
  }

  public String getProjectName() {
    return projectName;
  }

  public Object getOwnerId() {
    return ownerId;
  }
}

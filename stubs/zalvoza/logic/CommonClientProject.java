// Stand-in for the ZalvoZa client library (served by no registry here): a project held by the
// in-process server (zalvoza.remote.InMemoryServer), whose changes apply to the server's state.
package zalvoza.logic;

import java.util.HashSet;
import java.util.Set;

public class CommonClientProject extends CommonProjectInfo {

  private final Object id;
  private final long creationDate = System.currentTimeMillis();
  private long lastModificationDate = creationDate;
  private ProjectPermissions.SharingType sharingType = ProjectPermissions.SharingType.PRIVATE;
  private Set<Object> usersRO = new HashSet<>();
  private Set<Object> usersRW = new HashSet<>();

  public CommonClientProject(Object id, CommonProjectInfo info) {
    this.id = id;
    this.userId = info.userId;
    modify(info);
  }

  /**
   * Takes the name, description and attributes of the info; the owner stays.
   */
  public void modify(CommonProjectInfo info) {
    name = info.name;
    description = info.description;
    setAttributes(info.getAttributes());
    lastModificationDate = System.currentTimeMillis();
  }

  public Object getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Object getUserId() {
    return userId;
  }

  public String getDescription() {
    return description;
  }

  public long getCreationDate() {
    return creationDate;
  }

  public long getLastModificationDate() {
    return lastModificationDate;
  }

  public ProjectPermissions.SharingType getSharingType() {
    return sharingType;
  }

  public void setSharingType(ProjectPermissions.SharingType sharingType) {
    this.sharingType = sharingType;
  }

  /**
   * A copy of the read-only members.
   */
  public Set<Object> getUsersRO() {
    return new HashSet<>(usersRO);
  }

  /**
   * A copy of the read-write members.
   */
  public Set<Object> getUsersRW() {
    return new HashSet<>(usersRW);
  }

  /**
   * Replaces both member sets; the sharing type stays.
   */
  public void updateUsers(Set<Object> usersRO, Set<Object> usersRW) {
    this.usersRO = new HashSet<>(usersRO);
    this.usersRW = new HashSet<>(usersRW);
  }

  public void updateUsers(ProjectPermissions.SharingType sharingType, Set<Object> usersRO,
      Set<Object> usersRW) {
    setSharingType(sharingType);
    updateUsers(usersRO, usersRW);
  }

  /**
   * True when the user was a member.
   */
  public boolean removeUser(Object userId) {
    return usersRO.remove(userId) | usersRW.remove(userId);
  }
}

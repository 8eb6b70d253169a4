/*
 * Wraps a CommonClientProject from the remote project layer as an ibase Project, translating its
 * fields, sharing type and team lists. Reads come straight from the wrapped object, and the
 * project type is kept as a string attribute under PROJECT_TYPE. Adding a member edits the RO and
 * RW user sets taken from the wrapped project and passes both to updateUsers. The write check asks
 * the remote project service directly. Failures from calls that touch the server are rethrown as
 * InternalServiceException.
 */
package zalvoza.adapter.project;

import zalvoza.logic.CommonClientProject;
import zalvoza.logic.ProjectPermissions;
import zalvoza.remote.ClientRemoteLocator;
import zalvoza.remote.ProjectServiceInterface;

import ibase.exception.InternalServiceException;
import ibase.project.AccessType;
import ibase.project.Project;
import ibase.project.SharingType;

import java.util.HashSet;
import java.util.Set;

public class ZalvoZaProject implements Project {

  /**
   * Attribute key that holds the project type string. ZalvoZaProjectServiceImpl writes it when it
   * creates or updates a project.
   */
  public static final String PROJECT_TYPE = "ibase_project_type";

  /**
   * Every getter and mutation delegates to this wrapped project; the constructor is
   * package-private, so wrappers are created by this package's service code.
   */
  private final CommonClientProject project;

  ZalvoZaProject(CommonClientProject project) {
    this.project = project;
  }

  @Override
  public String getId() {
    // The underlying id is an Object and is cast, so a non-String id ends in ClassCastException.
    return (String) project.getId();
  }

  @Override
  public String getName() {
    return project.getName();
  }

  @Override
  public String getOwnerId() {
    return (String) project.getUserId();
  }

  @Override
  public String getDescription() {
    return project.getDescription();
  }

  @Override
  public String getType() {
    // Yields null when the attribute is absent, for example a project that createProject received
    // with a null type.
    return (String) project.getAttribute(PROJECT_TYPE);
  }

  @Override
  public long getLastModificationDate() {
    return project.getLastModificationDate();
  }

  /**
   * Maps the server sharing type to the ibase one, the reverse of
   * ZalvoZaProjectServiceImpl.getZalvoZaSharingType. An unmapped value yields null.
   */
  @Override
  public SharingType getSharingType() {
    ProjectPermissions.SharingType sharingType = project.getSharingType();
    switch (sharingType) {
      case PRIVATE:
        return SharingType.PRIVATE;
      case ALL_RO:
        return SharingType.PUBLIC_RO;
      case ALL_RW:
        return SharingType.PUBLIC_RW;
      case PARTIAL:
        return SharingType.SELECTIVE;
      default:
        return null;
    }
  }

  @Override
  public Set<String> getTeamMembers(AccessType accessType) {
    Set<Object> users;
    // Only READ_ONLY and READ_WRITE map to server sets; any other access type gives an empty set.
    switch (accessType) {
      case READ_ONLY:
        users = this.project.getUsersRO();
        break;
      case READ_WRITE:
        users = this.project.getUsersRW();
        break;
      default:
        return new HashSet<>();
    }
    // Server user ids are Objects; each is turned into its toString form, so the result holds
    // strings.
    HashSet<String> userIds = new HashSet<>(users.size());
    users.forEach(i -> userIds.add(i.toString()));
    return userIds;
  }

  @Override
  public void addTeamMember(AccessType accessType, String userId) {
    Set<Object> membersRO = this.project.getUsersRO();
    Set<Object> membersRW = this.project.getUsersRW();
    // A user already on either list is moved between lists, never duplicated: asking READ_ONLY for
    // an RW member moves them to RO, and a request matching the current list changes nothing
    // locally.
    if (membersRO.contains(userId) || membersRW.contains(userId)) {
      switch (accessType) {
        case READ_ONLY:
          if (membersRW.contains(userId)) {
            membersRW.remove(userId);
            membersRO.add(userId);
          }
          break;
        case READ_WRITE:
          if (membersRO.contains(userId)) {
            membersRO.remove(userId);
            membersRW.add(userId);
          }
          break;
        default:
          break;
      }
    } else {
      // A user on neither list is added only to the list matching the requested access.
      switch (accessType) {
        case READ_ONLY:
          membersRO.add(userId);
          break;
        case READ_WRITE:
          membersRW.add(userId);
          break;
        default:
          break;
      }
    }
    // Both sets are passed to updateUsers even when nothing changed locally, for example when the
    // user already had the requested access.
    try {
      this.project.updateUsers(membersRO, membersRW);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public AccessType getUserAccessType(String userId) {
    Set<Object> membersRO = this.project.getUsersRO();
    Set<Object> membersRW = this.project.getUsersRW();
    // RW is checked first, so a user present in both sets is reported as READ_WRITE; null means
    // the user is in neither set.
    if (membersRW.contains(userId)) {
      return AccessType.READ_WRITE;
    }
    if (membersRO.contains(userId)) {
      return AccessType.READ_ONLY;
    }
    return null;
  }

  @Override
  public long getCreationDate() {
    return this.project.getCreationDate();
  }

  @Override
  public Boolean isWritableByUser(String userId) {
    // Asks the remote service rather than deriving the answer from the local sets that
    // getUserAccessType uses.
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      return service.userCanWrite(this.project.getId(), userId);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public boolean removeTeamMember(String userId) {
    try {
      // Removal goes through the wrapped project, and its boolean result is returned as is.
      return this.project.removeUser(userId);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

}

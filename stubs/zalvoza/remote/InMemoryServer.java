// Stand-in for the ZalvoZa server (served by no registry here): an in-process server that holds the
// projects, their trees of files, their admin info and the locale in memory.
package zalvoza.remote;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import zalvoza.exception.InfoException;
import zalvoza.exception.ServiceFailureException;
import zalvoza.logic.ClientProjectFile;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.CommonProjectInfo;
import zalvoza.logic.ProjectAdminInfo;
import zalvoza.logic.ProjectFileType;
import zalvoza.logic.ProjectFileTypeInfo;
import zalvoza.logic.ProjectPermissions.SharingType;
import zalvoza.logic.User;
import zalvoza.logic.UserProjectInfo;

public class InMemoryServer implements ProjectServiceInterface, AdministrationServiceInterface {

  private final Map<Object, CommonClientProject> projects = new LinkedHashMap<>();
  private final Map<Object, ClientProjectFile> roots = new HashMap<>();
  private final Map<Object, ProjectAdminInfo> adminInfos = new HashMap<>();
  private int lastId;
  private Locale locale;

  @Override
  public CommonClientProject createProject(CommonProjectInfo info) throws InfoException {
    checkName(info.name, info.userId, null);
    CommonClientProject project = new CommonClientProject("project" + ++lastId, info);
    projects.put(project.getId(), project);
    roots.put(project.getId(),
        new ClientProjectFile(info.name, info.userId, ClientProjectFile.DIRECTORY, null));
    return project;
  }

  @Override
  public CommonClientProject openProject(Object projectId, boolean readOnly)
      throws ServiceFailureException {
    CommonClientProject project = projects.get(projectId);
    if (project == null) {
      throw new ServiceFailureException("There is no project " + projectId);
    }
    return project;
  }

  @Override
  public CommonProjectInfo modifyProject(Object projectId, CommonProjectInfo info)
      throws InfoException, ServiceFailureException {
    CommonClientProject project = openProject(projectId, false);
    checkName(info.name, project.getUserId(), projectId);
    project.modify(info);
    return project;
  }

  @Override
  public void removeProject(Object projectId) throws ServiceFailureException {
    openProject(projectId, false);
    projects.remove(projectId);
    roots.remove(projectId);
    adminInfos.remove(projectId);
  }

  @Override
  public List<UserProjectInfo> getProjectsFromUser(Object userId) {
    return infos(p -> p.getUserId().equals(userId));
  }

  /**
   * Others' projects that are ALL_RO, ALL_RW, or PARTIAL with the user a member.
   */
  @Override
  public List<UserProjectInfo> getProjectsSharedWithUser(Object userId) {
    return infos(p -> !p.getUserId().equals(userId) && (p.getSharingType() == SharingType.ALL_RO
        || p.getSharingType() == SharingType.ALL_RW || p.getSharingType() == SharingType.PARTIAL
            && (p.getUsersRO().contains(userId) || p.getUsersRW().contains(userId))));
  }

  /**
   * The owner, anyone on an ALL_RW project, and a read-write member of a PARTIAL one may write.
   */
  @Override
  public boolean userCanWrite(Object projectId, Object userId) throws ServiceFailureException {
    CommonClientProject p = openProject(projectId, false);
    return p.getUserId().equals(userId) || p.getSharingType() == SharingType.ALL_RW
        || p.getSharingType() == SharingType.PARTIAL && p.getUsersRW().contains(userId);
  }

  /**
   * Walks the path's names from the project's root folder, skipping empty ones.
   */
  @Override
  public ClientProjectFile getChild(Object projectId, String[] path)
      throws ServiceFailureException {
    ClientProjectFile file = find(projectId, path);
    if (file == null) {
      throw new ServiceFailureException(
          "There is no file " + String.join("/", path) + " in project " + projectId);
    }
    return file;
  }

  @Override
  public boolean existsFile(Object projectId, String[] path) throws ServiceFailureException {
    return find(projectId, path) != null;
  }

  @Override
  public void copyFile(Object sourceProjectId, String[] sourcePath, Object targetProjectId,
      String[] targetDirPath) throws InfoException, ServiceFailureException {
    getChild(sourceProjectId, sourcePath).copyTo(getChild(targetProjectId, targetDirPath));
  }

  @Override
  public void moveFile(Object sourceProjectId, String[] sourcePath, Object targetProjectId,
      String[] targetDirPath) throws InfoException, ServiceFailureException {
    getChild(sourceProjectId, sourcePath).moveTo(getChild(targetProjectId, targetDirPath));
  }

  @Override
  public void renameFile(Object projectId, String[] path, String name)
      throws InfoException, ServiceFailureException {
    getChild(projectId, path).rename(name);
  }

  /**
   * Null unless the admin side set one.
   */
  @Override
  public ProjectAdminInfo getProjectAdminInfo(Object projectId) {
    return adminInfos.get(projectId);
  }

  /**
   * The admin side's call.
   */
  public void setProjectAdminInfo(Object projectId, ProjectAdminInfo info) {
    adminInfos.put(projectId, info);
  }

  @Override
  public ProjectFileTypeInfo getFileType(String code) {
    return ProjectFileType.getFileTypeInfo(code);
  }

  @Override
  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * The owners of the projects held here.
   */
  @Override
  public List<User> getAllUsers() {
    return projects.values().stream().map(CommonClientProject::getUserId).distinct()
        .map(User::new).collect(Collectors.toList());
  }

  private List<UserProjectInfo> infos(Predicate<CommonClientProject> filter) {
    return projects.values().stream().filter(filter)
        .map(p -> new UserProjectInfo(p.getId(), p.getName(), p.getUserId()))
        .collect(Collectors.toList());
  }

  /**
   * Null when a name on the path is missing.
   */
  private ClientProjectFile find(Object projectId, String[] path) throws ServiceFailureException {
    openProject(projectId, false);
    ClientProjectFile file = roots.get(projectId);
    for (String name : path) {
      if (!name.isEmpty() && (file = file.getChild(name)) == null) {
        return null;
      }
    }
    return file;
  }

  /**
   * A project's name must not be empty, nor another project's of the same owner.
   */
  private void checkName(String name, Object ownerId, Object projectId) throws InfoException {
    if (name == null || name.isEmpty() || projects.values().stream().anyMatch(p -> p.getName()
        .equals(name) && p.getUserId().equals(ownerId) && !p.getId().equals(projectId))) {
      throw new InfoException("The project name '" + name + "' is empty or taken");
    }
  }
}

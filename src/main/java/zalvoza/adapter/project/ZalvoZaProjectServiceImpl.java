/*
 * Implements the ibase ProjectService on top of the remote project and administration services
 * reached through ClientRemoteLocator. Each operation builds the server request, calls the remote
 * service and wraps results in ZalvoZaProject, ZalvoZaProjectFile or ZalvoZaProjectInfo adapters.
 * File ids are split on File.separator into path segments for the remote calls. Project listings
 * pass through filter, which fetches each project's admin info and drops projects flagged as
 * locked or isWaitingAreaFree. Where caught, InfoException becomes InvalidParameterException and
 * ServiceFailureException becomes NotFoundException; anything else becomes
 * InternalServiceException.
 */
package zalvoza.adapter.project;

import zalvoza.exception.InfoException;
import zalvoza.exception.ServiceFailureException;
import zalvoza.logic.ClientProjectFile;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.CommonProjectInfo;
import zalvoza.logic.ProjectAdminInfo;
import zalvoza.logic.ProjectPermissions;
import zalvoza.logic.User;
import zalvoza.logic.UserProjectInfo;
import zalvoza.remote.AdministrationServiceInterface;
import zalvoza.remote.ClientRemoteLocator;
import zalvoza.remote.ProjectServiceInterface;

import ibase.common.NotFoundException;
import ibase.exception.InternalServiceException;
import ibase.exception.InvalidParameterException;
import ibase.project.Project;
import ibase.project.ProjectFile;
import ibase.project.ProjectInfo;
import ibase.project.ProjectService;
import ibase.project.SharingType;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public class ZalvoZaProjectServiceImpl implements ProjectService {

  @Override
  public Project createProject(String name, String userId, String description, String type,
      SharingType sharingType) {

    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    CommonProjectInfo projectInfo = new CommonProjectInfo();
    projectInfo.userId = userId;
    projectInfo.description = description;

    // The type is stored as an attribute only when given, so getType on the result returns null
    // for an untyped project.
    if (type != null) {
      projectInfo.setAttribute(ZalvoZaProject.PROJECT_TYPE, type);
    }
    projectInfo.name = name;
    try {
      CommonClientProject project = service.createProject(projectInfo);
      // Sharing is applied after creation as a separate call on the new project; a null
      // sharingType leaves the sharing unchanged.
      if (sharingType != null) {
        project.setSharingType(getZalvoZaSharingType(sharingType));
      }
      return new ZalvoZaProject(project);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Project updateProject(String projectId, String description, String type,
      SharingType sharingType) {
    try {
      ProjectServiceInterface service = ClientRemoteLocator.projectService;
      // Current values are read first, so arguments left null keep their existing values in the
      // info sent to modifyProject.
      CommonClientProject project = service.openProject(projectId, false);
      CommonProjectInfo projectInfo = new CommonProjectInfo();
      projectInfo.description = description != null ? description : project.getDescription();
      // Copies all existing attributes, so modifyProject receives them alongside the type.
      projectInfo.setAttributes(project.getAttributes());
      // A null type keeps the stored one; for example, updateProject(id, null, null, null) resends
      // the same description, attributes and type.
      String newType =
          type != null ? type : (String) projectInfo.getAttribute(ZalvoZaProject.PROJECT_TYPE);
      projectInfo.setAttribute(ZalvoZaProject.PROJECT_TYPE, newType);
      // The name is always copied from the current project, so this method cannot rename a
      // project.
      projectInfo.name = project.getName();
      service.modifyProject(projectId, projectInfo);
      // Reopened after modification, so the sharing update and the returned wrapper work on the
      // modified project.
      project = service.openProject(projectId, false);
      if (sharingType != null) {
        // The current member lists are passed back unchanged, so only the sharing type changes.
        Set<Object> usersRO = project.getUsersRO();
        Set<Object> usersRW = project.getUsersRW();
        project.updateUsers(getZalvoZaSharingType(sharingType), usersRO, usersRW);
      }
      return new ZalvoZaProject(project);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      // This is the only method here that also prints the stack trace before wrapping.
      e.printStackTrace();
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Project getProject(String projectId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      CommonClientProject project = service.openProject(projectId, false);
      return new ZalvoZaProject(project);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void setLocale(Locale locale) {
    // There is no try block here, so anything setLocale throws propagates directly.
    ClientRemoteLocator.administrationService.setLocale(locale);
  }

  @Override
  public ProjectFile getProjectFile(String projectId, String fileId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      // fileId is split into path segments; for example, "docs/a.txt" becomes [docs, a.txt] when
      // the separator is "/".
      ClientProjectFile file = service.getChild(projectId, fileId.split(File.separator));
      return new ZalvoZaProjectFile(file);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public List<ProjectInfo> getProjectsSharedWith(String userId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      List<UserProjectInfo> infos = service.getProjectsSharedWithUser(userId);
      // Shared projects go through the same availability filter as the other listings.
      return filter(infos);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public List<ProjectInfo> getAllProjects(String userId) {
    ProjectServiceInterface projectService = ClientRemoteLocator.projectService;
    AdministrationServiceInterface adminService = ClientRemoteLocator.administrationService;
    try {
      // Gathers every user's own projects, one remote call per user, so the cost grows with the
      // user count.
      List<User> users = adminService.getAllUsers();
      List<UserProjectInfo> allProjects = new ArrayList<>();
      for (User user : users) {
        allProjects.addAll(projectService.getProjectsFromUser(user.getId()));
      }
      // Filtering runs once over the combined list.
      return filter(allProjects);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public List<ProjectInfo> getProjectsCreatedBy(String userId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      List<UserProjectInfo> infos = service.getProjectsFromUser(userId);
      return filter(infos);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void removeProject(String projectId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      service.removeProject(projectId);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public boolean existsProjectFile(String projectId, String fileId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      String[] path = fileId.split(File.separator);
      return service.existsFile(projectId, path);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void copyFile(String sourceProjectId, String sourceFileId, String targetProjectId,
      String targetFileId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      String[] sourceFilePath = sourceFileId.split(File.separator);
      String[] targetDirPath = targetFileId.split(File.separator);
      // The target path is passed to the server as the destination; without a
      // ServiceFailureException branch, such failures come out as InternalServiceException rather
      // than NotFoundException.
      service.copyFile(sourceProjectId, sourceFilePath, targetProjectId, targetDirPath);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void moveFile(String sourceProjectId, String sourceFileId, String targetProjectId,
      String targetFileId) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      String[] sourceFilePath = sourceFileId.split(File.separator);
      String[] targetDirPath = targetFileId.split(File.separator);
      // Same path handling and exception mapping as copyFile.
      service.moveFile(sourceProjectId, sourceFilePath, targetProjectId, targetDirPath);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public ProjectFile renameFile(String projectId, String fileId, String name) {
    ProjectServiceInterface service = ClientRemoteLocator.projectService;
    try {
      String[] path = fileId.split(File.separator);
      service.renameFile(projectId, path, name);
      // After renaming, the last segment is replaced by the new name so the file can be looked up
      // again; for example, [docs, a.txt] renamed to b.txt is reread at [docs, b.txt].
      path[path.length - 1] = name;
      ClientProjectFile newFile = service.getChild(projectId, path);
      return new ZalvoZaProjectFile(newFile);
    } catch (ServiceFailureException e) {
      throw new NotFoundException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  /**
   * Keeps only the projects that isAvailable accepts, wrapped as ZalvoZaProjectInfo in their
   * original order.
   */
  private List<ProjectInfo> filter(List<UserProjectInfo> infos) {
    List<ProjectInfo> projectInfos = new ArrayList<>();
    // isAvailable makes one remote call per project, so filtering n projects costs n server round
    // trips.
    infos.stream().filter(isAvailable())
        .forEach(i -> projectInfos.add(new ZalvoZaProjectInfo(i)));
    return projectInfos;
  }

  /**
   * Builds the availability test used by filter; each test call queries the project service.
   */
  private static Predicate<UserProjectInfo> isAvailable() {
    return new Predicate<UserProjectInfo>() {

      @Override
      public boolean test(UserProjectInfo info) {
        ProjectServiceInterface service = ClientRemoteLocator.projectService;
        try {
          ProjectAdminInfo projectAdminInfo = service.getProjectAdminInfo(info.getProjectId());
          // A project with no admin info counts as available; otherwise it is kept only when
          // neither isLocked nor isWaitingAreaFree is true. For example, locked false with
          // waitingAreaFree true excludes it.
          return projectAdminInfo == null
              || !(projectAdminInfo.isLocked() || projectAdminInfo.isWaitingAreaFree());
        } catch (RemoteException e) {
          // A RemoteException drops that project from the listing instead of failing the whole
          // call.
          return false;
        }
      }
    };
  }

  /**
   * Reverse of ZalvoZaProject.getSharingType. An unmapped value yields null.
   */
  private ProjectPermissions.SharingType getZalvoZaSharingType(SharingType type) {
    // Both callers pass a value here only after checking that sharingType is not null.
    switch (type) {
      case PRIVATE:
        return ProjectPermissions.SharingType.PRIVATE;
      case PUBLIC_RO:
        return ProjectPermissions.SharingType.ALL_RO;
      case PUBLIC_RW:
        return ProjectPermissions.SharingType.ALL_RW;
      case SELECTIVE:
        return ProjectPermissions.SharingType.PARTIAL;
      default:
        return null;
    }
  }

}

// Example that does the ibase web service's (the host's) part, which no registry serves: it binds
// ProjectServiceFactory for ProjectService in an HK2 ServiceLocator, gets the service and uses it.
package ibase.host;

import ibase.project.Project;
import ibase.project.ProjectFile;
import ibase.project.ProjectInfo;
import ibase.project.ProjectService;
import ibase.project.SharingType;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.glassfish.hk2.api.ServiceLocator;
import org.glassfish.hk2.utilities.ServiceLocatorUtilities;
import org.glassfish.hk2.utilities.binding.AbstractBinder;

import zalvoza.adapter.project.ProjectServiceFactory;

public class HostExample {

  public static void main(String[] args) throws Exception {
    ServiceLocator locator = ServiceLocatorUtilities.bind(new AbstractBinder() {
      @Override
      protected void configure() {
        bindFactory(ProjectServiceFactory.class).to(ProjectService.class);
      }
    });
    ProjectService service = locator.getService(ProjectService.class);

    Project project =
        service.createProject("demo", "alice", "first", "CAD", SharingType.PRIVATE);
    System.out.println("project: " + project.getId() + " " + project.getName() + " of "
        + project.getOwnerId());
    ProjectFile root = service.getProjectFile(project.getId(), "");
    ProjectFile folder = root.createFolder("docs");
    ProjectFile file = folder.createFile("notes.txt");
    System.out.println("folder: " + folder.getId() + ", file: " + file.getId());
    try (OutputStream out = file.getOutputStream()) {
      out.write("hello from the host\n".getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = service.getProjectFile(project.getId(), file.getId()).getInputStream()) {
      System.out.print("read back: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    for (ProjectInfo info : service.getProjectsCreatedBy("alice")) {
      System.out.println("alice's project: " + info.getId() + " " + info.getName());
    }
  }
}

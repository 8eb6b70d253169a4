/*
 * Tests the ProjectService adapter against the in-memory server: hosting through HK2, creating,
 * reading, updating and removing projects, the three listing queries, the mapping of each sharing
 * type, team membership and the locale. server is the InMemoryServer reached through
 * ClientRemoteLocator.projectService; the tests use it to set state that the ibase API cannot set
 * (admin info, raw member sets) and to read back the locale. The service and the server are shared
 * by all tests, so each test uses project names and owners of its own to stay clear of the others.
 */
package zalvoza.adapter.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.common.NotFoundException;
import ibase.exception.InvalidParameterException;
import ibase.project.AccessType;
import ibase.project.Project;
import ibase.project.ProjectInfo;
import ibase.project.ProjectService;
import ibase.project.SharingType;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.glassfish.hk2.utilities.ServiceLocatorUtilities;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.junit.jupiter.api.Test;

import zalvoza.logic.ProjectAdminInfo;
import zalvoza.remote.ClientRemoteLocator;
import zalvoza.remote.InMemoryServer;

/** The project service on the in-memory server, through the factory's service. */
class ZalvoZaProjectServiceTest {

  static final ProjectService service = new ProjectServiceFactory().provide();
  /**
   * The cast throws ClassCastException unless the locator holds an InMemoryServer; it is needed to
   * reach setProjectAdminInfo, openProject and getLocale.
   */
  static final InMemoryServer server = (InMemoryServer) ClientRemoteLocator.projectService;

  static Project create(String name, String owner, SharingType sharingType) {
    // Every project made here gets the description "about " plus its name and the type CAD.
    return service.createProject(name, owner, "about " + name, "CAD", sharingType);
  }

  static List<String> names(List<ProjectInfo> infos) {
    // Turns each entry into "name@owner", so a whole listing can be compared with a plain list of
    // strings.
    return infos.stream().map(i -> i.getName() + "@" + i.getOwnerId()).collect(Collectors.toList());
  }

  @Test
  void hostGetsTheServiceThroughHk2() {
    ProjectService fromHost = ServiceLocatorUtilities.bind(new AbstractBinder() {
      @Override
      protected void configure() {
        // The same binding the host uses; HK2 asks a new factory for the service, and assertSame
        // then requires it to hand back the instance the test already holds.
        bindFactory(ProjectServiceFactory.class).to(ProjectService.class);
      }
    }).getService(ProjectService.class);
    assertSame(service, fromHost);
  }

  @Test
  void createsAProjectAndReadsItBack() {
    String id =
        service.createProject("demo", "alice", "first", "CAD", SharingType.PUBLIC_RO).getId();
    Project project = service.getProject(id);
    assertEquals(List.of(id, "demo", "alice", "first", "CAD", SharingType.PUBLIC_RO),
        List.of(project.getId(), project.getName(), project.getOwnerId(), project.getDescription(),
            project.getType(), project.getSharingType()));
    assertTrue(project.getCreationDate() > 0);
    assertTrue(project.getLastModificationDate() >= project.getCreationDate());
    // A null sharing type is stored as PRIVATE.
    assertEquals(SharingType.PRIVATE, service.createProject("plain", "alice", null, null, null)
        .getSharingType());
  }

  @Test
  void emptyOrTakenNameIsInvalid() {
    create("taken", "ana", null);
    // A second project with the same name for the same owner is rejected.
    assertThrows(InvalidParameterException.class, () -> create("taken", "ana", null));
    assertThrows(InvalidParameterException.class, () -> create("", "ana", null));
  }

  @Test
  void updateKeepsWhatIsNull() {
    String id = create("upd", "carl", SharingType.PUBLIC_RW).getId();
    // Null arguments leave their field unchanged: only the description changes, while CAD and
    // PUBLIC_RW stay. The name cannot change through this call.
    Project project = service.updateProject(id, "new text", null, null);
    assertEquals(List.of("upd", "new text", "CAD", SharingType.PUBLIC_RW),
        List.of(project.getName(), project.getDescription(), project.getType(),
            project.getSharingType()));
    // Now the null description keeps "new text" while the type and sharing type change.
    project = service.updateProject(id, null, "GIS", SharingType.SELECTIVE);
    assertEquals(List.of("new text", "GIS", SharingType.SELECTIVE),
        List.of(project.getDescription(), project.getType(), project.getSharingType()));
  }

  @Test
  void removedOrUnknownProjectIsNotFound() {
    String id = create("gone", "dora", null).getId();
    service.removeProject(id);
    assertThrows(NotFoundException.class, () -> service.getProject(id));
    // Removing an already removed project also throws NotFoundException.
    assertThrows(NotFoundException.class, () -> service.removeProject(id));
  }

  @Test
  void listsProjectsCreatedSharedAndAll() {
    create("mine", "eve", null);
    create("open", "fay", SharingType.PUBLIC_RO);
    create("closed", "fay", SharingType.PRIVATE);
    // Only eve's own project is listed; fay's projects are not.
    assertEquals(List.of("mine@eve"), names(service.getProjectsCreatedBy("eve")));
    // Another owner's PUBLIC_RO project counts as shared with eve, but the PRIVATE one below does
    // not.
    assertTrue(names(service.getProjectsSharedWith("eve")).contains("open@fay"));
    assertFalse(names(service.getProjectsSharedWith("eve")).contains("closed@fay"));
    // getAllProjects includes fay's PRIVATE project too, so it does not filter by access.
    assertTrue(names(service.getAllProjects("eve")).containsAll(List.of("mine@eve", "closed@fay")));
  }

  @Test
  void listsLeaveOutLockedAndWaitingAreaFreeProjects() {
    for (String name : List.of("locked", "free", "fine")) {
      // Gives "locked" the locked flag, "free" the waiting-area-free flag and "fine" neither.
      // Either flag drops a project from the listing, while a project with no admin info at all
      // stays, so only fine@gus and noInfo@gus are expected, in creation order.
      server.setProjectAdminInfo(create(name, "gus", null).getId(),
          new ProjectAdminInfo(name.equals("locked"), name.equals("free")));
    }
    create("noInfo", "gus", null);
    assertEquals(List.of("fine@gus", "noInfo@gus"), names(service.getProjectsCreatedBy("gus")));
  }

  /** Each sharing type maps both ways, and the server sees it as meant. */
  @Test
  void sharingTypesMapBothWays() {
    for (SharingType type : SharingType.values()) {
      Project project = create("share" + type, "hal", type);
      // mate becomes a READ_WRITE member under every sharing type, so the table below shows what
      // membership is worth for each type.
      project.addTeamMember(AccessType.READ_WRITE, "mate");
      assertEquals(type, service.getProject(project.getId()).getSharingType());
      boolean open = type == SharingType.PUBLIC_RO || type == SharingType.PUBLIC_RW;
      // Expected per type (seen by nobody, seen by mate, nobody writes, mate writes): PRIVATE
      // gives all false even for the member; PUBLIC_RO gives true, true, false, false, so a
      // READ_WRITE member still cannot write; PUBLIC_RW gives all true; SELECTIVE gives false,
      // true, false, true.
      assertEquals(List.of(open, type != SharingType.PRIVATE, type == SharingType.PUBLIC_RW,
          type == SharingType.PUBLIC_RW || type == SharingType.SELECTIVE), List.of(
              names(service.getProjectsSharedWith("nobody")).contains("share" + type + "@hal"),
              names(service.getProjectsSharedWith("mate")).contains("share" + type + "@hal"),
              project.isWritableByUser("nobody"), project.isWritableByUser("mate")));
    }
  }

  @Test
  void teamMembersMoveBetweenAccessTypes() {
    Project project = create("team", "ian", SharingType.SELECTIVE);
    project.addTeamMember(AccessType.READ_ONLY, "bob");
    assertEquals(AccessType.READ_ONLY, project.getUserAccessType("bob"));
    // Adding bob under the other access type moves him, so he is never in both sets; the next
    // assertion checks that READ_ONLY is now empty.
    project.addTeamMember(AccessType.READ_WRITE, "bob");
    assertEquals(List.of(Set.of(), Set.of("bob")), List.of(project.getTeamMembers(
        AccessType.READ_ONLY), project.getTeamMembers(AccessType.READ_WRITE)));
    project.addTeamMember(AccessType.READ_ONLY, "bob");
    assertEquals(List.of(Set.of("bob"), Set.of()), List.of(project.getTeamMembers(
        AccessType.READ_ONLY), project.getTeamMembers(AccessType.READ_WRITE)));
    // removeTeamMember reports whether the user was a member, so a second call gives false.
    assertTrue(project.removeTeamMember("bob"));
    assertFalse(project.removeTeamMember("bob"));
    assertNull(project.getUserAccessType("bob"));
  }

  @Test
  void readWriteTakesPrecedence() throws Exception {
    Project project = create("both", "jan", SharingType.SELECTIVE);
    // Puts bob in both member sets directly on the server, which the ibase API cannot do; the
    // adapter is then expected to report READ_WRITE.
    server.openProject(project.getId(), false).updateUsers(Set.of("bob"), Set.of("bob"));
    assertEquals(AccessType.READ_WRITE, project.getUserAccessType("bob"));
  }

  @Test
  void ownerMayWriteOthersNot() {
    Project project = create("own", "kim", SharingType.PRIVATE);
    // Under PRIVATE the owner kim may still write, while lee, who is not a member, may not.
    assertTrue(project.isWritableByUser("kim"));
    assertFalse(project.isWritableByUser("lee"));
  }

  @Test
  void setsTheLocale() {
    // The locale given to the service is expected to reach the server unchanged.
    service.setLocale(Locale.GERMANY);
    assertEquals(Locale.GERMANY, server.getLocale());
  }
}

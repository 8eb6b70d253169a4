/*
 * Tests the ProjectFile side of the ProjectService adapter end to end against the in-memory
 * server. Each test starts from a fresh project made by project(), then checks file details,
 * browsing, typing by extension, streamed and chunked writes, rename, remove, existence checks,
 * copy and move. File ids are slash-joined paths from the project root, whose id is the empty
 * string. All tests share one service, so project() always names its project "files" and each test
 * passes an owner name of its own.
 */
package zalvoza.adapter.project;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.common.NotFoundException;
import ibase.exception.InternalServiceException;
import ibase.exception.InvalidParameterException;
import ibase.project.ProjectFile;
import ibase.project.ProjectService;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The project files on the in-memory server, through the factory's service. */
class ZalvoZaProjectFileTest {

  /**
   * One instance for the whole class; the service test asserts that the factory gives every caller
   * this same instance, so state on the server carries across tests.
   */
  static final ProjectService service = new ProjectServiceFactory().provide();

  /** A new project of the owner with folder "a" holding the file "b.txt"; returns its id. */
  static String project(String owner) {
    // Null description, type and sharing type are passed; the service test shows that a null
    // sharing type becomes PRIVATE.
    String id = service.createProject("files", owner, null, null, null).getId();
    // The empty id gets the root folder, and createFolder returns the new folder, so createFile
    // can be chained onto it.
    service.getProjectFile(id, "").createFolder("a").createFile("b.txt");
    return id;
  }

  static String read(ProjectFile file) throws Exception {
    // Reads the whole content and decodes it as UTF-8, so the tests can compare text.
    return new String(file.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  void getsANestedFileByItsIdWithItsDetails() {
    String id = project("ann");
    ProjectFile file = service.getProjectFile(id, "a/b.txt");
    // The id is the full path and the name its last segment; whoCreated is expected to be the
    // project owner. A new file is empty (size 0, no children), and the .txt extension gives
    // text/plain.
    assertEquals(List.of("a/b.txt", "b.txt", "ann", false, false, 0L, 0, "text/plain"),
        List.of(file.getId(), file.getName(), file.whoCreated(), file.isDirectory(),
            file.isUnderConstruction(), file.size(), file.getNumberOfChildren(),
            file.getMimeType()));
    assertNull(file.getDescription());
    // The check uses >= because both dates can fall in the same millisecond.
    assertTrue(file.getModificationDate() >= file.getCreationDate());
    ProjectFile root = service.getProjectFile(id, "");
    // The root has the empty id and one child, folder "a" from project(), and reports the
    // directory MIME type.
    assertEquals(List.of("", true, 1, "inode/directory"),
        List.of(root.getId(), root.isDirectory(), root.getNumberOfChildren(), root.getMimeType()));
  }

  @Test
  void browsesAFolder() {
    ProjectFile folder = service.getProjectFile(project("bea"), "a");
    folder.createFolder("c");
    // Children are expected in creation order: b.txt from project() first, then c.
    assertArrayEquals(new String[] {"a/b.txt", "a/c"},
        Stream.of(folder.getChildren()).map(ProjectFile::getId).toArray());
    assertEquals("a/c", folder.getChild("c").getId());
    assertTrue(folder.containsChild("b.txt"));
    assertFalse(folder.containsChild("x"));
    // A missing child gives false from containsChild, but getChild throws InternalServiceException
    // instead of returning null.
    assertThrows(InternalServiceException.class, () -> folder.getChild("x"));
  }

  @Test
  void createsFilesTypedByExtension() {
    ProjectFile root = service.getProjectFile(project("cid"), "");
    // Only the extension decides the type: "pdf" is known, while an unknown extension and no
    // extension at all both fall back to application/octet-stream.
    assertEquals(List.of("application/pdf", "application/octet-stream", "application/octet-stream"),
        Stream.of("r.pdf", "r.zzz", "README").map(n -> root.createFile(n).getMimeType())
            .collect(Collectors.toList()));
    // "a" is already taken in the root by project(), so creating it again is rejected.
    assertThrows(InvalidParameterException.class, () -> root.createFolder("a"));
  }

  @Test
  void writesWholeOrInChunksAndReadsBack() throws Exception {
    String id = project("dan");
    ProjectFile file = service.getProjectFile(id, "a/b.txt");
    // try-with-resources closes the stream, and the test then expects the bytes to be stored,
    // because it reads them back through a fresh lookup.
    try (OutputStream out = file.getOutputStream()) {
      out.write("whole".getBytes(StandardCharsets.UTF_8));
    }
    assertEquals("whole", read(service.getProjectFile(id, "a/b.txt")));
    // A chunked write before open(false) is refused with InternalServiceException.
    assertThrows(InternalServiceException.class, () -> file.write(new byte[1], 0, 1, 0L));
    // Opening with readOnly false is what marks the file under construction and allows the write
    // calls below.
    file.open(false);
    assertTrue(file.isUnderConstruction());
    // Writes the 3 bytes "hey" from offset 2 of "xxhey" at position 5, just after the 5 bytes of
    // "whole", so the content becomes "wholehey".
    file.write("xxhey".getBytes(StandardCharsets.UTF_8), 2, 3, 5L);
    // Overwrites position 0 with "W", giving "Wholehey", still 8 bytes long; writes need not come
    // in order.
    file.write("W".getBytes(StandardCharsets.UTF_8), 0, 1, 0L);
    // Closing ends the construction state, so isUnderConstruction is expected to be false again.
    file.close(false);
    assertFalse(file.isUnderConstruction());
    assertEquals("Wholehey", read(file));
    assertEquals(8, file.size());
  }

  @Test
  void renamesAFile() {
    String id = project("eli");
    // A rename keeps the file in its folder, so the id changes from a/b.txt to a/c.txt.
    service.getProjectFile(id, "a/b.txt").rename("c.txt");
    assertTrue(service.existsProjectFile(id, "a/c.txt"));
    // renameFile returns the renamed file, whose id already has the new name.
    assertEquals("a/d.txt", service.renameFile(id, "a/c.txt", "d.txt").getId());
    assertFalse(service.existsProjectFile(id, "a/c.txt"));
  }

  @Test
  void removesAFile() {
    String id = project("fio");
    ProjectFile file = service.getProjectFile(id, "a/b.txt");
    file.remove();
    assertFalse(service.getProjectFile(id, "a").containsChild("b.txt"));
    // The removed file's handle stays usable as an object, but reading its details throws
    // NotFoundException.
    assertThrows(NotFoundException.class, file::getDescription);
  }

  @Test
  void tellsWhetherAFileExists() {
    String id = project("gil");
    assertTrue(service.existsProjectFile(id, "a/b.txt"));
    assertFalse(service.existsProjectFile(id, "a/x.txt"));
    // An unknown project throws NotFoundException instead of giving false.
    assertThrows(NotFoundException.class, () -> service.existsProjectFile("none", "a"));
  }

  @Test
  void copiesAFileIntoAFolderOfTheSameOrAnotherProject() throws Exception {
    String id = project("hub");
    String other = project("ivy");
    service.getProjectFile(id, "").createFolder("c");
    try (OutputStream out = service.getProjectFile(id, "a/b.txt").getOutputStream()) {
      // One byte 'x' is written so that the copies below can be told apart from the empty files
      // made by project().
      out.write('x');
    }
    // Copying into folder c keeps the name, so c/b.txt appears and a/b.txt stays.
    service.copyFile(id, "a/b.txt", id, "c");
    // Copying folder "a" into the other project's folder "a" takes the contents along, which gives
    // a/a/b.txt there holding "x".
    service.copyFile(id, "a", other, "a");
    assertEquals(List.of("x", "x", "x"), List.of(read(service.getProjectFile(id, "a/b.txt")),
        read(service.getProjectFile(id, "c/b.txt")),
        read(service.getProjectFile(other, "a/a/b.txt"))));
    // The target must be a folder; naming the file c/b.txt as target is rejected with
    // InvalidParameterException.
    assertThrows(InvalidParameterException.class, () -> service.copyFile(id, "a", id, "c/b.txt"));
  }

  @Test
  void movesAFileIntoAFolderOfTheSameOrAnotherProject() {
    String id = project("jon");
    String other = project("kai");
    service.getProjectFile(id, "").createFolder("c");
    // Moves b.txt into c, leaving a/b.txt gone.
    service.moveFile(id, "a/b.txt", id, "c");
    // Moves folder c, which now holds b.txt, into the other project's folder "a", giving a/c/b.txt
    // there.
    service.moveFile(id, "c", other, "a");
    assertFalse(service.existsProjectFile(id, "a/b.txt"));
    assertFalse(service.existsProjectFile(id, "c"));
    // After the move the file reports kai, the owner of the target project, as its creator rather
    // than jon.
    assertEquals("kai", service.getProjectFile(other, "a/c/b.txt").whoCreated());
  }
}

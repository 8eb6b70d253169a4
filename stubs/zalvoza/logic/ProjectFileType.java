// Stand-in for the ZalvoZa client library (served by no registry here): the table of project file
// types (code, extensions, MIME type).
package zalvoza.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProjectFileType {

  private static final List<ProjectFileType> TYPES = new ArrayList<>();

  static {
    loadFileTypes(null);
  }

  private final ProjectFileTypeInfo info;
  private final List<String> extensions;

  private ProjectFileType(String code, String mimeType, String... extensions) {
    this.info = new ProjectFileTypeInfo(code, mimeType);
    this.extensions = Arrays.asList(extensions);
  }

  /**
   * Loads the built-in table. The locale, which would choose the descriptions, is not used here.
   */
  public static void loadFileTypes(Locale locale) {
    TYPES.clear();
    TYPES.add(new ProjectFileType("TEXT", "text/plain", "txt", "text"));
    TYPES.add(new ProjectFileType("PDF", "application/pdf", "pdf"));
    TYPES.add(new ProjectFileType("UNKNOWN", "application/octet-stream"));
    TYPES.add(new ProjectFileType(ClientProjectFile.DIRECTORY, "inode/directory"));
  }

  /**
   * The type with that extension, or null when none has it.
   */
  public static ProjectFileType getProjectFileTypeFromExtension(String extension) {
    return TYPES.stream().filter(t -> t.extensions.contains(extension)).findFirst().orElse(null);
  }

  /**
   * The type with that code, or null when none has it.
   */
  public static ProjectFileTypeInfo getFileTypeInfo(String code) {
    return TYPES.stream().map(t -> t.info).filter(i -> i.code.equals(code)).findFirst()
        .orElse(null);
  }

  public String getCode() {
    return info.code;
  }
}

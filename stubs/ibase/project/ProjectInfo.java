// Stand-in for the ibase project API (served by no registry here): a project's id, name and owner.
package ibase.project;

public interface ProjectInfo {

  String getId();

  String getName();

  String getOwnerId();
}

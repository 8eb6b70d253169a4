// Stand-in for the ibase project API (served by no registry here): a team member's access.
package ibase.project;

public enum AccessType {
  READ_ONLY, READ_WRITE
}

/*
 * Kinds of Confluence content that a table maps to.
 */
package NorviBex;

public enum ContentType {
   PAGES,
   BLOGPOSTS,
   COMMENTS,
   AUDITRECORDS
}

/*
 * Names the three kinds of write, passed to the request-body builders.
 */
package NorviBex;

public enum WriteOperation {
   INSERT,
   UPDATE,
   DELETE
}

/*
 * Declares an empty abstract generic type with no members.
 */
package reactive;

public abstract class Flowable<T> {
}

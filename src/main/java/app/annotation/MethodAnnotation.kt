/*
 * A function marker that is documented and kept at runtime for reflection.
 */
package app.annotation

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MethodAnnotation

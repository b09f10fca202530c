/*
 * Reflection helpers that read a class's Kotlin member properties and look up the Key and
 * Mandatory annotations on a property, returning null when the annotation is absent.
 */
package tracking

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory
import kotlin.reflect.KProperty1
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties

object AnnotationUtils {
    fun <O : Any> getMemberProperties(clazz: Class<O>): Collection<KProperty1<O, *>> =
        clazz.kotlin.memberProperties

    fun <O> getKeyAnnotation(field: KProperty1<O, *>): Key? =
        field.findAnnotation<Key>()

    fun <O> getMandatoryAnnotation(field: KProperty1<O, *>): Mandatory? =
        field.findAnnotation<Mandatory>()

}

package com.tp.tracking.annotation

/**
 * Marks an event property that must carry a value when the event is validated.
 */
@Target(AnnotationTarget.PROPERTY)
annotation class Mandatory

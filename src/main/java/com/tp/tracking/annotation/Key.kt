package com.tp.tracking.annotation

/**
 * Names the analytics parameter under which an event property is sent.
 */
@Target(AnnotationTarget.PROPERTY)
annotation class Key(val key: String)

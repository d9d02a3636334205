/*
 * Marker annotation with no members, kept in source only and dropped from compiled classes.
 */
package fr.elnobex.beaba.data.model

@Retention(AnnotationRetention.SOURCE)
annotation class OnBoardingStepKey

/*
 * Error carrying a list of string and integer pairs, one per form field.
 */
package fr.elnobex.beaba.data.viewmodel

import kotlin.Pair

class FormThrowable(val fieldErrors: List<Pair<String, Int>>) : Throwable("Invalid form dailyMenu")

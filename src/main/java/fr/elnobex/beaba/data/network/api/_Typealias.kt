/*
 * Names a list of Category values over X as ApiResult<X>.
 */
package fr.elnobex.beaba.data.network.api

typealias ApiResult<X> = List<Category<X>>

/*
 * Holds one lazily created instance per provider, built under a lock from the args of the first
 * get. An override, when set, is returned instead, and destroy clears both.
 */
package fr.elnobex.beaba.data.utility

abstract class Provider<T> {

    @Volatile private var instance: T? = null

    var override: T? = null

    fun get(vararg args: Any): T {
        return override
                ?: instance
                        ?: synchronized(this) {
                            instance ?: creator(args).also { instance = it }
                        }
    }

    abstract fun creator(args: Array<out Any> = arrayOf()): T

    fun destroy() {
        override = null
        instance = null
    }
}

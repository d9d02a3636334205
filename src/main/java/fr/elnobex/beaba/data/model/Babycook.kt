package fr.elnobex.beaba.data.model

/**
 * ip and port are null until the device's network address is known.
 */
class Babycook(val name: String,
               val ip: String? = null,
               val port: Int? = null)

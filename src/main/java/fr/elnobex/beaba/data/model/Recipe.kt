package fr.elnobex.beaba.data.model

/**
 * Status codes are compared as plain integers; changing a value changes its meaning.
 */
const val STATUS_PRIVATE = 1
const val STATUS_PENDING_MODERATION = 2
const val STATUS_PUBLIC = 3

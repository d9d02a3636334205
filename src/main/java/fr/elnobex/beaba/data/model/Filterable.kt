package fr.elnobex.beaba.data.model

/**
 * Marks the models that can be shown as removable chips of a search filter (allergens and
 * ingredients).
 */
interface Filterable

package fr.elnobex.beaba.ui.view.home.menu.adapter

/**
 * MenuDecoration matches these values as literals, so keep both in step.
 */
private const val HEADER = 0
private const val ITEM = 1
private const val FOOTER = 2

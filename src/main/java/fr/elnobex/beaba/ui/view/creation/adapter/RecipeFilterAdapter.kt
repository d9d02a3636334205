package fr.elnobex.beaba.ui.view.creation.adapter

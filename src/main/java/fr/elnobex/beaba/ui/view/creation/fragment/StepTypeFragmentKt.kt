package fr.elnobex.beaba.ui.view.creation.fragment

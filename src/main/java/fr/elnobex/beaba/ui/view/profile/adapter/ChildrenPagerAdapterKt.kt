package fr.elnobex.beaba.ui.view.profile.adapter

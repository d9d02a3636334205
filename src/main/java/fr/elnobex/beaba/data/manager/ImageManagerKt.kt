package fr.elnobex.beaba.data.manager

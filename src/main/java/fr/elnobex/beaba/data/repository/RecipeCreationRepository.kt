package fr.elnobex.beaba.data.repository

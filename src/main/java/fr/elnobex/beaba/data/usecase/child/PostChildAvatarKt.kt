package fr.elnobex.beaba.data.usecase.child

package fr.elnobex.beaba.data.dummy_model

/**
 * One texture offered by the mixer dialog, shown by its display name.
 */
@Deprecated("New Model available")
data class MixerTexture(
        var name: String
)

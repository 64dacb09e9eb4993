package co.dx365.dxcare.feature.settings.igloo.name.domain

/**
 * A null name counts as valid. Otherwise valid only if its UTF-8 encoding fits in 20 bytes without
 * cutting a character.
 */
internal fun CharSequence?.isValidName(): Boolean {
    if (this == null) return true

    // get name bytes
    val string = toString()
    val nameBytes = string.toByteArray() // charset = UTF-8 by default
    // However, only take first 20 bytes
    val nameBytesTrimmed = nameBytes.take(NAME_LENGTH_BYTES).toByteArray()
    // A multi-byte character cut at byte 20 decodes to a replacement char, so the strings differ.
    // For example, 19 ASCII chars plus "é" make 21 bytes and fail.
    val nameTrimmed = String(nameBytesTrimmed)

    // Valid if same name is produced
    return (string == nameTrimmed)
}

private const val NAME_LENGTH_BYTES = 20

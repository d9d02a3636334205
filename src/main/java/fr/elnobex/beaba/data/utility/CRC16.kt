/*
 * Computes a 16-bit CRC, most significant bit first, from a 256-entry table built from the
 * polynomial at construction. The update method folds each chunk into value, which starts at 0, so
 * data can arrive in pieces, and reset starts the sum again.
 */
package fr.elnobex.beaba.data.utility

class CRC16(private val polynomial: UShort = 0xBBCu) {

    // Precomputed CRC of every possible byte value
    val lookupTable = (0 until 256).map { crc16ForByte(it.toUByte(), polynomial) }

    var value: UShort = 0u
        private set

    private fun calculateCrc16(inputs: UByteArray, initialValue: UShort = 0u): UShort {
        var crcValue: UShort = initialValue
        for (i in inputs.indices) {
            // The table index is the input byte xor the high byte of crcValue; for example,
            // crcValue 0x1200 and byte 0x34 give index 0x26. The shl call drops any bits shifted
            // past 16.
            crcValue =
                    crcValue.shl(8) xor
                            lookupTable[
                                    (inputs[i].toBigEndianUShort() xor crcValue).shr(8).toInt()]
        }
        return crcValue
    }

    private fun crc16ForByte(input: UByte, polynomial: UShort): UShort {
        var crcValue: UShort = input.toBigEndianUShort()
        repeat(8) {
            // The top bit is tested before shifting, because shl discards it.
            val msb = (crcValue and 0x8000u) != 0u.toUShort()
            crcValue = crcValue.shl(1)
            if (msb) {
                crcValue = crcValue xor polynomial
            }
        }
        return crcValue
    }

    fun UShort.shl(bitCount: Int): UShort =
        (toUInt() shl bitCount).toUShort()

    fun UShort.shr(bitCount: Int): UShort =
        (toUInt() shr bitCount).toUShort()

    // Places the byte in the high byte of a UShort
    fun UByte.toBigEndianUShort(): UShort {
        return (toInt() and 0xFF).toUShort().shl(8)
    }

    fun update(inputs: UByteArray) {
        value = calculateCrc16(inputs, value)
    }

    fun reset() {
        value = 0u
    }
}

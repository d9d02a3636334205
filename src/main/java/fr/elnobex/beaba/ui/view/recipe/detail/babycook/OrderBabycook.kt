/*
 * Frames requests to the device and parses its replies. sendRequest appends each argument to the
 * payload field, computes a CRC16 over it, writes a big-endian length prefix, the payload and the
 * CRC, and returns the connection's input channel for the reply. createOrderFromResponse fills
 * size, payload and crc16 from a received frame, and toString works only after that call.
 */
package fr.elnobex.beaba.ui.view.recipe.detail.babycook

import android.util.Log

import fr.elnobex.beaba.data.utility.CRC16
import fr.elnobex.beaba.data.utility.toHex

import io.ktor.network.sockets.Connection
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteOrder
import io.ktor.utils.io.writeAvailable
import io.ktor.utils.io.writeInt

import java.nio.ByteBuffer

class OrderBabycook{

    suspend fun sendRequest(connection:Connection,vararg args:Any?):ByteReadChannel{

        // Reads args[0], so calling with no arguments throws here.
        Log.d("OrderBabycook.kt", "sendRequest: ${args[0]}")
        args.forEach {
            // An Int becomes four big-endian bytes and a ByteArray is used as is; anything else,
            // null included, adds nothing. For example, (1, byteArrayOf(0x0A)) gives 00 00 00 01
            // 0A, so the prefix is 5.
            payload = if(this::payload.isInitialized) payload.plus(getUByteArray(it)) else getUByteArray(it)
        }
        val crc16Checker = CRC16()
        crc16Checker.update(payload.toUByteArray())
        val crc16= crc16Checker.value.toInt()

        //The data is then sent to babycook with a prefix to indicate the size of the payload

        connection.output.apply {
            writeInt(payload.size, ByteOrder.BIG_ENDIAN)
            writeAvailable(payload)
            writeInt(crc16)
            flush()
        }

        return connection.input
    }

    private fun getUByteArray(args: Any?): ByteArray =
        when(args){
            is Int-> getUByteArrayFromInt(args)
            is ByteArray->args
            else-> ByteArray(0)
        }

    lateinit var size: ByteArray
    lateinit var payload: ByteArray
    private lateinit var crc16: ByteArray

    //Parses a received response into this OrderBabycook
    fun createOrderFromResponse(byteArray: ByteArray):OrderBabycook {
        require(byteArray.size >= 4) { "Response too short: ${byteArray.size} bytes" }
        size = byteArray.copyOfRange(0,4)
        // For example, 00 00 00 02 AA BB C1 C2 C3 C4 gives a length of 2, a payload of AA BB and a
        // crc16 of the last four bytes.
        val payloadLength = Integer.parseInt(size.toHex(), 16)
        require(payloadLength in 0..(byteArray.size - 4)) {
            "Payload length $payloadLength does not fit in response of ${byteArray.size} bytes"
        }
        payload = byteArray.copyOfRange(4, payloadLength + 4)
        crc16 = byteArray.copyOfRange(byteArray.size-4,byteArray.size)
        return this
    }

    private fun getUByteArrayFromInt(int:Int):ByteArray{
        // For example, 258 becomes 00 00 01 02.
        val buffer = ByteBuffer.allocate(4).order(java.nio.ByteOrder.BIG_ENDIAN)
        buffer.putInt(int)
        return buffer.array()

    }
    override fun toString(): String {
        // Throws if createOrderFromResponse has not run, since crc16 is set only there.
        return " Size : ${size.toHex()} PayLoad : ${payload.toHex()} crc16 : ${crc16.toHex()}"
    }




}

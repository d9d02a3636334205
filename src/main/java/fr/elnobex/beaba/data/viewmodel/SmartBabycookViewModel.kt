/*
 * Connects the app to Smart Babycook devices: it passes device records to and from the repository,
 * keeps an mDNS search flag, and holds one TCP connection per device name in a map. Most send
 * methods first connect when the map has no entry for the name, then hand an integer payload to
 * OrderBabycook. Each connection gets a read loop that turns replies into BabycookCode values
 * posted on babycookEvent. cancelSocket closes every socket and swaps in an empty map, so the next
 * send opens a new connection.
 */
package fr.elnobex.beaba.data.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.github.druk.dnssd.DNSSDEmbedded
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.BabycookCode
import fr.elnobex.beaba.data.model.BabycookCode.Companion.setParameters
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.BabycookRepository
import fr.elnobex.beaba.data.utility.toHex
import fr.elnobex.beaba.data.utility.toInt
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.OrderBabycook
import io.ktor.network.selector.ActorSelectorManager
import io.ktor.network.sockets.Connection
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.connection
import io.ktor.utils.io.ByteReadChannel
import java.net.InetSocketAddress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.internal.closeQuietly
import okio.ByteString.Companion.toByteString

class SmartBabycookViewModel(
    application: Application,
    private val repository: BabycookRepository
) : AndroidViewModel(application) {

    // Recipe variables
    var currentBabycookRecipe: Recipe? = null

    // MDNS variables
    private val _isSearching: MutableLiveData<Boolean> = MutableLiveData(false)
    private val isSearching: LiveData<Boolean> = _isSearching

    // Healthbeep variables
    private var _babycookEvent: MutableLiveData<BabycookCode?> = MutableLiveData(null)
    /**
     * Exposes the mutable holder itself; observers get every code passed to addBabycookCode,
     * including BabycookCode.Error when a connect fails.
     */
    val babycookEvent = _babycookEvent

    // Socket variables
    internal var connection: MutableMap<String, Connection> = mutableMapOf()
    var dnssd: DNSSDEmbedded =
        DNSSDEmbedded(application.applicationContext, 10_000)


    // ================================================================================
    // Database Methods
    // ================================================================================
    fun getAllBabycook(): LiveData<List<Babycook>> {
        return liveData {
            // emitSource forwards every value the repository's LiveData emits, so observers follow
            // the stored list rather than a single snapshot.
            emitSource(repository.getAllBabycook())
        }
    }

    fun insertBabycook(babycook: Babycook) {
        // Returns before the insert is done; a read made right after may not see the new row.
        viewModelScope.launch(Dispatchers.Default) {
            repository.insertBabycook(babycook)
        }
    }

    /**
     * Blocks the calling thread until the repository answers, then returns its result directly.
     */
    fun getBabycookInfo(name: String) = runBlocking(Dispatchers.Default) {
        repository.getBabycookInfo(name)
    }

    fun clearBabycookList() {
        viewModelScope.launch(Dispatchers.Default) {
            repository.clearBabycookList()
        }
    }

    // ================================================================================
    // MDNS Searching Methods
    // ================================================================================
    fun isSearching(): LiveData<Boolean> {
        return isSearching
    }

    fun submitIsSearching(isSearching: Boolean) {
        // postValue lets any thread call this; if several values are posted before the main thread
        // runs, only the last one is delivered.
        _isSearching.postValue(isSearching)
    }


    // ================================================================================
    // Data transfer to/from Smart Babycook
    // ================================================================================
    fun addBabycookCode(babycookCode: BabycookCode?) = _babycookEvent.postValue(babycookCode)

    /**
     * Blocks the calling thread until the TCP connect finishes and returns the new connection, or
     * null when any step throws. Callers run it in an IO coroutine, never on the UI thread, and test
     * the map afterwards rather than this result.
     */
    private fun connectToBabycook(babycook: Babycook) = runBlocking(Dispatchers.Default) {
        var client: Connection? = null
        try {
            // Closing old connection for the same Babycook
            connection[babycook.name]?.socket?.closeQuietly()

            // A null port throws at port!!, which the NullPointerException branch catches; that
            // branch removes the entry without posting Error.
            client =
                aSocket(ActorSelectorManager(Dispatchers.Default)).tcp()
                    .connect(InetSocketAddress(babycook.ip, babycook.port!!)).connection()
            // The entry is stored before the read loop starts, so the loop's identity check passes
            // on its first turn.
            connection[babycook.name] = client

            // The read loop outlives this runBlocking call and runs while this connection is the
            // map entry for the name and its input is open. A replacement connection gets its own
            // loop, and a closed input removes this entry.
            val current: Connection = client
            viewModelScope.launch(Dispatchers.Default) {
                while (connection[babycook.name] === current && !current.input.isClosedForRead) {
                    readInput(current.input)
                }
                // A loop whose connection was replaced skips this, so it never closes or removes
                // the newer connection.
                if (connection[babycook.name] === current) {
                    current.socket.closeQuietly()
                    connection.remove(babycook.name)
                }
            }
        } catch (e: CancellationException) {
            connection[babycook.name]?.socket?.closeQuietly()
            connection.remove(babycook.name)
        } catch (e: NullPointerException) {
            connection[babycook.name]?.socket?.closeQuietly()
            connection.remove(babycook.name)
        } catch (e: Exception) {
            // Any other failure, such as a refused connect, posts Error so observers learn of it,
            // then drops the entry.
            Log.e("SmartBabycookVM.kt", "connectToBabycook: ${e}")
            addBabycookCode(BabycookCode.Error)
            connection[babycook.name]?.socket?.closeQuietly()
            connection.remove(babycook.name)
        }
        Log.d("SmartBabycookVModel.kt", "connectToBabycook: return")
        // Null when the connect threw; callers check the map instead.
        return@runBlocking client
    }

    /**
     * Payload order: 1, recipe ID, file version or 0, data version or 0, portion count or 1,
     * portion size or 150, texture, then the child ID if given. Recipe 42 with no versions, 2
     * portions of 120 and texture 1 gives [1, 42, 0, 0, 2, 120, 1].
     */
    fun sendRecipe(recipe: Recipe, selectedTexture: Int, childrenId: Int?, babycook: Babycook) {
        // Filling payload data
        var array: Array<Int?> = emptyArray()
        // The first element picks the order; the other senders put 2, 3, 4 or 5 there.
        array += 1
        array += recipe.recipeID
        array += recipe.fileVersion ?: 0
        array += recipe.dataVersion ?: 0
        array += recipe.portionCount ?: 1
        array += recipe.portionSize?.toInt() ?: 150
        array += selectedTexture
        childrenId?.let {
            array += it
        }

        // Runs on IO because connectToBabycook blocks. The map is read again after connecting, so
        // a failed connect sends nothing.
        viewModelScope.launch(Dispatchers.IO) {
            if (connection[babycook.name] == null) {
                connectToBabycook(babycook)
            }
            Log.d("SmartBabycookVModel.kt", "sendRecipe: $connection")

            val orderBabycook = OrderBabycook()
            connection[babycook.name]?.let {
                orderBabycook.sendRequest(
                    it, *array
                )
            }
        }
    }

    /**
     * Sends the one-element payload [4], connecting first if needed.
     */
    fun sendNotif(babycook: Babycook) {
        viewModelScope.launch(Dispatchers.IO) {
            if (connection[babycook.name] == null) {
                connectToBabycook(babycook)
            }
            connection[babycook.name]?.let {
                val orderBabycook =
                    OrderBabycook()
                orderBabycook.sendRequest(
                    it, *arrayOf(
                        4
                    )
                )
            }
        }
    }

    fun sendAddUser(babycook: Babycook, idUser: Int, name: String) {
        var newName = name

        // Pads to at least 4 characters: "Al" becomes "Al  ". Longer names are kept whole.
        while (newName.length < 4) {
            newName += " "
        }

        val nameArray = newName.toByteArray()
        // A byte count, not a character count, so a name with multi-byte characters gives a length
        // above its character count.
        val length = nameArray.size

        // Mixes Ints with the raw name bytes: [3, idUser, byte length, bytes].
        val array = arrayOf(3, idUser, length, nameArray)


        // With no connection this call only connects; the user is not sent until a later call
        // finds the entry.
        if (connection[babycook.name] == null) {
            viewModelScope.launch(Dispatchers.IO) { connectToBabycook(babycook) }
        } else {
            viewModelScope.launch(Dispatchers.Default) {
                connection[babycook.name]?.let {
                    val orderBabycook =
                        OrderBabycook()
                    orderBabycook.sendRequest(
                        it, *array
                    )
                }
            }
        }
    }

    /**
     * Never connects; with no entry for the name nothing is sent. The payload is [2, 1] to enable
     * and [2, 0] to disable.
     */
    fun sendEnableKeepWarm(isEnable: Boolean, name: String) {
        viewModelScope.launch(Dispatchers.Default) {
            connection[name]?.let {
                val orderBabycook = OrderBabycook()

                // Input => Payload
                val intEnable: Int = isEnable.toInt()
                val array = arrayOf(2, intEnable)

                orderBabycook.sendRequest(it, *array)
            }
        }
    }

    /**
     * Sends [5]; the answer is not returned here but arrives through readInput on babycookEvent.
     */
    fun getUserID(babycook: Babycook) {
        viewModelScope.launch(Dispatchers.IO) {
            if (connection[babycook.name] == null) {
                connectToBabycook(babycook)
            }
            connection[babycook.name]?.let {
                val orderBabycook =
                    OrderBabycook()
                orderBabycook.sendRequest(
                    it, *arrayOf(
                        5
                    )
                )
            }
        }
    }

    /**
     * Handles one chunk per call; the loop in connectToBabycook calls it again until the input
     * closes.
     */
    internal suspend fun readInput(input: ByteReadChannel) {
        try {
            input.read { buffer ->
                val order =
                    OrderBabycook().createOrderFromResponse(buffer.toByteString().toByteArray())
                // Replies whose payload gives fewer than 8 hex characters are dropped. Otherwise
                // the first 8 pick the code and the full hex string goes to setParameters.
                if (order.payload.toHex().length >= 8) addBabycookCode(
                    BabycookCode.findCode(order.payload.toHex().substring(0..7)).setParameters(
                        order.payload.toHex()
                    )
                )
            }
        } catch (e: IllegalStateException) {
            // A read failure cancels the channel, which ends its read loop
            input.cancel(e)
        }
    }

    /**
     * Closes every socket, then swaps in an empty map so later sends reconnect. Read loops still
     * running see no entry and stop.
     */
    fun cancelSocket() = runBlocking(Dispatchers.Default) {
            // Blocks the caller while each socket closes; closeQuietly swallows errors so one bad
            // socket does not stop the rest.
            connection.entries.forEach {
                Log.d("SmartBabycookVModel.kt", "cancelSocket: $it")
                it.value.socket.closeQuietly()
            }
            // With a new map, old read loops find no entry, stop, and skip removal because the
            // identity check fails.
            connection = mutableMapOf()
        }
}

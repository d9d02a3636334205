/*
 * Drives the shopping list tab of HomeActivity under Robolectric with taps, editor actions and
 * synthetic touch gestures, then checks the Room table through the DAO and, when signed in, the
 * list the backend returns through ShoppingListApi. Each test starts from a running backend and a
 * reset app, then seeds items either in Room with saveLocally or on the server inside openList
 * before the tab is opened. States that are only reached later are polled with waitFor rather than
 * asserted at once. Rows are found by the text of their EditText, and the footer row is found by
 * its own id. The syncStatus values "pending" and "synchronized" tell whether a local item has
 * been sent.
 */
package fr.elnobex.beaba.shopping

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.network.postBody
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.network.api.ShoppingListApi
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.app
import fr.elnobex.beaba.home.HomeSteps.clickInDialog
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.shownDialog
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.shopping.adapter.ShoppingListAdapter
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shopping list tab, signed in (synchronised with the API) and as a guest (Room only). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class ShoppingListTest {

    @Before
    fun setUp() {
        // The backend must be up before the app is reset and any test signs in or posts items.
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * A getter rather than an initialised property, so the database is looked up when used, after
     * resetApp, and not when the class is constructed before setUp runs.
     */
    private val dao get() = BeabaDatabase.get(app).shoppingListDao

    /**
     * Runs the DAO call on the IO dispatcher and blocks until it returns, so each check reads the
     * table as it is at that moment.
     */
    private fun local(): List<ShoppingListItem> = runBlocking(Dispatchers.IO) { dao.getItemsAsync() }

    private fun saveLocally(vararg names: String) = runBlocking(Dispatchers.IO) {
        // Each name becomes a new row whose other fields keep their defaults; the first test
        // expects such a row to read back as pending.
        names.forEach { dao.insertItem(ShoppingListItem(name = it)) }
    }

    /** The list the backend keeps for the signed-in parent (GET shoppinglists through the app's ShoppingListApi). */
    private fun onServer(): List<String> = runBlocking(Dispatchers.IO) {
        // Uses the access token the app stored at sign-in, so it is only meaningful in signed-in
        // tests, and keeps the server's order because the checks compare ordered lists.
        NetworkingManager.createApi<ShoppingListApi>(app).getAllShoppingListAsync(NetworkingManager.get(app).accessToken)
            .await().body()!!.payload.result.map { it.name!! }
    }

    /**
     * Starts the app (signed in with [email] on the login form, or as a guest), puts [onServer] on the
     * backend list (POST shoppinglists/item) and taps the shopping list tab; returns once it shows [shown].
     */
    private fun openList(email: String?, onServer: List<String>, vararg shown: String): Pair<HomeActivity, RecyclerView> {
        val home = HomeSteps.startHome(email).get()
        // Skipped when there is nothing to post, so guest runs never call the API without a token.
        if (onServer.isNotEmpty()) runBlocking(Dispatchers.IO) {
            val api = NetworkingManager.createApi<ShoppingListApi>(app)
            // Items are posted one by one, after sign-in and before the tab opens, so the tab's
            // first load finds them; the order of the posts, e.g. Apples then Pears, is the order
            // the checks expect.
            onServer.forEach { api.addNewShoppingItemAsync(NetworkingManager.get(app).accessToken, postBody("name", it)).await() }
        }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.navigation_shopping_list).performClick()
        idle()
        val list = home.findViewById<RecyclerView>(R.id.rv_shopping_list)
        // Waits until the item rows equal [shown] exactly and in order.
        list.waitForNames(*shown)
        return home to list
    }

    private fun RecyclerView.names() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<EditText>(R.id.et_shopping_item)?.text?.toString() }

    /**
     * first throws if no laid-out row has that text.
     */
    private fun RecyclerView.row(name: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<EditText>(R.id.et_shopping_item)?.text?.toString() == name }

    private fun RecyclerView.waitForNames(vararg names: String) = waitFor("the list ${names.toList()}, shown ${names()}") { names() == names.toList() }

    /**
     * The footer is the child whose own id is etShoppingListItem, so it is the EditText itself.
     */
    private fun RecyclerView.footer() = (0 until childCount).map { getChildAt(it) }.first { it.id == R.id.etShoppingListItem } as EditText

    /** Types [name] in the footer row and presses "done"; a new row waits for its saved copy (an id) to replace it. */
    private fun RecyclerView.addItem(name: String) {
        footer().setText(name)
        // Calls the editor action as the keyboard's "done" key would, which is what makes the list
        // take the text.
        footer().onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        // An empty name is expected to add no row, so there is nothing to wait for.
        if (name.isNotEmpty()) waitFor("$name saved") { (adapter as ShoppingListAdapter).shoppingList.last().shoppingListID != 0 }
    }

    private fun RecyclerView.tick(name: String) {
        row(name).findViewById<CheckBox>(R.id.cb_shopping_list_item).performClick()
        idle()
    }

    private fun RecyclerView.rename(name: String, to: String) {
        val text = row(name).findViewById<EditText>(R.id.et_shopping_item)
        text.setText(to)
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    /** A left swipe across most of the row, as a finger does it. */
    private fun RecyclerView.swipeAway(name: String) {
        val row = row(name)
        val y = row.top + row.height / 2f
        // The finger starts at 90% of the width, so after moving 80% of the width left it ends at
        // 10%.
        val x = width * 0.9f
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t, is dispatched to the list and is then recycled.
        fun touch(action: Int, dx: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x - dx, y, 0).let { dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0f, 0)
        // Eight moves, 10% of the width and 10 ms apart: the last one is 80% of the width left, at
        // 80 ms.
        for (i in 1..8) touch(MotionEvent.ACTION_MOVE, width * 0.1f * i, 10L * i)
        touch(MotionEvent.ACTION_UP, width * 0.8f, 90)
        // Lets two seconds of main-looper time pass, so work posted with a delay after the swipe
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Picks [action] in the toolbar's menu; the delete actions confirm with the dialog's OK. */
    private fun HomeActivity.menuAction(action: Int) {
        val menu = findViewById<Toolbar>(R.id.toolbar).menu
        // The action must be in the toolbar menu before it is performed.
        assertNotNull(menu.findItem(action))
        menu.performIdentifierAction(action, 0)
        idle()
        // Share opens a chooser rather than a dialog; for the delete actions, shownDialog()!!
        // fails if no dialog appeared.
        if (action != R.id.action_share) clickInDialog(shownDialog()!!, getString(android.R.string.ok))
    }

    private fun local(name: String) = local().first { it.name == name }

    @Test
    fun signedInTheListMergesTheServerListIntoTheLocalOne() {
        val email = HomeSteps.registerParent()
        saveLocally("Leeks")
        openList(email, listOf("Carrots"), "Leeks", "Carrots")
        // The local-only Leeks is expected to stay pending, while Carrots, taken from the server,
        // is stored as synchronized after it.
        assertEquals(listOf("Leeks" to "pending", "Carrots" to "synchronized"), local().map { it.name to it.syncStatus })
    }

    @Test
    fun signedInAnItemAddedIsSavedAndSentAndAnEmptyNameIsIgnored() {
        val (_, list) = openList(HomeSteps.registerParent(), listOf("Apples"), "Apples")
        // An empty name must add neither a row nor a server item.
        list.addItem("")
        list.addItem("Peas")
        list.waitForNames("Apples", "Peas")
        assertEquals("synchronized", local("Peas").syncStatus)
        assertEquals(listOf("Apples", "Peas"), onServer())
    }

    @Test
    fun signedInTickingSavesLocallyAndEditingResyncsTheServer() {
        val (_, list) = openList(HomeSteps.registerParent(), listOf("Apples", "Pears"), "Apples", "Pears")
        list.tick("Apples")
        // Only the local tick is checked; the server list holds names alone.
        waitFor("Apples ticked") { local("Apples").isChecked }
        list.rename("Pears", "Plums")
        // Polled, because the rename reaches the server some time after the editor action.
        waitFor("the server list after the edit") { onServer() == listOf("Apples", "Plums") }
        list.waitForNames("Apples", "Plums")
        // The earlier tick must survive the rename: Apples ticked, Plums not.
        assertEquals(listOf("Apples" to true, "Plums" to false), local().map { it.name to it.isChecked })
    }

    @Test
    fun signedInASwipedItemGoesFromTheDatabaseAndTheServer() {
        val (_, list) = openList(HomeSteps.registerParent(), listOf("Apples", "Pears"), "Apples", "Pears")
        list.swipeAway("Apples")
        // The swipe must remove the item on the server as well as in Room.
        waitFor("the server list after the swipe") { onServer() == listOf("Pears") }
        list.waitForNames("Pears")
        assertEquals(listOf("Pears"), local().map { it.name })
    }

    @Test
    fun signedInDeleteTheTickedItemsThenAll() {
        val (home, list) = openList(HomeSteps.registerParent(), listOf("Apples", "Pears", "Plums"), "Apples", "Pears", "Plums")
        list.tick("Pears")
        waitFor("Pears ticked") { local("Pears").isChecked }
        home.menuAction(R.id.action_delete_checked)
        // Only the ticked Pears is expected to be removed, leaving Apples and Plums in order.
        waitFor("the server list without the ticked item") { onServer() == listOf("Apples", "Plums") }
        list.waitForNames("Apples", "Plums")

        home.menuAction(R.id.action_delete)
        waitFor("the emptied list") { local().isEmpty() && onServer().isEmpty() }
        // With no names, this waits until no item rows remain, the footer aside.
        list.waitForNames()
    }

    @Test
    fun shareSendsTheItemsAsText() {
        val (home, _) = openList(HomeSteps.registerParent(), listOf("Apples", "Pears"), "Apples", "Pears")
        home.menuAction(R.id.action_share)
        // The share action's chooser is the next activity that the home screen started.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The intent actually sent is carried inside the chooser's EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(home.getString(R.string.shopping_list_title), send.getStringExtra(Intent.EXTRA_SUBJECT))
        // Each item becomes "- name" plus a newline, in list order.
        assertEquals("- Apples\n- Pears\n", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aGuestWorksOnTheLocalDatabaseAlone() {
        saveLocally("Leeks")
        // A null email starts as a guest, and the empty server list means the API is never called.
        val (home, list) = openList(null, listOf(), "Leeks")
        list.addItem("")
        list.addItem("Peas")
        list.addItem("Kale")
        list.waitForNames("Leeks", "Peas", "Kale")
        // Without an account, nothing is sent, so new items stay pending.
        assertEquals("pending", local("Peas").syncStatus)

        list.tick("Peas")
        list.rename("Leeks", "Beans")
        // The tick and the rename are waited for together, since both are saved in Room.
        waitFor("the tick and the edit saved") { local("Peas").isChecked && local().any { it.name == "Beans" } }
        list.swipeAway("Kale")
        waitFor("Kale deleted") { local().none { it.name == "Kale" } }

        home.menuAction(R.id.action_delete_checked)
        list.waitForNames("Beans")
        // Peas was ticked and Kale was swiped away, so only Beans remains.
        assertEquals(listOf("Beans"), local().map { it.name })

        home.menuAction(R.id.action_delete)
        waitFor("the emptied database") { local().isEmpty() }
        // an empty list shows just the row to add an item
        list.waitForNames()
        // The footer still shows its hint, so it is the only row left.
        assertEquals(home.getString(R.string.layout_holder_shopping_list_footer_etshoppinglistitem_hint), list.footer().hint.toString())
    }
}

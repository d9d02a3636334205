/*
 * Declares the Room database that caches the app's entities and hands out one DAO per table group.
 * Room generates the concrete subclass from this abstract class, and the listed type converters
 * let it store dates, enums, locales, remote ids and image uris in columns. Callers get the single
 * instance through the Provider companion by passing a Context, then reach tables only through the
 * five DAO properties. The schema is version 1, with no schema export and no migration registered
 * on the builder.
 */
package fr.elnobex.beaba.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import fr.elnobex.beaba.data.database.dao.BabycookDao
import fr.elnobex.beaba.data.database.dao.ChildDao
import fr.elnobex.beaba.data.database.dao.ShoppingListDao
import fr.elnobex.beaba.data.database.dao.UnitDao
import fr.elnobex.beaba.data.database.dao.UserDao
import fr.elnobex.beaba.data.database.typeconverter.DateTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.DietTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.GenderTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.LocaleTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.LocalizedValueTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.NewsletterPreferencesTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.NotificationsPreferencesTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.RemoteIdTypeConverter
import fr.elnobex.beaba.data.database.typeconverter.UriImageTypeConverter
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildAllergy
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.utility.Provider

/**
 * Local cache of the app: the signed-in user, the children with their allergies, the shopping
 * list, the units and the Smart Babycooks found on the network.
 */
@Database(
    entities = [
        User::class,
        Child::class,
        Allergy::class,
        ChildAllergy::class,
        ShoppingListItem::class,
        Unit::class,
        Babycook::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Every converter listed here applies to all entities and DAOs of this database; a field type with
 * neither a converter here nor a built-in Room mapping fails at compile time.
 */
@TypeConverters(
    DateTypeConverter::class,
    DietTypeConverter::class,
    GenderTypeConverter::class,
    LocaleTypeConverter::class,
    LocalizedValueTypeConverter::class,
    NewsletterPreferencesTypeConverter::class,
    NotificationsPreferencesTypeConverter::class,
    RemoteIdTypeConverter::class,
    UriImageTypeConverter::class
)
/**
 * Room's generated code supplies the implementation, so instances come only from the builder in
 * creator.
 */
abstract class BeabaDatabase : RoomDatabase() {

    abstract val userDao: UserDao

    abstract val childDao: ChildDao

    abstract val shoppingListDao: ShoppingListDao

    abstract val unitDao: UnitDao

    abstract val babycookDao: BabycookDao

    /**
     * One database per process, built on the application context from args[0].
     */
    companion object : Provider<BeabaDatabase>() {
        /**
         * Name of the database file in app storage; changing it makes Room open a new, empty
         * database.
         */
        private const val DATABASE_NAME = "beaba.db"

        /**
         * Only args[0] is read; any further entries are ignored.
         */
        override fun creator(args: Array<out Any>): BeabaDatabase {
            // Each require throws IllegalArgumentException with its message, so an empty or
            // wrongly typed args fails before Room is touched.
            require(args.isNotEmpty()) { "BeabaDatabase need a context" }
            require(args[0] is Context) { "args[0] must be a Context" }
            // The application context is used so the single database never keeps an Activity
            // alive.
            return Room.databaseBuilder(
                (args[0] as Context).applicationContext,
                BeabaDatabase::class.java,
                DATABASE_NAME
            ).build()
        }
    }
}

package fr.elnobex.beaba.data.network.typeadapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Common adaptation for every object model read from the API: the API sends an empty list `[]`
 * where an object is empty or missing (for example a home block with no content), and such a
 * value is read as null instead of failing the whole response. Collections, arrays, JSON trees and
 * plain values are left to Gson as they are; every other value goes to the adapter registered
 * after this factory, such as the models' own deserializers.
 */
class CommonAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        // Plain values and containers never get the empty-array rule; returning null lets Gson use
        // its usual adapter.
        if (rawType.isPrimitive ||
            rawType.isArray ||
            rawType.isEnum ||
            Collection::class.java.isAssignableFrom(rawType) ||
            Map::class.java.isAssignableFrom(rawType) ||
            JsonElement::class.java.isAssignableFrom(rawType) ||
            rawType == Any::class.java ||
            rawType == String::class.java ||
            Number::class.java.isAssignableFrom(rawType) ||
            rawType == java.lang.Boolean::class.java ||
            rawType == java.lang.Character::class.java
        ) {
            return null
        }

        // getDelegateAdapter skips this factory, so the delegate is the next adapter in line and
        // reading does not loop back here.
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                // Only arrays are buffered; every other token streams straight to the delegate.
                if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                    return delegate.read(reader)
                }
                // The array is read whole, so it can be tested for emptiness and then replayed.
                val element = elementAdapter.read(reader)
                if (element is JsonArray && element.size() == 0) {
                    return null
                }
                // A non-empty array is still handed to the delegate, which decides whether it can
                // read it.
                return delegate.fromJsonTree(element)
            }
        }
    }
}

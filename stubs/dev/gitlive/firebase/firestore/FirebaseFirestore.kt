// Stand-in for Cloud Firestore as GitLive's SDK shows it: the database server can't be had here, so this
// is a small working in-memory database with the members the app calls. Documents are field maps keyed
// by their path; they live in memory for the life of the process. Batches apply all or nothing.
package dev.gitlive.firebase.firestore

import dev.gitlive.firebase.Firebase
import java.util.TreeMap
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

internal typealias Fields = Map<String, Any?>

class FirebaseFirestore internal constructor() {
    internal val documents = TreeMap<String, Fields>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun batch() = WriteBatch(this)
}

private val defaultFirestore = FirebaseFirestore()

val Firebase.firestore: FirebaseFirestore get() = defaultFirestore

class Filter internal constructor(internal val matches: (Fields) -> Boolean)

/**
 * Only equalTo and contains exist here, unlike GitLive's builder, which also has range, inequality
 * and in filters.
 */
class FilterBuilder internal constructor() {
    infix fun String.equalTo(value: Any?) = Filter { it[this] == value }

    infix fun String.contains(value: Any?) = Filter { (it[this] as? List<*>)?.contains(value) == true }
}

/**
 * Has no orderBy or limit, unlike Firestore's Query.
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Filter>,
) {
    fun where(builder: FilterBuilder.() -> Filter) = Query(firestore, path, filters + FilterBuilder().builder())

    suspend fun get() = synchronized(firestore.documents) {
        QuerySnapshot(firestore.documents.filter { (key, fields) ->
            key.substringBeforeLast('/') == path && filters.all { it.matches(fields) }
        }.map { (key, fields) -> DocumentSnapshot(key.substringAfterLast('/'), fields) })
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, internal val path: String) {
    suspend fun get() = synchronized(firestore.documents) {
        DocumentSnapshot(path.substringAfterLast('/'), firestore.documents[path])
    }

    /**
     * Takes only a field map, unlike GitLive's set, which also encodes serializable objects.
     */
    suspend fun set(data: Map<String, Any?>) = WriteBatch(firestore).set(this, data).commit()

    suspend fun update(vararg fieldsAndValues: Pair<String, Any?>) =
        WriteBatch(firestore).update(this, *fieldsAndValues).commit()

    suspend fun delete() = WriteBatch(firestore).delete(this).commit()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val id: String, private val fields: Fields?) {
    val exists: Boolean get() = fields != null

    /**
     * serverTimestampBehavior is ignored, unlike Firestore, which uses it to choose what a pending
     * server timestamp reads as.
     */
    inline fun <reified T> data(serverTimestampBehavior: ServerTimestampBehavior = ServerTimestampBehavior.NONE): T =
        decode(serializer<T>())

    @PublishedApi
    internal fun <T> decode(strategy: DeserializationStrategy<T>): T =
        json.decodeFromJsonElement(strategy, toJson(fields ?: error("NOT_FOUND: document $id does not exist")))

    private companion object {
        val json = Json { ignoreUnknownKeys = true }

        fun toJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Timestamp -> toJson(mapOf("seconds" to value.seconds, "nanoseconds" to value.nanoseconds))
            is List<*> -> JsonArray(value.map(::toJson))
            is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
            else -> error("Unsupported field value: $value")
        }
    }
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<(MutableMap<String, Fields>) -> Unit>()

    fun set(documentRef: DocumentReference, data: Map<String, Any?>) = apply {
        writes += { it[documentRef.path] = resolve(emptyMap(), data) }
    }

    fun update(documentRef: DocumentReference, vararg fieldsAndValues: Pair<String, Any?>) = apply {
        writes += { documents ->
            val stored = documents[documentRef.path] ?: error("NOT_FOUND: no document to update: ${documentRef.path}")
            documents[documentRef.path] = stored + resolve(stored, fieldsAndValues.toMap())
        }
    }

    fun delete(documentRef: DocumentReference) = apply {
        writes += { it.remove(documentRef.path) }
    }

    /** Applies every write to a copy first, so a failing write leaves the database as it was. */
    suspend fun commit() = synchronized(firestore.documents) {
        val next = TreeMap(firestore.documents).also { copy -> writes.forEach { it(copy) } }
        firestore.documents.clear()
        firestore.documents.putAll(next)
    }

    private fun resolve(stored: Fields, data: Map<String, Any?>) =
        data.mapValues { (field, value) -> if (value is FieldValue) value.resolve(stored[field]) else value }
}

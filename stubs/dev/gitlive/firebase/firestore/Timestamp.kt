// Stand-in for the Firestore value types of GitLive's SDK (see FirebaseFirestore.kt beside this file).
package dev.gitlive.firebase.firestore

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Timestamp(val seconds: Long, val nanoseconds: Int) {
    companion object {
        fun now() = System.currentTimeMillis().let { Timestamp(it / 1000, (it % 1000).toInt() * 1_000_000) }
    }
}

object TimestampSerializer : KSerializer<Timestamp> {
    @Serializable
    private class Parts(val seconds: Long, val nanoseconds: Int)

    override val descriptor = Parts.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Timestamp) =
        encoder.encodeSerializableValue(Parts.serializer(), Parts(value.seconds, value.nanoseconds))

    override fun deserialize(decoder: Decoder) =
        decoder.decodeSerializableValue(Parts.serializer()).let { Timestamp(it.seconds, it.nanoseconds) }
}

/** Timestamps are resolved when they are written, so none is ever pending. */
enum class ServerTimestampBehavior { NONE }

/** A value worked out from the field's stored value when the write is applied. */
class FieldValue private constructor(internal val resolve: (stored: Any?) -> Any?) {
    companion object {
        /**
         * Reads the local clock when the batch commits, unlike Firestore, where the server fills
         * in its own time.
         */
        val serverTimestamp: FieldValue get() = FieldValue { Timestamp.now() }

        fun arrayUnion(vararg elements: Any) = FieldValue { stored ->
            val list = stored as? List<*> ?: emptyList<Any>()
            list + elements.filter { it !in list }
        }
    }
}

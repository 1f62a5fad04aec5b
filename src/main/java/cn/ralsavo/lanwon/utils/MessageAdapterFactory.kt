/*
 * Lets Gson read and write any TeachMessage by its concrete type. The adapter picks the class from
 * the object's runtime type when writing and from the JSON field messageType when reading. Both
 * directions hand the real work to a second Gson, otherGson. Nine subclasses are mapped each way,
 * and any other type or messageType ends in IllegalArgumentException.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.teach.ClientInitTeachMessage
import cn.ralsavo.lanwon.bean.teach.ClientOtherLoginMessage
import cn.ralsavo.lanwon.bean.teach.OwnClientStatusMessage
import cn.ralsavo.lanwon.bean.teach.RelateClientStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecordMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordInvalidMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachRoomInitMessage
import cn.ralsavo.lanwon.bean.teach.TeachRuleChangeMessage

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class MessageAdapterFactory : TypeAdapterFactory {
    /**
     * This is the delegate instance, and as first set it is a default Gson without this factory.
     * So getAdapter for a subclass returns Gson's reflective adapter rather than coming back into
     * this factory, which would recurse without end. Reassigning it changes how every message is
     * serialized.
     */
    var otherGson = Gson()
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // isAssignableFrom also matches a concrete subclass. Asking the outer Gson for
        // OwnClientStatusMessage still goes through this adapter, and the class returned is chosen
        // by messageType, not by the requested type.
        return if (TeachMessage::class.java.isAssignableFrom(type.rawType)){
            object : TypeAdapter<TeachMessage>() {
                override fun write(out: JsonWriter, msg: TeachMessage) {
                    // The first matching is-branch wins, and the JSON written comes wholly from
                    // otherGson's adapter for that class.
                    when (msg){
                        is ClientInitTeachMessage -> otherGson.getAdapter(ClientInitTeachMessage::class.java).write(out,msg)
                        is OwnClientStatusMessage -> otherGson.getAdapter(OwnClientStatusMessage::class.java).write(out,msg)
                        is RelateClientStatusChangeMessage -> otherGson.getAdapter(RelateClientStatusChangeMessage::class.java).write(out,msg)
                        is TeachRecordStatusChangeMessage -> otherGson.getAdapter(TeachRecordStatusChangeMessage::class.java).write(out,msg)
                        is TeachRoomInitMessage -> otherGson.getAdapter(TeachRoomInitMessage::class.java).write(out,msg)
                        is TeachRecordInvalidMessage -> otherGson.getAdapter(TeachRecordInvalidMessage::class.java).write(out,msg)
                        is TeachRuleChangeMessage -> otherGson.getAdapter(TeachRuleChangeMessage::class.java).write(out,msg)
                        is TeachNewTeachRecordMessage -> otherGson.getAdapter(TeachNewTeachRecordMessage::class.java).write(out,msg)
                        is ClientOtherLoginMessage -> otherGson.getAdapter(ClientOtherLoginMessage::class.java).write(out,msg)
                        else -> {
                            throw IllegalArgumentException("Unsupported message type")
                        }
                    }
                }

                override fun read(reader: JsonReader): TeachMessage {
                    // The value is parsed into a tree first because messageType must be seen
                    // before a class can be chosen; asJsonObject throws if the value is not a JSON
                    // object.
                    val element = JsonParser.parseReader(reader)
                    val json =element.asJsonObject
                    LogUtils.i("获取到的json:$json")
                    // If messageType is missing, the lookup yields null and asString throws before
                    // any branch; {"messageType":"clientInit"} becomes a ClientInitTeachMessage.
                    return when (json["messageType"].asString) {
                        "ownClientStatusChange" -> {
                            otherGson.fromJson(json, OwnClientStatusMessage::class.java)
                        }
                        "relateClientStatusChange" -> {
                            otherGson.fromJson(json, RelateClientStatusChangeMessage::class.java)
                        }
                        "teachRecordStatusChange" -> {
                            otherGson.fromJson(json, TeachRecordStatusChangeMessage::class.java)
                        }
                        "teachRoomInit" -> {
                            otherGson.fromJson(json, TeachRoomInitMessage::class.java)
                        }
                        "teachRecordInvalid" -> {
                            otherGson.fromJson(json, TeachRecordInvalidMessage::class.java)
                        }
                        "teachRuleChange" -> {
                            otherGson.fromJson(json, TeachRuleChangeMessage::class.java)
                        }
                        "newTeachRecord" -> {
                            otherGson.fromJson(json, TeachNewTeachRecordMessage::class.java)
                        }
                        "clientOtherLogin" -> {
                            otherGson.fromJson(json, ClientOtherLoginMessage::class.java)
                        }
                        "clientInit" -> {
                            otherGson.fromJson(json, ClientInitTeachMessage::class.java)
                        }
                        else -> {
                            throw IllegalArgumentException("Unknown message type")
                        }
                    }
                }
            } as TypeAdapter<T>
        }else{
            // Null tells Gson this factory does not handle the type, so Gson moves on to its other
            // factories.
            null

        }
    }
}

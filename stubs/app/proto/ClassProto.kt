// Stands in for kotlin-metadata's ProtoBuf.Class: a class's flags word and the index of its name.
package app.proto

class ClassProto(val flags: Int, val classNameIndex: Int) {
    enum class Kind {
        CLASS,
        INTERFACE,
        ENUM_CLASS,
        ENUM_ENTRY,
        ANNOTATION_CLASS,
        OBJECT,
        COMPANION_OBJECT
    }
}

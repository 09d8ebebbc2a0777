/*
 * JSON token kinds: structural brackets, names, value types and END_DOCUMENT.
 */
package unnamed;

public enum JsonToken {

    BEGIN_ARRAY,

    END_ARRAY,

    BEGIN_OBJECT,

    END_OBJECT,

    NAME,

    STRING,

    NUMBER,

    BOOLEAN,

    NULL,

    END_DOCUMENT;
}

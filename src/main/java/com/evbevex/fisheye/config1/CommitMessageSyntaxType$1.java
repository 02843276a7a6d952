/*
 * Holds a helper that loads a class by name and reports a missing class as NoClassDefFoundError
 * with the original exception as its cause, plus two Class fields.
 */
package com.evbevex.fisheye.config1;

class CommitMessageSyntaxType$1
{
    static java.lang.Class class$( java.lang.String typeName ) throws java.lang.Throwable
    {
        try {
            return java.lang.Class.forName( typeName );
        } catch ( java.lang.ClassNotFoundException e ) {
            throw new java.lang.NoClassDefFoundError().initCause( e );
        }
    }

    static java.lang.Class class$com$evbevex$fisheye$config1$CommitMessageSyntaxType;
    static java.lang.Class class$com$evbevex$fisheye$config1$CommitMessageSyntaxType$Syntax;
}

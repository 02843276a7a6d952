/*
 * Gson adapter that stores a Principal as its name alone. On reading, the name is passed to the
 * resolver given at construction, so the principal comes back as that resolver produces it. A null
 * principal becomes JSON null, and JSON null becomes null.
 */
package com.atlassian.fecru.oauth.model.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.security.Principal;
import java.util.function.Function;

/**
 * Writes a user as its name only, and reads the name back into the user through a resolver.
 */
public class PrincipalJsonConverter implements JsonSerializer<Principal>, JsonDeserializer<Principal> {
    private final Function<String, Principal> principalResolver;

    /**
     * Whatever the resolver returns for a name becomes the deserialized value, including when it
     * finds no user.
     */
    public PrincipalJsonConverter(Function<String, Principal> principalResolver) {
        this.principalResolver = principalResolver;
    }

    public JsonElement serialize(Principal principal, Type typeOfSrc, JsonSerializationContext context) {
        // For example, a principal named "admin" is written as the JSON string "admin".
        return principal == null ? JsonNull.INSTANCE : new JsonPrimitive(principal.getName());
    }

    public Principal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A null element and JSON null both give null without calling the resolver.
        return json == null || json.isJsonNull() ? null : principalResolver.apply(json.getAsString());
    }
}
